/*
 * Builds a horizontally scrolling row of fixed-width tab chips from titled selectors and reports
 * each check change after the first to a callback. addSelector creates a RadioGroup whose button
 * ids equal list indexes, wraps it in a LinearLayout inside a HorizontalScrollView, and appends it
 * to this layout. Repeated calls add more rows until clear removes them all. Compared with
 * TiKuAnswerCardSelectorLayout's first addSelector, the group is 26dp tall, and tabs are 75dp wide
 * with 13sp text, 2dp vertical padding and their own background and color drawables.
 */
package com.lorlezo.lib_model.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lorlezo.lib_model.R;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class TiKuAnswerCardSelectorLayout2 extends LinearLayout {
    private Context mContext;

    public TiKuAnswerCardSelectorLayout2(Context context) {
        this(context, null);
    }

    public TiKuAnswerCardSelectorLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TiKuAnswerCardSelectorLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The constructor's context, used to create child views and read the color state list.
        mContext = context;
    }

    public void addSelector(final List<AnswerCardSelector> answerCardSelectorList, final SelectorCallback selectorCallback) {
        // A null list adds nothing. Otherwise each entry becomes one radio button.
        if (mContext == null || answerCardSelectorList == null) {
            return;
        }

        // 这里就不封装成tablayout类了，有兴趣的自己封装即可
        RadioGroup radioGroup = new RadioGroup(mContext);
        LinearLayout.LayoutParams rgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(26));
        rgParam.setMargins(0, 0, 0, SizeUtils.dp2px(10));
        radioGroup.setLayoutParams(rgParam);

        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton item = null;
        for (int i = 0; i < answerCardSelectorList.size(); i++) {
            item = new RadioButton(mContext);
            // Every tab is 75dp wide whatever its title, leaving 55dp for text after the 10dp side
            // paddings.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(75), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, SizeUtils.dp2px(5), 0);
            item.setLayoutParams(params);
            item.setText(answerCardSelectorList.get(i).getTitle());
            SkinManager.get().setViewBackground(item, R.drawable.selector_mokao_group_check);
            item.setTextColor(mContext.getResources().getColorStateList(R.drawable.radio_text_color_2));
            item.setTextSize(13);
            item.setGravity(Gravity.CENTER);
            item.setButtonDrawable(null);
            item.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(2), SizeUtils.dp2px(10), SizeUtils.dp2px(2));
            // The id equals the list index, so checkedId in the listener indexes directly into
            // answerCardSelectorList.
            item.setId(i);
            radioGroup.addView(item);
        }

        // Checking index 0 before attaching the listener keeps the initial selection from calling
        // onTabSelect.
        radioGroup.check(0);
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

        // The scroll row fills this layout's width. The inner layout takes FrameLayout params
        // because its parent, HorizontalScrollView, is a FrameLayout.
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView);
    }

    public void resetSelect() {

    }

    /**
     * 清空tablayout
     */
    public void clear() {
        // Removes every row, with its listeners, from this layout.
        removeAllViews();
    }


    public interface SelectorCallback {
        /**
         * Receives the checked index and its title.
         */
        void onTabSelect(int position, String title);
    }


    public static class AnswerCardSelector {
        /**
         * Mutable title, read by the listener at event time.
         */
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
