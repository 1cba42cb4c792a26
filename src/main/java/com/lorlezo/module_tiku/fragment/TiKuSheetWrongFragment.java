/*
 * Shows the wrong-question sheet as either a six-column grid of questions or a chapter list,
 * depending on which method the presenter calls. showOnList and showChapterList each build their
 * adapter on the first call, then only swap in new data, and both share one recyclerView. Grid
 * mode also puts a redo action on the host activity and writes a line counting right, wrong and
 * undone questions. Matching tags in receiveEvent and DelQuestionEvent posts call postEventResume,
 * and onEventResume asks the presenter to refresh. The host must be a TiKuSheetWrongActivity,
 * because initView and showOnList cast mActivity to it.
 */
package com.lorlezo.module_tiku.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlezo.lib_model.Event.DelQuestionEvent;
import com.lorlezo.lib_model.base.activity.BaseActivity;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.app.UnlockBean;
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean;
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionTwoBean;
import com.lorlezo.lib_model.bean.tiku.SheetChapter;
import com.lorlezo.lib_model.help.DialogHelper;
import com.lorlezo.lib_model.help.RecyclerDecorationHelper;
import com.lorlezo.lib_model.listener.OnUnlockItemClickListener;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.library.adapter.base.entity.node.BaseNode;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuSheetWrongActivity;
import com.lorlezo.module_tiku.adapter.SheetOneListAdapter;
import com.lorlezo.module_tiku.adapter.tree.TikuSheetExpandCompatListAdapter;
import com.lorlezo.module_tiku.contract.TiKuSheetWrongContract;
import com.lorlezo.module_tiku.presenter.TiKuSheetWrongPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TiKuSheetWrongFragment extends BasePresenterFragment<String, TiKuSheetWrongContract.View, TiKuSheetWrongContract.Presenter> implements TiKuSheetWrongContract.View {

    /**
     * Created with the fragment, and getPresenter hands back this same instance.
     */
    private TiKuSheetWrongPresenter mPresenter = new TiKuSheetWrongPresenter();
    private TextView tvStatistics;
    private RecyclerView recyclerView;
    private SheetOneListAdapter mOneAdapter;
    private TikuSheetExpandCompatListAdapter mThreeAdapter;
    /**
     * Cleared and refilled in place, never replaced, so the click handler, redo dialog and adapter
     * all read the latest questions.
     */
    ArrayList<OnlineQuestionBean> listOne = new ArrayList<>();
    ArrayList<ItemSheetQuestionTwoBean> listTwo = new ArrayList<>();
    /**
     * Holds the chapters as BaseNode so they can go straight to the tree adapter.
     */
    ArrayList<BaseNode> listThree = new ArrayList<>();

    @Override
    public IPresenter<TiKuSheetWrongContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_sheet_wrong;
    }

    @Override
    protected void initView() {
        super.initView();
        // Both views must be found here before any show method runs, because those methods use
        // them without null checks.
        recyclerView = mView.findViewById(R.id.recyclerView);
        tvStatistics = mView.findViewById(R.id.tv_statistics);
        ((TiKuSheetWrongActivity)mActivity).setDefaultTitle(getContext().getString(R.string.my_wrong));
    }

    @Override
    public Intent getIntent() {
        return mActivity.getIntent();
    }

    @Override
    public void showTwoList(final ArrayList<ItemSheetQuestionTwoBean> list) {
    }

    @Override
    public void hideRecycler() {
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showOnList(final List<OnlineQuestionBean> list) {
        // The adapter is given listOne itself, so a click position indexes straight into this
        // copy.
        listOne.clear();
        listOne.addAll(list);
        if (mOneAdapter == null) {
            GridLayoutManager mManager = new GridLayoutManager(mActivity, 6);
            recyclerView.setLayoutManager(mManager);
            // Built only once; later deliveries reach the setNewData call below.
            mOneAdapter = new SheetOneListAdapter("1", false);
            mOneAdapter.setEmptyView(showNullDataView());
            mOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    mPresenter.goToQuestionDetail(position,listOne);
                }
            });
            recyclerView.setAdapter(mOneAdapter);
        }
        mOneAdapter.setNewData(listOne);
        // A missing extra defaults to false, so the redo action is shown unless the intent
        // explicitly sets is_from_sheet_exam to true.
        if (!mActivity.getIntent().getBooleanExtra("is_from_sheet_exam",false)){
            ((TiKuSheetWrongActivity)mActivity).setDefaultRightText(getContext().getString(R.string.redo),R.color.black_333333, new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // With no questions there is nothing to clear, so the dialog is not opened.
                    if (listOne != null && listOne.size() > 0) {
                        showDialog();
                    }
                }
            });
        }
        // Recounted on every delivery so the statistics line matches the grid.
        changeBottomStatus(listOne);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void showThreeList(ArrayList<MultiItemEntity> list) {
    }

    @Override
    public void showChapterList(final List<SheetChapter> list) {
        listThree.clear();
        listThree.addAll(list);
        if (mThreeAdapter == null) {
            BaseActivity mActivity = TiKuSheetWrongFragment.this.mActivity;
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            recyclerView.setLayoutManager(layoutManager);
            // The divider is 0.5dp thick, with a night-mode colour chosen once. It is added inside
            // the null check, so later calls don't stack more dividers.
            int px = getResources().getDimensionPixelSize(R.dimen.dp_0_5);
            int color = getResources().getColor(NightModeUtil.isNightMode() ? R.color.color_38404b : R.color.gray_eaeaea);
            recyclerView.addItemDecoration(new RecyclerDecorationHelper(px, color));
            ArrayList<BaseNode> emptyList = new ArrayList<>();
            // Starts empty; the setList call below supplies the rows on this and every later call.
            mThreeAdapter = new TikuSheetExpandCompatListAdapter(emptyList);
            mThreeAdapter.setEmptyView(showNullDataView());
            recyclerView.setAdapter(mThreeAdapter);
            mThreeAdapter.setListener(new OnUnlockItemClickListener() {
                @Override
                public void onUnlock(int position, UnlockBean unlockBean) {

                }

                @Override
                public void onItemClick(int position, Object t) {
                    // The rows come from the SheetChapter list given to showChapterList, which is
                    // why this cast holds.
                    SheetChapter baseNode = (SheetChapter) t;
                    mPresenter.goToAnswerCardThree(baseNode.getTitle(), baseNode.getChapter_id(), baseNode.getParent_id());
                }
            });
        }
        // Set again before each setList so the adapter always renders in wrong-question mode.
        mThreeAdapter.setWrongType("wrong");
        mThreeAdapter.setList(listThree);
    }

    @Override
    public void receiveEvent(String tag) {
        // Only these three tags trigger a refresh; any other tag is ignored. The tag must not be
        // null, since equals is called on it.
        if (tag.equals("sheet_delete_wrong_question_success")
                || tag.equals("sheet_clear_answer_record")
                || tag.equals("ADD_USER_ANSWER_SUCCESS")) {
            postEventResume();
        }
    }

    @Override
    public void onEventResume() {
        mPresenter.refresh();
    }

    private void showDialog() {
        DialogHelper.INSTANCE.showDialog(mActivity, StringUtils.getString(R.string.redo_tip), StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.clear_redo), false, R.color.blue_3982f7, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                // A true result means the user confirmed. The size is checked again because the
                // list may have been refilled while the dialog was open.
                if (aBoolean && listOne.size() > 0) {
                    mPresenter.clearAnswerRecord(listOne);
                }
                return null;
            }
        });
    }

    private void changeBottomStatus(ArrayList<OnlineQuestionBean> list) {
        int rightCount = 0;
        int errorCount = 0;
        int undoCount = 0;
        for (OnlineQuestionBean bean : list) {
            // A question counts as undone when it has no user answer, or when it has one but
            // is_right is neither "0" nor "1".
            if (!TextUtils.isEmpty(bean.getUser_answer())) {
                String rightStatus = bean.is_right();
                switch (rightStatus) {
                    case "0":
                        errorCount++;
                        break;
                    case "1":
                        rightCount++;
                        break;
                    default:
                        undoCount++;
                        break;
                }
            } else {
                undoCount++;
            }
        }
        String correctRate;
        // An empty list skips the division and shows "0.0". Otherwise, for example, 3 right out of
        // 8 gives 3 / 8 * 100 = 37.5, formatted as "37.5" in the default locale.
        if (list.size() > 0) {
            float f = (float) rightCount;
            correctRate = String.format("%.1f", (f / (float) list.size() * 100));
        } else {
            correctRate = "0.0";
        }

        // setForegroundColor applies to the last appended segment, so only the correct-rate figure
        // is green.
        SpanUtils spanUtils = new SpanUtils().append("当前共").append("" + list.size()).append("题，")
                .append("对").append("" + rightCount).append("题，")
                .append("错").append("" + errorCount).append("题，")
                .append("未做").append("" + undoCount).append("题，")
                .append("正确率").append("" + (correctRate) + "%").setForegroundColor(getResources().getColor(R.color.green_62c598));
        tvStatistics.setText(spanUtils.create());
        tvStatistics.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A level of "0" means grid mode, so the six-column manager is rebuilt and the grid
        // adapter reattached. Chapter mode keeps its current linear manager and only reattaches
        // its adapter.
        if ("0".equals(mPresenter.is_level())) {
            GridLayoutManager mManager = new GridLayoutManager(mActivity, 6);
            recyclerView.setLayoutManager(mManager);
            recyclerView.setAdapter(mOneAdapter);
        } else {
            recyclerView.setAdapter(mThreeAdapter);
        }
    }

    /**
     * Runs on the main thread, so postEventResume is never called from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delQuestionEvent(DelQuestionEvent event) {
        LogUtils.d("devuser",this,"TiKuSheetWrongFragment.delQuestionEvent","收到消息");
        postEventResume();
    }
}
