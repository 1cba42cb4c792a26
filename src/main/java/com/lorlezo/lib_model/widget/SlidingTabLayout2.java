/*
 * Builds one TextView tab per title inside a horizontal LinearLayout and keeps mCurrentTab in step
 * with a ViewPager2 in both directions. Tab clicks and setCurrentTab move the pager, and the
 * registered page callback updates the tab when the pager moves. Each tab change and each text
 * setting goes through updateTabStyles, which recolours, resizes and bolds the titles, while
 * onDraw paints the underline and the indicator. setViewPager creates the tabs that the other
 * methods address by position.
 */
package com.lorlezo.lib_model.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Sliding tab bar for a ViewPager2: one title per page, an indicator under the current tab and a
 * thin underline; selected and unselected titles have their own colour and size.
 */
public class SlidingTabLayout2 extends HorizontalScrollView {

    protected final LinearLayout mTabsContainer;
    private ViewPager2 mViewPager;
    /**
     * Not range-checked: an index with no tab highlights no title and draws no indicator.
     */
    private int mCurrentTab;
    private int mTextSelectColor = Color.parseColor("#333333");
    private int mTextUnselectColor = Color.parseColor("#999999");
    private float mTextSelectSize;
    private float mTextUnselectSize;
    private int mTextBold;
    private int mIndicatorColor = Color.parseColor("#3982f7");
    private int mUnderlineColor = Color.TRANSPARENT;
    private boolean mSnapOnTabClick;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    /**
     * Pager-driven page changes arrive here, from swipes as well as setCurrentItem. The tabs are
     * then restyled and the strip scrolls the new tab toward the centre.
     */
    private final ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            mCurrentTab = position;
            updateTabStyles();
            scrollToCurrentTab();
        }
    };

    public SlidingTabLayout2(Context context) {
        this(context, null);
    }

    public SlidingTabLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        // Defaults of 17 sp selected and 15 sp unselected, converted to pixels because
        // updateTabStyles applies sizes as COMPLEX_UNIT_PX.
        mTextSelectSize = 17 * context.getResources().getDisplayMetrics().scaledDensity;
        mTextUnselectSize = 15 * context.getResources().getDisplayMetrics().scaledDensity;
        // fillViewport stretches the container to the full width when the tabs are narrower;
        // willNotDraw false is needed for onDraw to run.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager2 viewPager, String[] titles) {
        // The old pager's callback is removed first, so a replaced pager no longer changes the
        // tabs.
        if (mViewPager != null) {
            mViewPager.unregisterOnPageChangeCallback(mCallback);
        }
        mViewPager = viewPager;
        mTabsContainer.removeAllViews();
        int pad = (int) (12 * mDensity);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(v -> onTabClick(position));
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // With a null pager the tabs are still built, clicks only restyle them, and mCurrentTab
        // keeps its old value.
        if (viewPager != null) {
            viewPager.registerOnPageChangeCallback(mCallback);
            // Takes the pager's current page, so a pager that moved before binding is shown
            // correctly.
            mCurrentTab = viewPager.getCurrentItem();
        }
        updateTabStyles();
    }

    /**
     * Hook for subclasses: returning false makes a click leave the tab and pager unchanged.
     * setCurrentTab itself is not checked.
     */
    protected boolean tabClickCanChange(int position) {
        return true;
    }

    private void onTabClick(int position) {
        if (tabClickCanChange(position)) {
            // With snap on, the pager jumps without animation; otherwise it scrolls smoothly.
            setCurrentTab(position, !mSnapOnTabClick);
        }
    }

    public int getTabCount() {
        return mTabsContainer.getChildCount();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int currentTab) {
        setCurrentTab(currentTab, !mSnapOnTabClick);
    }

    public void setCurrentTab(int currentTab, boolean smoothScroll) {
        mCurrentTab = currentTab;
        // mCurrentTab is set before the pager moves, so the callback sees the same index. If the
        // pager is already on that page, no call is made and the strip does not scroll.
        if (mViewPager != null && mViewPager.getCurrentItem() != currentTab) {
            mViewPager.setCurrentItem(currentTab, smoothScroll);
        }
        updateTabStyles();
    }

    /** Selects the tab and restyles every title even when it is already current. */
    public void setCurrentTabForce(int currentTab, boolean smoothScroll) {
        setCurrentTab(currentTab, smoothScroll);
        // Scrolls the strip here too, since setCurrentTab scrolls it only through the page
        // callback.
        scrollToCurrentTab();
    }

    public void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab != null) {
            // Centres the tab: a tab at left 400 and 100 wide in a 300-wide bar gives 400 minus
            // 100 = 300. HorizontalScrollView keeps the target within its scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /** Shows the picture at url beside the title of the tab at position, on its left or right. */
    public void showRightImg(int position, String url, final boolean left) {
        final TextView tab = getTitleView(position);
        if (tab == null) return;
        final int size = (int) (16 * mDensity);
        com.bumptech.glide.Glide.with(tab).load(url).into(new com.bumptech.glide.request.target.CustomTarget<android.graphics.drawable.Drawable>(size, size) {
            @Override
            public void onResourceReady(android.graphics.drawable.Drawable d, com.bumptech.glide.request.transition.Transition<? super android.graphics.drawable.Drawable> t) {
                // setCompoundDrawables uses the drawable's bounds, so they are set first; the
                // other three sides are cleared, which removes any dot.
                d.setBounds(0, 0, size, size);
                tab.setCompoundDrawables(left ? d : null, null, left ? null : d, null);
            }

            @Override
            public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
            }
        });
    }

    public TextView getTitleView(int position) {
        View tab = mTabsContainer.getChildAt(position);
        // For an out-of-range position getChildAt gives null, so callers get null rather than an
        // exception.
        return tab instanceof TextView ? (TextView) tab : null;
    }

    /** A red dot at the right of a tab's title (the forum's unread-message mark). */
    public void showDot(int position) {
        TextView tv = getTitleView(position);
        if (tv == null) return;
        android.graphics.drawable.GradientDrawable dot = new android.graphics.drawable.GradientDrawable();
        dot.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        // The dot is 12 by 12 px, not scaled by density, and it replaces any picture on the tab.
        dot.setSize(12, 12);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
    }

    /** The forum's message mark on a tab: the same dot. */
    public void changeMsgForForum(int position) {
        showDot(position);
    }

    public void hideMsg(int position) {
        TextView tv = getTitleView(position);
        // Clears all four sides, so a picture from showRightImg is removed too.
        if (tv != null) tv.setCompoundDrawables(null, null, null, null);
    }

    public void setTextSelectColor(int color) {
        mTextSelectColor = color;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        mTextUnselectColor = color;
        updateTabStyles();
    }

    /** Title sizes in pixels: unselected, then selected. */
    public void setTextsize(int unselectSize, int selectSize) {
        mTextUnselectSize = unselectSize;
        mTextSelectSize = selectSize;
        updateTabStyles();
    }

    /** 0: no bold title, 1: the selected title bold, 2: every title bold. */
    public void setTextBold(int textBold) {
        mTextBold = textBold;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        // Only onDraw uses this colour, so a redraw is enough without restyling the titles.
        invalidate();
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
        invalidate();
    }

    public void setSnapOnTabClick(boolean snapOnTabClick) {
        // Also sets the animation of setCurrentTab(int): true means no smooth scroll.
        mSnapOnTabClick = snapOnTabClick;
    }

    protected void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = getTitleView(i);
            if (tab == null) {
                continue;
            }
            boolean selected = i == mCurrentTab;
            tab.setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mTextSelectSize : mTextUnselectSize);
            // With mTextBold 1, only the tab at mCurrentTab is bold; with 2, every tab is; with
            // any other value, none.
            boolean bold = mTextBold == 2 || (mTextBold == 1 && selected);
            tab.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (mUnderlineColor != Color.TRANSPARENT) {
            mPaint.setColor(mUnderlineColor);
            // Drawn from getScrollX, so the 1 dp line spans the visible width wherever the strip
            // is scrolled.
            canvas.drawRect(getScrollX(), height - mDensity, getScrollX() + getWidth(), height, mPaint);
        }
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab != null) {
            // The indicator is 16 dp wide and 3 dp tall and centred under the tab. At density 2, a
            // tab at left 200 and 80 wide gives width 32 and left 200 + 24 = 224.
            float indicatorWidth = 16 * mDensity;
            float left = tab.getLeft() + (tab.getWidth() - indicatorWidth) / 2;
            mPaint.setColor(mIndicatorColor);
            canvas.drawRect(left, height - 3 * mDensity, left + indicatorWidth, height, mPaint);
        }
    }
}
