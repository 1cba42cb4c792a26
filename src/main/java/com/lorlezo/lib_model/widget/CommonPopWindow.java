/*
 * Wraps a PopupWindow and, when dimming was asked for with an Activity, lowers that activity
 * window's alpha on show and puts it back to 1 on dismiss. The dismiss listener set in the
 * constructor restores the alpha however the popup closes, including by an outside touch.
 */
package com.lorlezo.lib_model.widget;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup built by CommonPopBuilder; dims the activity window while shown when asked to.
 */
public class CommonPopWindow {

    private final PopupWindow mPopupWindow;
    private final Window mWindow;
    private final float mDarkAlpha;

    CommonPopWindow(PopupWindow popupWindow, Activity activity, boolean darkEnable, float darkAlpha) {
        mPopupWindow = popupWindow;
        // A null window makes every setAlpha call do nothing.
        mWindow = darkEnable && activity != null ? activity.getWindow() : null;
        // Out-of-range values such as 1.5 or -0.2 become 0.7.
        mDarkAlpha = darkAlpha >= 0 && darkAlpha <= 1 ? darkAlpha : 0.7f;
        mPopupWindow.setOnDismissListener(() -> setAlpha(1f));
    }

    private void setAlpha(float alpha) {
        if (mWindow != null) {
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            attributes.alpha = alpha;
            mWindow.setAttributes(attributes);
        }
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public CommonPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        setAlpha(mDarkAlpha);
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public CommonPopWindow showAsDown(View anchor) {
        setAlpha(mDarkAlpha);
        mPopupWindow.showAsDropDown(anchor);
        return this;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // The alpha is reset here even when the popup was not showing. When it was showing, the
        // dismiss listener resets it as well.
        setAlpha(1f);
    }
}
