/*
 * Builds rows of horizontally scrolling tab chips from a list of titled selectors and reports tab
 * changes to a caller callback. Each addSelector or addYearSelector call creates a RadioGroup
 * whose button ids equal list indexes, wraps it in a LinearLayout inside a HorizontalScrollView,
 * and appends that row to this layout, so rows accumulate until clear removes them all. The
 * tag-taking overload lets notifyChangeModel find its row again by TAG_MODEL and re-check a button
 * from the answer mode held by TiKuOnLineHelper. The year variant routes checks through
 * RadioGroupCheckLis, which blocks the second tab until TiKuOnLineHelper holds a year range.
 */
package com.lorlezo.lib_model.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.help.TiKuOnLineHelper;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class TiKuAnswerCardSelectorLayout extends LinearLayout {
    /**
     * notifyChangeModel compares each direct child's tag against this value, so only a row added
     * through the tag-taking addSelector with this constant is found.
     */
    public static final String TAG_MODEL = "model";
    /**
     * The constructor's context, reused to create every child view and to read the text color
     * state lists.
     */
    private Context mContext;

    public TiKuAnswerCardSelectorLayout(Context context) {
        this(context, null);
    }

    public TiKuAnswerCardSelectorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TiKuAnswerCardSelectorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * 设置tablayout内容
     */
    public void addSelector(final List<AnswerCardSelector> answerCardSelectorList, final SelectorCallback selectorCallback) {
        // A null list adds nothing. Otherwise one radio button is made per entry, and its id is
        // its list index, which the listener later uses to look up the title.
        if (mContext == null || answerCardSelectorList == null) {
            return;
        }

        // 这里就不封装成tablayout类了，有兴趣的自己封装即可
        RadioGroup radioGroup = new RadioGroup(mContext);
        // The group is a fixed 20dp tall with a 10dp bottom margin, so every row has the same tab
        // height whatever the text.
        LinearLayout.LayoutParams rgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(20));
        rgParam.setMargins(0, 0, 0, SizeUtils.dp2px(10));
        radioGroup.setLayoutParams(rgParam);

        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton item = null;
        for (int i = 0; i < answerCardSelectorList.size(); i++) {
            item = new RadioButton(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, SizeUtils.dp2px(5), 0);
            item.setLayoutParams(params);
            item.setText(answerCardSelectorList.get(i).getTitle());
            SkinManager.get().setViewBackground(item, R.drawable.radio_text_color_collect);
            item.setTextColor(mContext.getResources().getColorStateList(R.drawable.radio_text_color_1));
            item.setTextSize(12);
            item.setGravity(Gravity.CENTER);
            // Removing the button drawable and padding 10dp on each side leaves only the
            // background and centered text, so each radio button reads as a tab chip. The 5dp
            // right margin spaces neighbours.
            item.setButtonDrawable(null);
            item.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
            // Ids run 0..n-1 inside this group, so checkedId in the listener indexes straight into
            // answerCardSelectorList.
            item.setId(i);
            radioGroup.addView(item);
        }

        // The first tab is checked before the listener is attached, so this initial selection
        // never calls onTabSelect.
        radioGroup.check(0);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.d("devtag", "TiKuAnswerCardSelectorLayout.onCheckedChanged", "onCheckedChanged", checkedId);
                // The title is read from the list when the event fires, so a later setTitle
                // changes what the caller receives but not the button text.
                if (selectorCallback != null)
                    selectorCallback.onTabSelect(checkedId, answerCardSelectorList.get(checkedId).getTitle());
            }
        });

        // Wrapping the group in a HorizontalScrollView lets a row wider than the screen be swiped
        // instead of squeezed.
        HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
        scrollView.setHorizontalScrollBarEnabled(false);//隐藏滚动条
        LinearLayout linearLayout = new LinearLayout(mContext);

        linearLayout.addView(radioGroup);
        scrollView.addView(linearLayout);

        // The scroll view sits in this LinearLayout and fills its width. The inner layout gets
        // FrameLayout params because HorizontalScrollView is a FrameLayout, and it wraps its
        // content so it can grow past the visible width.
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView);
    }

    /**
     * Works like the two-argument form, except that the initially checked tab is the one whose
     * title equals selectTitle.
     */
    public void addSelector(final List<AnswerCardSelector> answerCardSelectorList, String selectTitle, final SelectorCallback selectorCallback) {
        if (mContext == null || answerCardSelectorList == null) {
            return;
        }

        // 这里就不封装成tablayout类了，有兴趣的自己封装即可
        RadioGroup radioGroup = new RadioGroup(mContext);
        LinearLayout.LayoutParams rgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(20));
        rgParam.setMargins(0, 0, 0, SizeUtils.dp2px(10));
        radioGroup.setLayoutParams(rgParam);

        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton item = null;
        // Falls back to index 0 when no title matches or selectTitle is null. With repeated titles
        // the last match wins, because the loop keeps overwriting: titles A, B, A with selectTitle
        // A give 2.
        int selectPosition = 0;
        for (int i = 0; i < answerCardSelectorList.size(); i++) {
            item = new RadioButton(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, SizeUtils.dp2px(5), 0);
            item.setLayoutParams(params);
            item.setText(answerCardSelectorList.get(i).getTitle());
            SkinManager.get().setViewBackground(item, R.drawable.radio_text_color_collect);
            item.setTextColor(mContext.getResources().getColorStateList(R.drawable.radio_text_color_1));
            item.setTextSize(12);
            item.setGravity(Gravity.CENTER);
            item.setButtonDrawable(null);
            item.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
            item.setId(i);
            radioGroup.addView(item);
            if (answerCardSelectorList.get(i).getTitle().equals(selectTitle)) {
                selectPosition = i;
            }
        }

        // Checked before the listener is set, so the preselected tab does not trigger onTabSelect.
        radioGroup.check(selectPosition);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.d("devtag", "TiKuAnswerCardSelectorLayout.onCheckedChanged", "onCheckedChanged", checkedId);
                if (selectorCallback != null)
                    selectorCallback.onTabSelect(checkedId, answerCardSelectorList.get(checkedId).getTitle());
            }
        });

        HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
        scrollView.setHorizontalScrollBarEnabled(false);//隐藏滚动条
        LinearLayout linearLayout = new LinearLayout(mContext);

        linearLayout.addView(radioGroup);
        scrollView.addView(linearLayout);

        scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView);
    }

    /**
     * Same as the selectTitle form, and also tags the scroll row. Passing TAG_MODEL makes this row
     * the one notifyChangeModel updates.
     */
    public void addSelector(final List<AnswerCardSelector> answerCardSelectorList, String selectTitle, String tag, final SelectorCallback selectorCallback) {
        if (mContext == null || answerCardSelectorList == null) {
            return;
        }

        // 这里就不封装成tablayout类了，有兴趣的自己封装即可
        RadioGroup radioGroup = new RadioGroup(mContext);
        LinearLayout.LayoutParams rgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(20));
        rgParam.setMargins(0, 0, 0, SizeUtils.dp2px(10));
        radioGroup.setLayoutParams(rgParam);

        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton item = null;
        int selectPosition = 0;
        for (int i = 0; i < answerCardSelectorList.size(); i++) {
            item = new RadioButton(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, SizeUtils.dp2px(5), 0);
            item.setLayoutParams(params);
            item.setText(answerCardSelectorList.get(i).getTitle());
            SkinManager.get().setViewBackground(item, R.drawable.radio_text_color_collect);
            item.setTextColor(mContext.getResources().getColorStateList(R.drawable.radio_text_color_1));
            item.setTextSize(12);
            item.setGravity(Gravity.CENTER);
            item.setButtonDrawable(null);
            item.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
            item.setId(i);
            radioGroup.addView(item);
            if (answerCardSelectorList.get(i).getTitle().equals(selectTitle)) {
                selectPosition = i;
            }
        }

        radioGroup.check(selectPosition);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.d("devtag", "TiKuAnswerCardSelectorLayout.onCheckedChanged", "onCheckedChanged", checkedId);
                if (selectorCallback != null)
                    selectorCallback.onTabSelect(checkedId, answerCardSelectorList.get(checkedId).getTitle());
            }
        });

        HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
        scrollView.setHorizontalScrollBarEnabled(false);//隐藏滚动条
        LinearLayout linearLayout = new LinearLayout(mContext);

        linearLayout.addView(radioGroup);
        scrollView.addView(linearLayout);

        scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The tag goes on the scroll view because that is the direct child of this layout that
        // notifyChangeModel scans.
        scrollView.setTag(tag);
        addView(scrollView);
    }

    /**
     * Same row building and selectTitle matching, but the callback is a YearSelectorCallback and
     * check changes are filtered by RadioGroupCheckLis.
     */
    public void addYearSelector(final List<AnswerCardSelector> answerCardSelectorList, String selectTitle, final YearSelectorCallback selectorCallback) {
        if (mContext == null || answerCardSelectorList == null) {
            return;
        }

        // 这里就不封装成tablayout类了，有兴趣的自己封装即可
        final RadioGroup radioGroup = new RadioGroup(mContext);
        LinearLayout.LayoutParams rgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(20));
        rgParam.setMargins(0, 0, 0, SizeUtils.dp2px(10));
        radioGroup.setLayoutParams(rgParam);

        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton item = null;
        int selectPosition = 0;
        for (int i = 0; i < answerCardSelectorList.size(); i++) {
            item = new RadioButton(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, SizeUtils.dp2px(5), 0);
            item.setLayoutParams(params);
            item.setText(answerCardSelectorList.get(i).getTitle());
            SkinManager.get().setViewBackground(item, R.drawable.radio_text_color_collect);
            item.setTextColor(mContext.getResources().getColorStateList(R.drawable.radio_text_color_1));
            item.setTextSize(12);
            item.setGravity(Gravity.CENTER);
            item.setButtonDrawable(null);
            item.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
            item.setId(i);
            radioGroup.addView(item);
            if (answerCardSelectorList.get(i).getTitle().equals(selectTitle)) {
                selectPosition = i;
            }
            // Only the tab at index 1 gets a click listener. It hands the caller the list,
            // position 1 and the group, so the caller can check that tab itself later. A click
            // fires this in addition to any check-change handling.
            if (i == 1) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectorCallback.onTabClick(answerCardSelectorList, 1, radioGroup);
                    }
                });
            }
        }

        radioGroup.check(selectPosition);
        // The listener starts with selectPosition as its last accepted id, so a rejected tap on
        // index 1 reverts to the preselected tab.
        radioGroup.setOnCheckedChangeListener(new RadioGroupCheckLis(selectPosition, answerCardSelectorList, selectorCallback));

        final HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
        scrollView.setHorizontalScrollBarEnabled(false);//隐藏滚动条
        LinearLayout linearLayout = new LinearLayout(mContext);

        linearLayout.addView(radioGroup);
        scrollView.addView(linearLayout);
        // Copied into a final local so the anonymous layout listener can read it.
        final int finalSelectPosition = selectPosition;
        // 布局完成后，把选中项滚动到可见范围
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // The listener removes itself first, so the scroll adjustment runs only on the
                    // first layout pass.
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (finalSelectPosition > 0) {
                        // off is how far the selected button's right edge lies past this layout's
                        // width. For example, right 500px and width 360px give a 140px scroll,
                        // bringing that edge into view. Index 0 is skipped because it already
                        // starts at the left.
                        int off = ((RadioButton) radioGroup.getChildAt(finalSelectPosition)).getRight() - getWidth();
                        if (off > 0) {
                            scrollView.scrollBy(off, 0);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView);
    }

    /**
     * 切换答题模式
     */
    public void notifyChangeModel() {
        // Scans the direct children for the first one tagged TAG_MODEL. Nothing happens if no such
        // row exists or it has no content.
        HorizontalScrollView modelView = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag() == TiKuAnswerCardSelectorLayout.TAG_MODEL) {
                modelView = (HorizontalScrollView) getChildAt(i);
                break;
            }
        }
        if (modelView != null && modelView.getChildCount() > 0) {
            // Relies on the structure addSelector builds: scroll view, then LinearLayout, then the
            // RadioGroup at child index 0.
            LinearLayout linearLayout = (LinearLayout) modelView.getChildAt(0);
            if (linearLayout != null && linearLayout.getChildCount() > 0) {
                RadioGroup group = (RadioGroup) linearLayout.getChildAt(0);
                String answerModel = TiKuOnLineHelper.INSTANCE.getAnswerModel();
                // Maps the answer mode string to a button id: "1" checks 2, "2" checks 3, "3"
                // checks 1, and any other value checks its own integer, so "0" checks 0. Each
                // branch acts only when the group has at least three buttons. Checking a different
                // id fires the row's listener, so onTabSelect runs as if the user had tapped.
                switch (answerModel) {
                    case "1":
                    case "2":
                        if (group.getChildCount() >= 3) {
                            group.check(Integer.parseInt(answerModel) + 1);
                        }
                        break;
                    case "3":
                        if (group.getChildCount() >= 3) {
                            group.check(Integer.parseInt(answerModel) - 2);
                        }
                        break;
                    default:
                        if (group.getChildCount() >= 3) {
                            group.check(Integer.parseInt(answerModel));
                        }
                        break;
                }
            }
        }
    }

    /**
     * 清空tablayout
     */
    public void clear() {
        // Drops every row along with its listeners, so later add calls start from an empty layout.
        removeAllViews();
    }


    /**
     * Receives the list index, which equals the button id, and the title for every check change
     * after the initial one.
     */
    public interface SelectorCallback {
        void onTabSelect(int position, String title);
    }


    /**
     * onTabClick fires only for clicks on tab index 1. onTabSelect fires from RadioGroupCheckLis
     * with the title of a newly checked tab other than index 1.
     */
    public interface YearSelectorCallback {
        void onTabClick(List<AnswerCardSelector> answerCardSelectorList, int position, RadioGroup radioGroup);

        void onTabSelect(String title);
    }


    /**
     * Filters check changes for the year row. proCheckId holds the last accepted checked id.
     */
    private class RadioGroupCheckLis implements RadioGroup.OnCheckedChangeListener {
        YearSelectorCallback selectorCallback;
        List<AnswerCardSelector> answerCardSelectorList;
        int proCheckId = -1;

        public RadioGroupCheckLis(int selectPosition, List<AnswerCardSelector> answerCardSelectorList, YearSelectorCallback selectorCallback) {
            this.proCheckId = selectPosition;
            this.answerCardSelectorList = answerCardSelectorList;
            this.selectorCallback = selectorCallback;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // homeSelectYear counts as a chosen range only when it is non-empty, contains "-" and
            // does not start with "-". So "x-y" qualifies, while an empty string, "x" or "-y" do
            // not.
            String homeSelectYear = TiKuOnLineHelper.INSTANCE.getHomeSelectYear();
            //如果是自定义且尚未选好年份，先设置选中上一次的，弹框选择完成之后再选中自定义
            if (!((!TextUtils.isEmpty(homeSelectYear) && homeSelectYear.contains("-")) && !homeSelectYear.startsWith("-"))
                    && checkedId == 1) {
                // Without a chosen range, checking index 1 is undone by re-checking proCheckId.
                // That re-check comes back into this method with checkedId equal to proCheckId, so
                // it does nothing further.
                group.check(proCheckId);
            } else {
                // Only real changes are accepted. Index 1 is recorded as current but reports
                // nothing here, so onTabSelect is left to the other tabs.
                if (proCheckId != checkedId) {
                    proCheckId = checkedId;
                    if (checkedId != 1) {
                        if (selectorCallback != null) {
                            if (answerCardSelectorList.size() > 1) {
                                // Moving to any other tab restores index 1's label to "自定义" in
                                // both the list entry and the button. This reset happens only when
                                // a callback is present.
                                answerCardSelectorList.get(1).setTitle("自定义");
                            }
                            if (group.getChildCount() > 1) {
                                RadioButton item = (RadioButton) group.getChildAt(1);
                                item.setText("自定义");
                            }
                            // The title is looked up by checkedId after the reset, and only the
                            // title is passed, not the index.
                            selectorCallback.onTabSelect(answerCardSelectorList.get(checkedId).getTitle());
                        }
                    }
                }
            }
        }
    }


    /**
     * Mutable title holder. setTitle changes what the listeners look up, but not the text of a
     * button that is already built.
     */
    public static class AnswerCardSelector {
        private String title;

        public AnswerCardSelector(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
