/*
 * Collects popup settings and builds a CommonPopWindow without showing it. build inflates the
 * layout and creates a PopupWindow with the size, focus, outside-touch and background settings. It
 * fills tv_title and tv_son_title when text was given and wraps the popup in CommonPopWindow with
 * the dimming settings. Last, it passes the popup and the inflated view to the listener. Any
 * Context can be used, but dimming takes effect only when the Context is an Activity.
 */
package com.lorlezo.lib_model.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlezo.lib_model.R;

/**
 * Builder for a popup from a layout: size, background, dimming and touch rules; the listener gets
 * the inflated view to bind once the popup is built.
 */
public class CommonPopBuilder {

    public interface ViewClickListener {
        /**
         * Called after the CommonPopWindow wrapper exists, so the wrapper's dismiss listener is
         * already set. Setting another dismiss listener on the popup here replaces it, and the
         * activity's alpha would then no longer be restored.
         */
        void getChildView(PopupWindow popupWindow, View view, int layoutResId);
    }

    /**
     * setView must be called before build, because this resource id is what gets inflated.
     */
    private int mLayoutResId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Focus and outside touch are on by default.
     */
    private boolean mFocusable = true;
    private boolean mOutsideTouchable = true;
    private boolean mBackgroundDarkEnable = false;
    /**
     * The default of 1 leaves the window undimmed. CommonPopWindow replaces values outside 0 to 1
     * with 0.7.
     */
    private float mDarkAlpha = 1f;
    private Drawable mDrawable;
    private ViewClickListener mListener;
    private String mTitle;
    private String mSonTitle;

    public CommonPopBuilder setView(int layoutResId) {
        mLayoutResId = layoutResId;
        return this;
    }

    public CommonPopBuilder setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public CommonPopBuilder setBackgroundDrawable(Drawable drawable) {
        mDrawable = drawable;
        return this;
    }

    public CommonPopBuilder setBackgroundDarkEnable(boolean darkEnable) {
        mBackgroundDarkEnable = darkEnable;
        return this;
    }

    public CommonPopBuilder setBackgroundAlpha(float alpha) {
        mDarkAlpha = alpha;
        return this;
    }

    public CommonPopBuilder setFocusable(boolean focusable) {
        mFocusable = focusable;
        return this;
    }

    public CommonPopBuilder setOutsideTouchable(boolean outsideTouchable) {
        mOutsideTouchable = outsideTouchable;
        return this;
    }

    public CommonPopBuilder setViewOnClickListener(ViewClickListener listener) {
        mListener = listener;
        return this;
    }

    public CommonPopBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CommonPopBuilder setSonTitle(String sonTitle) {
        mSonTitle = sonTitle;
        return this;
    }

    public CommonPopWindow build(Context context) {
        View contentView = LayoutInflater.from(context).inflate(mLayoutResId, null);
        PopupWindow popupWindow = new PopupWindow(contentView, mWidth, mHeight);
        popupWindow.setFocusable(mFocusable);
        popupWindow.setOutsideTouchable(mOutsideTouchable);
        // Without a drawable, an empty ColorDrawable still gives the popup a transparent
        // background.
        popupWindow.setBackgroundDrawable(mDrawable != null ? mDrawable : new ColorDrawable());
        setText(contentView, R.id.tv_title, mTitle);
        setText(contentView, R.id.tv_son_title, mSonTitle);
        CommonPopWindow window = new CommonPopWindow(popupWindow,
                context instanceof Activity ? (Activity) context : null, mBackgroundDarkEnable, mDarkAlpha);
        if (mListener != null) {
            mListener.getChildView(popupWindow, contentView, mLayoutResId);
        }
        return window;
    }

    private static void setText(View root, int id, String text) {
        View view = root.findViewById(id);
        // A null text, a missing view or a view that is not a TextView leaves the layout
        // unchanged.
        if (text != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
