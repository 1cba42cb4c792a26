/*
 * Builds and shows one PopupWindow whose state lives in static fields, so only the most recently
 * built popup is tracked. Callers take the shared Builder from newBuilder(), set layout, size,
 * flags, background, dimming and top state, then call build(context). That call inflates the
 * layout, creates and configures the PopupWindow, labels tv_top and can dim the activity window.
 * The returned instance's show methods work out a screen position from the anchor and show the
 * shared popup there. Any dismissal, through dismiss() or the popup's own callback, puts the
 * window alpha back to 1.
 */
package com.lorlezo.lib_model.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlezo.lib_model.R;

/**
 * 弹出框
 */
public class HideTopPopWindow {
    /**
     * Shared by every instance and the Builder and replaced on each build(), so show and dismiss
     * calls act on the latest popup.
     */
    private static PopupWindow mPopupWindow;
    /**
     * Set only when apply() dims the activity window; dismiss() reads it to restore alpha, and it
     * is not cleared afterwards.
     */
    private static Window mWindow;
    private static Builder mBuilder;
    /**
     * Inflated content of the latest build; setView() clears it, and getWidth() and getHeight()
     * read its measured size.
     */
    private static View mContentView;

    /**
     * Every build() runs this, so the cached Builder is swapped for a fresh one with default
     * options, and the next newBuilder() call does not carry over earlier settings.
     */
    private HideTopPopWindow() {
        mBuilder = new Builder();
    }

    /**
     * Creates the Builder lazily on the first call; options set on it stay until the next build()
     * replaces it.
     */
    public static Builder newBuilder() {
        if (mBuilder == null) {
            mBuilder = new Builder();
        }
        return mBuilder;
    }

    /**
     * 获取PopupWindow的宽度
     */
    public int getWidth() {
        // Reports the content view's last measured width, which apply() fills in when width or
        // height was left at 0; returns 0 until a popup has been built.
        if (mPopupWindow != null) {
            return mContentView.getMeasuredWidth();
        }
        return 0;
    }

    /**
     * 获取PopupWindow的高度
     */
    public int getHeight() {
        if (mPopupWindow != null) {
            return mContentView.getMeasuredHeight();
        }
        return 0;
    }

    /**
     * 显示在点击View的下部
     */
    public HideTopPopWindow showDownPop(View anchor) {
        // A GONE anchor gives no usable position, so the popup goes to the window origin instead.
        if (anchor.getVisibility() == View.GONE) {
            mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if (mPopupWindow != null) {
                // The top-left corner sits just under the anchor: an anchor at screen (100, 400)
                // with height 50 puts the popup at (100, 450).
                mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
            }
        }
        return this;
    }

    public HideTopPopWindow showAsUp(View anchor) {
        if (anchor.getVisibility() == View.GONE) {
            mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if (mPopupWindow != null) {
                // Lifts the popup by its own measured height so its bottom edge meets the anchor's
                // top: anchor top 400 and popup height 120 give y = 280.
                mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - getHeight());
            }
        }

        return this;
    }

    /**
     * 显示在点击View的左侧
     */
    public HideTopPopWindow showAsLeft(View anchor) {
        if (anchor.getVisibility() == View.GONE) {
            mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if (mPopupWindow != null) {
                // Shifts left by the popup's measured width so its right edge touches the anchor's
                // left edge, top-aligned with the anchor.
                mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - getWidth(), location[1]);
            }
        }
        return this;
    }

    /**
     * 显示在点击View的右侧
     */
    public HideTopPopWindow showAsRight(View anchor) {
        if (anchor.getVisibility() == View.GONE) {
            mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if (mPopupWindow != null) {
                // Starts at the anchor's right edge, top-aligned with the anchor.
                mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth(), location[1]);
            }
        }

        return this;
    }

    /**
     * 显示在anchor底部，默认x=0
     */
    public HideTopPopWindow showAsDown(View anchor) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    /**
     * 显示在anchor底部，x偏移xoff，y偏移yoff
     */
    public HideTopPopWindow showAsDown(View anchor, int xoff, int yoff) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor, xoff, yoff);
        }
        return this;
    }

    /**
     * 显示在窗口的底部
     */
    public HideTopPopWindow showAsBottom(View anchor) {
        if (anchor.getVisibility() == View.GONE) {
            mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if (mPopupWindow != null) {

                // The anchor's coordinates are not used; the popup is pinned to the bottom edge of
                // the anchor's window.
                mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            }
        }
        return this;
    }

    /**
     * 按指定的gravity和偏移显示
     */
    public HideTopPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    /**
     * Called once by build() after the popup exists, so callers can find views in the inflated
     * layout and attach handlers; skipped when no layout was set.
     */
    public interface ViewClickListener {
        void getChildView(PopupWindow mPopupWindow, View parentView, int layoutResId);
    }

    /**
     * 隐藏
     */
    public static void dismiss() {
        // Runs before the popup check so alpha is restored even when the popup is already hidden,
        // as it is during the dismiss callback.
        if (mWindow != null) {
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            attributes.alpha = 1f;
            mWindow.setAttributes(attributes);
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Holds options until build() and also acts as the popup's dismiss listener, so every close
     * restores the window alpha.
     */
    public static class Builder implements PopupWindow.OnDismissListener {
        private Context mContext;
        private int mLayoutResId;
        private int mWidth;//宽度
        private int mHeight;//高度
        private int mAnimationStyle;//动画
        private boolean mTouchable = true; // 是否能触摸
        private boolean mFocusable = true;//是否获取焦点，默认为true
        private boolean mOutsideTouchable = true;//设置同意在外点击消失
        private boolean mBackgroundDarkEnable = false;//控制透明背景开启
        /**
         * Dim level used when dimming is on; the default 1 leaves the window fully opaque, and
         * values outside 0..1 become 0.7.
         */
        private float mDarkAlpha = 1f;
        private Drawable mDrawable;
        private HideTopPopWindow.ViewClickListener mListener;
        /**
         * "1" makes apply() label tv_top with cancel_top_course; any other value uses top_course.
         */
        private String mTopState="1";

        /**
         * Order matters: creating the instance resets the cached Builder, apply() then replaces
         * the shared popup and content view, and only then does the listener get the new views.
         */
        public HideTopPopWindow build(Context context) {
            this.mContext = context;
            HideTopPopWindow popWindow = new HideTopPopWindow();
            apply();
            if (mListener != null && mLayoutResId != 0) {
                mListener.getChildView(mPopupWindow, mContentView, mLayoutResId);
            }
            return popWindow;
        }

        private void apply() {
            if (mLayoutResId != 0) {
                // Inflated without a parent, so the root's layout params are not used; size comes
                // from setSize() or from measuring below.
                mContentView = LayoutInflater.from(mContext).inflate(mLayoutResId, null);
            }

            // Both sizes must be non-zero to be used; if either is 0 the popup wraps its content
            // in both directions.
            if (mWidth != 0 && mHeight != 0) {
                mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
            } else {
                mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            mPopupWindow.setTouchable(mTouchable);

            mPopupWindow.setFocusable(mFocusable);

            mPopupWindow.setOutsideTouchable(mOutsideTouchable);

            if (mDrawable != null) {
                mPopupWindow.setBackgroundDrawable(mDrawable);
            } else {
                //未设置背景时使用空的ColorDrawable
                mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            }

            // Only -1 skips this call; the default 0 is still passed to setAnimationStyle.
            if (mAnimationStyle != -1) {
                mPopupWindow.setAnimationStyle(mAnimationStyle);
            }

            // Measuring stores the wrapped size in mWidth and mHeight, so setSize(300, 0) ends
            // with both fields holding measured values.
            if (mWidth == 0 || mHeight == 0) {
                measureWidthAndHeight(mContentView);
                mWidth = mPopupWindow.getContentView().getMeasuredWidth();
                mHeight = mPopupWindow.getContentView().getMeasuredHeight();
            }

            if (mLayoutResId != 0) {
                // The inflated layout must contain a TextView with id tv_top.
                if (mTopState.equals("1")) {
                    ((TextView) mContentView.findViewById(R.id.tv_top)).setText(mContext.getResources().getString(R.string.cancel_top_course));
                }else {
                    ((TextView) mContentView.findViewById(R.id.tv_top)).setText(mContext.getResources().getString(R.string.top_course));
                }
            }


            //显示PopupWindow时，背景变暗

            Activity activity = (Activity) mContext;
            // The cast above needs build() to receive an Activity context.
            if (activity != null && mBackgroundDarkEnable) {
                float alpha = mDarkAlpha;
                // The negated range test also catches NaN: 1.5 or NaN becomes 0.7, while 0.3 is
                // kept.
                if (!(alpha >= 0 && alpha <= 1)) {
                    alpha = 0.7f;
                }
                // Kept in the static field so dismiss() can undo the dimming later.
                mWindow = activity.getWindow();
                WindowManager.LayoutParams attributes = mWindow.getAttributes();
                attributes.alpha = alpha;
                mWindow.setAttributes(attributes);
            }
            // Routes every close of the popup, including outside touches, through onDismiss() so
            // the window alpha is restored.
            mPopupWindow.setOnDismissListener(this);
            mPopupWindow.update();
        }

        @Override
        public void onDismiss() {
            dismiss();
        }

        /**
         * 以AT_MOST模式测量contentView的宽高
         */
        private void measureWidthAndHeight(View view) {
            // (1 << 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST with it lets
            // the content take its natural size.
            view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                    View.MeasureSpec.AT_MOST));
        }

        /**
         * 设置PopupWindow的contentView
         */
        public Builder setView(int layoutResId) {
            // Clearing the old content makes apply() inflate the new layout.
            mContentView = null;
            this.mLayoutResId = layoutResId;
            return this;
        }

        /**
         * 设置宽高
         */
        public Builder setSize(int width, int height) {
            // Leaving either value at 0 falls back to wrap-content plus measuring in apply().
            this.mWidth = width;
            this.mHeight = height;
            return this;
        }

        /**
         * 设置背景
         */
        public Builder setBackgroundDrawable(Drawable drawable) {
            this.mDrawable = drawable;
            return this;
        }

        /**
         * 设置背景变暗
         */
        public Builder setBackgroundDarkEnable(boolean backgroundDarkEnable) {
            this.mBackgroundDarkEnable = backgroundDarkEnable;
            return this;
        }

        public Builder setBackgroundAlpha(float dackAlpha) {
            this.mDarkAlpha = dackAlpha;
            return this;

        }

        /**
         * 设置外部是否可以点击
         */
        public Builder setOutsideTouchable(boolean touchable) {
            this.mOutsideTouchable = touchable;
            return this;
        }


        /**
         * 是否能触摸
         */
        public Builder setTouchable(boolean touchable) {
            this.mTouchable = touchable;
            return this;
        }

        /**
         * 设置弹窗动画
         */
        public Builder setAnimationStyle(int animationStyle) {
            this.mAnimationStyle = animationStyle;
            return this;
        }

        /**
         * 是否可以获取焦点
         */
        public Builder setFocusable(boolean focusable) {
            this.mFocusable = focusable;
            return this;
        }

        /**
         * 设置View点击事件
         */
        public Builder setViewOnClickListener(HideTopPopWindow.ViewClickListener listener) {
            this.mListener = listener;
            return this;
        }

        public Builder setTopState(String state) {
            this.mTopState = state;
            return this;

        }

    }

}
