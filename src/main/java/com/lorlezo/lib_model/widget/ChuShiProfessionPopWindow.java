/*
 * Builds a popup for choosing how the preliminary ranking is sorted. The nested Builder collects
 * size, focus, outside touch, the dismiss listener, the click listener and the background alpha.
 * create inflates pop_chushi_profession, applies these settings to a new window, then hands the
 * window, the view and the layout id to the click listener so it can bind the rows. The
 * constructor is private, so Builder.create is the only way to obtain one.
 */
package com.lorlezo.lib_model.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.lorlezo.lib_model.R;

/**
 * Drop-down choice of how the preliminary ranking is sorted (by profession or research
 * direction); the listener binds the rows of the inflated layout.
 */
public class ChuShiProfessionPopWindow extends PopupWindow {

    public interface ViewClickListener {
        /**
         * Called once from create, after all settings are applied and before the window is
         * returned, so click handlers can dismiss the window.
         */
        void getChildView(PopupWindow window, View view, int layoutResId);
    }

    private ChuShiProfessionPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Width and height stay 0 unless they are set, and they are passed to the window as they
         * are.
         */
        private int mWidth;
        private int mHeight;
        /**
         * setOutSideDismiss and setOutsideTouchable both end up enabling outside touch.
         */
        private boolean mOutSideDismiss;
        private boolean mFocusable;
        private boolean mOutsideTouchable;
        /**
         * With the default of 255 the background is opaque black.
         */
        private int mAlpha = 255;
        private OnDismissListener mDismissListener;
        private ViewClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            mHeight = height;
            return this;
        }

        public Builder setOutSideDismiss(boolean outSideDismiss) {
            mOutSideDismiss = outSideDismiss;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            mFocusable = focusable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            mOutsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        public Builder setViewOnclickListener(ViewClickListener listener) {
            mListener = listener;
            return this;
        }

        /** Alpha (0 to 255) of the dark background behind the choices. */
        public Builder setAlpha(int alpha) {
            mAlpha = alpha;
            return this;
        }

        public ChuShiProfessionPopWindow create() {
            // The layout is inflated without a parent, so the size comes only from mWidth and
            // mHeight.
            View view = LayoutInflater.from(mContext).inflate(R.layout.pop_chushi_profession, null);
            ChuShiProfessionPopWindow window = new ChuShiProfessionPopWindow(view, mWidth, mHeight);
            window.setFocusable(mFocusable);
            // Either flag alone turns outside touch on.
            window.setOutsideTouchable(mOutsideTouchable || mOutSideDismiss);
            // The alpha darkens plain black: 128 gives half-transparent black.
            window.setBackgroundDrawable(new ColorDrawable(Color.argb(mAlpha, 0, 0, 0)));
            // A dismiss listener that was never set passes null, which leaves no listener.
            window.setOnDismissListener(mDismissListener);
            if (mListener != null) {
                mListener.getChildView(window, view, R.layout.pop_chushi_profession);
            }
            return window;
        }
    }
}
