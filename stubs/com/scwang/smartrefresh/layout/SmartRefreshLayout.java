// Stand-in for SmartRefreshLayout 1.x: wraps one content view with a header above and a footer below.
// Pulling down at the top past the header height refreshes (OnRefreshListener); pulling up at the
// bottom, or scrolling the content to its end, loads more (OnLoadMoreListener) until
// finishLoadMoreWithNoMoreData. finish* calls close the header or footer again.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator = (c, l) -> new ClassicsHeader(c);
    private static DefaultRefreshFooterCreator sFooterCreator = (c, l) -> new ClassicsFooter(c);

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) { sHeaderCreator = creator; }
    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) { sFooterCreator = creator; }

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private RefreshState mState = RefreshState.None;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true, mEnableLoadMore = false, mManualLoadMore, mNoMoreData;
    private int mHeaderHeight, mFooterHeight, mSpinner;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    private ValueAnimator mAnimator;
    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = this::autoLoadAtEnd;

    public SmartRefreshLayout(Context context) { this(context, null); }
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = mFooterHeight = Math.round(60 * d);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof RefreshHeader && mHeader == null) mHeader = (RefreshHeader) v;
            else if (v instanceof RefreshFooter && mFooter == null) mFooter = (RefreshFooter) v;
            else if (mContent == null) mContent = v;
        }
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (!(v instanceof RefreshHeader) && !(v instanceof RefreshFooter)) { mContent = v; break; }
            }
        }
        if (mHeader == null) { mHeader = sHeaderCreator.createRefreshHeader(getContext(), this); addView(mHeader.getView()); }
        if (mFooter == null) { mFooter = sFooterCreator.createRefreshFooter(getContext(), this); addView(mFooter.getView()); }
        // Passes twice the header height as the maximum drag, and moveSpinner never caps the
        // offset; the library's default maximum is two and a half header heights, and it limits
        // the pull to that.
        mHeader.onInitialized(() -> this, mHeaderHeight, mHeaderHeight * 2);
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        if (mAnimator != null) mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        int cw = w - getPaddingLeft() - getPaddingRight(), ch = h - getPaddingTop() - getPaddingBottom();
        int measuredH = h;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (mHeader != null && v == mHeader.getView()) v.measure(exactly(cw), exactly(mHeaderHeight));
            else if (mFooter != null && v == mFooter.getView()) v.measure(exactly(cw), exactly(mFooterHeight));
            else if (v == mContent) {
                if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) {
                    v.measure(exactly(cw), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    measuredH = v.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
                } else if (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST && v.getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
                    v.measure(exactly(cw), MeasureSpec.makeMeasureSpec(ch, MeasureSpec.AT_MOST));
                    measuredH = v.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
                } else v.measure(exactly(cw), exactly(ch));
            }
        }
        setMeasuredDimension(w, measuredH);
    }

    private static int exactly(int size) { return MeasureSpec.makeMeasureSpec(Math.max(0, size), MeasureSpec.EXACTLY); }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop(), bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (mHeader != null && v == mHeader.getView()) v.layout(left, top - mHeaderHeight, left + v.getMeasuredWidth(), top);
            else if (mFooter != null && v == mFooter.getView()) v.layout(left, bottom, left + v.getMeasuredWidth(), bottom + mFooterHeight);
            else if (v == mContent) v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
        }
    }

    // ---- dragging ----
    private static boolean canScroll(View v, int direction) {
        if (v == null || v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (canScroll(g.getChildAt(i), direction)) return true;
        }
        return false;
    }

    private boolean canLoadMore() { return mEnableLoadMore && !mNoMoreData && mLoadMoreListener != null; }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: mDownY = ev.getY(); mDragging = false; break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mState != RefreshState.None || Math.abs(dy) < mTouchSlop) break;
                if (dy > 0 && mEnableRefresh && !canScroll(mContent, -1)) mDragging = true;
                else if (dy < 0 && canLoadMore() && mFooterHeight > 0 && !canScroll(mContent, 1)) mDragging = true;
                if (mDragging) mDownY = ev.getY();
                break;
            default: break;
        }
        return mDragging;
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: mDownY = ev.getY(); return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float d = ev.getY() - mDownY;
                    if (mState == RefreshState.None && Math.abs(d) >= mTouchSlop
                            && ((d > 0 && mEnableRefresh) || (d < 0 && canLoadMore() && mFooterHeight > 0))) { mDragging = true; mDownY = ev.getY(); }
                    return true;
                }
                // The finger distance is scaled linearly by one half here; the library applies a
                // damping curve, so pulling grows harder the further it goes.
                int offset = Math.round((ev.getY() - mDownY) * 0.5f);
                if (offset >= 0 && mEnableRefresh) {
                    setState(offset >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    moveSpinner(offset, true);
                } else if (offset < 0 && canLoadMore()) {
                    setState(-offset >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    moveSpinner(offset, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) return true;
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) startRefresh(true);
                else if (mState == RefreshState.ReleaseToLoad) startLoadMore();
                else { setState(RefreshState.None); animateSpinner(0); }
                return true;
            default: return true;
        }
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(spinner);
        if (mHeader != null && spinner >= 0) mHeader.onMoving(dragging, spinner / (float) mHeaderHeight, spinner, mHeaderHeight, mHeaderHeight * 2);
    }

    private void animateSpinner(int target) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(mSpinner, target).setDuration(250);
        mAnimator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        mAnimator.start();
    }

    private void setState(RefreshState state) {
        if (mState == state) return;
        RefreshState old = mState;
        mState = state;
        if (mHeader != null) mHeader.onStateChanged(this, old, state);
        if (mFooter != null) mFooter.onStateChanged(this, old, state);
    }

    private void startRefresh(boolean notify) {
        if (mHeader == null) return;
        setState(RefreshState.Refreshing);
        mHeader.onReleased(this, mHeaderHeight, mHeaderHeight * 2);
        animateSpinner(mHeaderHeight);
        mHeader.onStartAnimator(this, mHeaderHeight, mHeaderHeight * 2);
        if (notify && mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-mFooterHeight);
        mLoadMoreListener.onLoadMore(this);
    }

    private void autoLoadAtEnd() {
        if (mState == RefreshState.None && !mDragging && canLoadMore() && isShown()
                && canScroll(mContent, -1) && !canScroll(mContent, 1)) startLoadMore();
    }

    // ---- RefreshLayout ----
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { mRefreshListener = listener; return this; }
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) mEnableLoadMore = listener != null;
        return this;
    }
    @Override public RefreshLayout setEnableRefresh(boolean enabled) { mEnableRefresh = enabled; return this; }
    @Override public RefreshLayout setEnableLoadMore(boolean enabled) { mManualLoadMore = true; mEnableLoadMore = enabled; return this; }
    /** Footer height in dp; 0 hides the footer (loading more then only starts when scrolling reaches the end). */
    public RefreshLayout setFooterHeight(float dp) {
        mFooterHeight = Math.round(dp * getResources().getDisplayMetrics().density);
        requestLayout();
        return this;
    }

    @Override public boolean autoRefresh() { return autoRefresh(0, 250, 1f, false); }
    /**
     * duration and dragRate are ignored in this stub; the library uses them for the opening
     * animation.
     */
    public boolean autoRefresh(int delayed, int duration, float dragRate, boolean animationOnly) {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        postDelayed(() -> { if (mState == RefreshState.None) startRefresh(!animationOnly); }, delayed);
        return true;
    }

    @Override public RefreshLayout finishRefresh() { return finishRefresh(true); }
    @Override public RefreshLayout finishRefresh(boolean success) {
        post(() -> {
            if (mState != RefreshState.Refreshing) return;
            setState(RefreshState.RefreshFinish);
            int wait = mHeader.onFinish(this, success);
            postDelayed(() -> { setState(RefreshState.None); animateSpinner(0); }, Math.max(0, wait));
        });
        return this;
    }

    @Override public RefreshLayout finishLoadMore() { return finishLoadMore(true); }
    @Override public RefreshLayout finishLoadMore(boolean success) {
        post(() -> {
            if (mState != RefreshState.Loading) return;
            // This stub goes straight through LoadFinish to None. The library first asks the
            // footer's onFinish how long to keep the finished state, and this stub's footer has no
            // such method.
            setState(RefreshState.LoadFinish);
            setState(RefreshState.None);
            animateSpinner(0);
        });
        return this;
    }

    @Override public RefreshLayout finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        if (mFooter != null) mFooter.setNoMoreData(true);
        return finishLoadMore(true);
    }

    @Override public RefreshLayout resetNoMoreData() {
        mNoMoreData = false;
        if (mFooter != null) mFooter.setNoMoreData(false);
        return this;
    }

    public RefreshState getState() { return mState; }
}
