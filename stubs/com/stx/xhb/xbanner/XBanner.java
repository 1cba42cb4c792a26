// Stand-in for XBanner (com.stx.xhb): pages items inflated from a layout, bound by the caller's
// loader; in clip-children mode the neighbouring pages peek in at the sides. Pages turn by themselves
// every 5 s when auto play is on, and taps go to OnItemClickListener.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.stx.xhb.xbanner.entity.BaseBannerInfo;
import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
    public interface XBannerAdapter { void loadBanner(XBanner banner, Object model, View view, int position); }
    public interface OnItemClickListener { void onItemClick(XBanner banner, Object model, View view, int position); }

    private final Pager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> data = new ArrayList<>();
    private XBannerAdapter adapter;
    private OnItemClickListener clickListener;
    private boolean autoPlay = true, clipMode;
    private int clipLeft, clipRight, layoutResId;
    private final Runnable turn = new Runnable() {
        @Override public void run() {
            // The interval is fixed at 5000 ms in this stub, while the library lets it be set.
            if (data.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size(), true);
            handler.postDelayed(this, 5000);
        }
    };

    public XBanner(Context context) { this(context, null); }
    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new Pager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void loadImage(XBannerAdapter loader) { adapter = loader; }
    public void setOnItemClickListener(OnItemClickListener l) { clickListener = l; }
    public void setAutoPlayAble(boolean able) { autoPlay = able; }
    public void setAllowUserScrollable(boolean allow) { pager.scrollable = allow; }
    public void setIsClipChildrenMode(boolean mode) { clipMode = mode; }
    public void setClipChildrenLeftRightMargin(int left, int right) { clipLeft = left; clipRight = right; }

    /** The items last given to setBannerData. */
    public List<Object> getBannerData() { return data; }

    public void setBannerData(int layoutResId, List<? extends BaseBannerInfo> models) {
        this.layoutResId = layoutResId;
        data.clear();
        if (models != null) data.addAll(models);
        if (clipMode) {
            setClipChildren(false);
            pager.setClipToPadding(false);
            pager.setPadding(clipLeft, 0, clipRight, 0);
        } else {
            pager.setPadding(0, 0, 0, 0);
        }
        // This stub draws no indicator dots or tip text, which the library's banner shows by
        // default.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return data.size(); }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View v = LayoutInflater.from(getContext()).inflate(XBanner.this.layoutResId, container, false);
                if (adapter != null) adapter.loadBanner(XBanner.this, data.get(position), v, position);
                v.setOnClickListener(x -> { if (clickListener != null) clickListener.onItemClick(XBanner.this, data.get(position), x, position); });
                container.addView(v);
                return v;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        handler.removeCallbacks(turn);
        if (autoPlay) handler.postDelayed(turn, 5000);
    }

    @Override protected void onDetachedFromWindow() { handler.removeCallbacks(turn); super.onDetachedFromWindow(); }

    static class Pager extends ViewPager {
        boolean scrollable = true;
        Pager(Context c) { super(c); }
        @Override public boolean onInterceptTouchEvent(MotionEvent ev) { return scrollable && super.onInterceptTouchEvent(ev); }
        @Override public boolean onTouchEvent(MotionEvent ev) { return scrollable && super.onTouchEvent(ev); }
    }
}
