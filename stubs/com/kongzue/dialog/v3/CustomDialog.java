// Stand-in for Kongzue DialogV3 CustomDialog: shows a layout, lets the caller bind it, dismisses.
package com.kongzue.dialog.v3;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.kongzue.dialog.util.BaseDialog;

public class CustomDialog extends BaseDialog {
    public interface OnBindView { void onBind(CustomDialog dialog, View v); }

    public static CustomDialog show(AppCompatActivity context, int layoutResId, OnBindView onBindView) {
        CustomDialog d = new CustomDialog();
        View v = LayoutInflater.from(context).inflate(layoutResId, new FrameLayout(context), false);
        d.create(context, v, 0x66000000);
        if (onBindView != null) onBindView.onBind(d, v);
        return d;
    }

    public CustomDialog setAlign(ALIGN align) { this.align = align; applyParams(); return this; }
    public CustomDialog setCancelable(boolean enable) { cancelable = enable; if (appDialog != null) appDialog.setCancelable(enable); return this; }
    public CustomDialog setCustomLayoutParams(RelativeLayout.LayoutParams params) { contentParams = params; applyParams(); return this; }
    /** Shows the dialog again if it is not showing (the static show already shows it). */
    public CustomDialog show() { if (appDialog != null && !appDialog.isShowing()) appDialog.show(); return this; }
    /** Full screen: no dimmed backdrop around the content. */
    public CustomDialog setFullScreen(boolean fullScreen) { if (root != null) root.setBackgroundColor(fullScreen ? 0 : 0x66000000); return this; }
}
