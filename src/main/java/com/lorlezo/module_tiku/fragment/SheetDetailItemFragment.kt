/*
 * Shows one tab of a question sheet's contents, either as a grid of questions or as an expandable
 * chapter list. getInstance packs the sheet's arguments into a Bundle, and initView reads them
 * back with a placeholder adapter in place. initData then asks the presenter for data. The
 * showSingleList and showMultiList callbacks swap in the matching adapter once and refresh it on
 * later calls. Loaded question data is also stored in an activity-scoped SheetDetailViewModel, in
 * the slot chosen by `from`. Clicks either ask the parent TiKuSheetDetailFragment to unlock or
 * open the question or answer-card screen.
 */
package com.lorlezo.module_tiku.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.app.UnlockBean
import com.lorlezo.lib_model.bean.tiku.SheetChapter
import com.lorlezo.lib_model.bean.tiku.SheetQuestionBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.gridAutoFit80
import com.lorlezo.lib_model.listener.OnUnlockItemClickListener
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.SheetDetailItemAdapter
import com.lorlezo.module_tiku.adapter.SheetOneListAdapter
import com.lorlezo.module_tiku.adapter.tree.TikuSheetExpandCompatListAdapter
import com.lorlezo.module_tiku.contract.SheetDetailItemContract
import com.lorlezo.module_tiku.presenter.SheetDetailItemPresenter
import com.lorlezo.module_tiku.viewmodel.SheetDetailViewModel
import kotlinx.android.synthetic.main.fragment_sheet_detail_item.*

class SheetDetailItemFragment :
    BasePresenterFragment<String, SheetDetailItemContract.View, SheetDetailItemContract.Presenter>(),
    SheetDetailItemContract.View, View.OnClickListener {

    // Values for `from`. In showSingleList they pick which of the view model's three
    // sheetQuestionBean fields receives the data, and any other value stores nothing there.
    companion object {
        const val STATE_ALL = 0
        const val STATE_NEED_REVIEW = 1
        const val STATE_ALREADY_LEARN = 2

        /**
         * The Bundle keys written here must match the ones initView reads, or those fields
         * silently keep their defaults.
         */
        fun getInstance(
            from: Int,
            sheet_id: String,
            sheet_type: String,
            is_unlock: String,
            is_level: String,
            app_id: String,
            app_type: String,
            haveTestSee: Boolean
        ): SheetDetailItemFragment {
            val fragment = SheetDetailItemFragment()
            val bundle = Bundle()
            bundle.putInt("from", from)
            bundle.putString("sheet_type", sheet_type)
            bundle.putString("sheet_id", sheet_id)
            bundle.putString("is_unlock", is_unlock)
            bundle.putString("is_level", is_level)
            bundle.putString("app_id", app_id)
            bundle.putString("app_type", app_type)
            bundle.putBoolean("have_test_see", haveTestSee)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var from = 0
    private var is_unlock = "0"//0 没解锁 ，1 解锁
    private var is_level = "0"//0 -无级别结构  1-有级别结构
    private var haveTestSee = false
    private var app_id = ""
    private var app_type = ""
    // Starts as the placeholder adapter set in initView, and the adapter on rv_list is replaced
    // once real data arrives.
    var mAdapter: SheetDetailItemAdapter? = null
    private var mMultiAdapter: TikuSheetExpandCompatListAdapter? = null
    private var mSingleAdapter: SheetOneListAdapter? = null
    // Holds the most recent question data, so the click listener built on the first load still
    // sees the list delivered by later calls.
    private var mSingleData: SheetQuestionBean? = null
    lateinit var viewModel: SheetDetailViewModel

    override fun getPresenter(): IPresenter<SheetDetailItemContract.View> {
        return mPresenter
    }

    var mPresenter = SheetDetailItemPresenter()

    override fun initLayoutId(): Int {
        return R.layout.fragment_sheet_detail_item
    }

    private var sheet_id = ""//试卷id
    private var sheet_type = ""//试卷类型
    override fun initView() {
        // The view model is scoped to the activity so every tab of the same sheet shares it;
        // mActivity!! throws if the fragment has no activity yet.
        viewModel = ViewModelProvider(mActivity!!).get(SheetDetailViewModel::class.java)
        if (arguments != null) {
            from = arguments?.getInt("from") ?: 0
            sheet_id = arguments?.getString("sheet_id") ?: ""
            sheet_type = arguments?.getString("sheet_type") ?: ""
            is_unlock = arguments?.getString("is_unlock") ?: "0"
            is_level = arguments?.getString("is_level") ?: "0"
        }
        // These run even when arguments is null, in which case detailAppId and detailAppType
        // receive null.
        app_id = detailAppId(arguments?.getString("app_id"))
        app_type = detailAppType(arguments?.getString("app_type"))
        haveTestSee = arguments?.getBoolean("have_test_see") ?: false
        // A linear list with an empty view is shown until showSingleList or showMultiList installs
        // its own adapter and layout.
        rv_list.linear().adapter(
            SheetDetailItemAdapter().apply {
                emptyView = showNullDataView()
                mAdapter = this
            }
        )
    }


    override fun initData() {
        // No request is made unless both sheet_id and sheet_type are non-empty; the shared view
        // model is reset before each load.
        if (checkNotEmpty(sheet_id) && checkNotEmpty(sheet_type)) {
            viewModel.resetData()
            mPresenter.getSheetQuestionOrChapterData(sheet_id, sheet_type, is_level, from, app_id, app_type)
        }
    }


    // A null result changes nothing on screen.
    override fun showSingleList(data: SheetQuestionBean?) {
        data?.run {
            mSingleData = data
            when (from) {
                STATE_ALL -> viewModel.sheetQuestionBean1 = data
                STATE_NEED_REVIEW -> viewModel.sheetQuestionBean2 = data
                STATE_ALREADY_LEARN -> viewModel.sheetQuestionBean3 = data
            }
            // The grid layout and adapter are created only on the first call, so the click
            // listener is attached once.
            if (mSingleAdapter == null) {
                rv_list.gridAutoFit80()
                mSingleAdapter = SheetOneListAdapter(is_unlock, haveTestSee).apply {
                    setEmptyView(showNullDataView())
                    // For example, with is_unlock "0" and haveTestSee true, position 3 opens the
                    // question detail and position 5 asks the parent to unlock; with haveTestSee
                    // false every position asks to unlock.
                    setOnItemClickListener { adapter, view, position ->
                        // Locked sheet: only the first five items are open when a trial view is allowed
                        if ("0" == is_unlock && (!haveTestSee || haveTestSee && position >= 5)) {
                            (parentFragment as? TiKuSheetDetailFragment)?.unlockSheet()
                        } else {
                            (parentFragment as? TiKuSheetDetailFragment)?.addSheetUserNum()
                            // The last argument is true only for a locked sheet opened in trial
                            // mode.
                            mPresenter.goToQuestionDetail(
                                position,
                                mSingleData ?: this@run,
                                viewModel.sheetInfoNewBean,
                                app_id,
                                app_type,
                                sheet_type,
                                "0" == is_unlock && haveTestSee
                            )
                        }
                    }
                }
                rv_list.adapter = mSingleAdapter
            }
            // Lock and trial flags are reapplied on every call before the list is replaced with
            // data.list.
            mSingleAdapter?.setIsUnlock(is_unlock)
            mSingleAdapter?.setHaveTestSee(haveTestSee)
            mSingleAdapter?.setNewData(data.list)
        }
    }

    // Same build-once pattern as showSingleList, but with a linear layout and a chapter adapter
    // that starts empty and gets its rows through setList.
    override fun showMultiList(data: List<SheetChapter>) {
        if (mMultiAdapter == null) {
            rv_list.linear()
            mMultiAdapter = TikuSheetExpandCompatListAdapter(arrayListOf())
            rv_list.adapter = mMultiAdapter
            mMultiAdapter?.setEmptyView(showLogoNullDataView("暂无数据"))
            mMultiAdapter?.setListener(object : OnUnlockItemClickListener {
                override fun onUnlock(position: Int, item: UnlockBean) {
                    (parentFragment as? TiKuSheetDetailFragment)?.unlockSheet()
                }

                override fun onItemClick(position: Int, item: Any) {

                    // The destructuring takes SheetChapter's first, second and fourth components
                    // by position; the cast throws if the item is not a SheetChapter.
                    val (chapter_name, chapter_id, _, pos) = item as SheetChapter
                    (parentFragment as? TiKuSheetDetailFragment)?.addSheetUserNum()
                    mPresenter.goToAnswerCardThree(
                        pos,
                        chapter_name,
                        chapter_id,
                        sheet_id,
                        sheet_type,
                        app_id,
                        app_type,
                        from,
                        "sheet",
                        "100",
                    )
                }
            })
        }
        // Flags go in before setList so the new rows are bound with the current lock state.
        mMultiAdapter?.setUnlock(is_unlock)
        mMultiAdapter?.setHaveTestSee(haveTestSee)
        mMultiAdapter?.setList(data)
    }

    // The layout is reapplied after a configuration change: a grid when is_level is "0", otherwise
    // a linear list, matching the two display modes.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if ("0" == is_level) {
            rv_list?.apply {
                gridAutoFit80()
            }
        } else {
            rv_list?.apply {
                linear()
            }
        }
    }

    override fun onClick(v: View?) {

    }
}
