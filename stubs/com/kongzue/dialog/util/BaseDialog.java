// Stand-in for Kongzue DialogV3 BaseDialog: a borderless full-window android.app.Dialog whose content
// view sits centred or at an edge (ALIGN); a tap outside the content or Back closes it when cancelable.
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import com.kongzue.dialog.interfaces.OnDismissListener;

public abstract class BaseDialog {
    public enum ALIGN { DEFAULT, TOP, BOTTOM, LEFT, RIGHT }

    protected Dialog dialog;
    protected RelativeLayout root;
    protected View content;
    protected ALIGN align = ALIGN.DEFAULT;
    protected boolean cancelable = DialogSettings.cancelable;
    protected RelativeLayout.LayoutParams contentParams;
    private OnDismissListener onDismissListener;

    protected void create(Context context, View view, int dimColor) {
        content = view;
        root = new RelativeLayout(context);
        root.setBackgroundColor(dimColor);
        root.setOnClickListener(v -> { if (cancelable) doDismiss(); });
        view.setClickable(true);
        root.addView(view);
        applyParams();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            w.setDimAmount(0f);
            w.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(d -> { if (onDismissListener != null) onDismissListener.onDismiss(); });
        dialog.show();
    }

    protected void applyParams() {
        if (content == null) return;
        RelativeLayout.LayoutParams lp = contentParams != null ? new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) contentParams)
                : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (align) {
            case TOP: lp.addRule(RelativeLayout.ALIGN_PARENT_TOP); lp.addRule(RelativeLayout.CENTER_HORIZONTAL); break;
            case BOTTOM: lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); lp.addRule(RelativeLayout.CENTER_HORIZONTAL); break;
            case LEFT: lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT); lp.addRule(RelativeLayout.CENTER_VERTICAL); break;
            case RIGHT: lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); lp.addRule(RelativeLayout.CENTER_VERTICAL); break;
            default: lp.addRule(RelativeLayout.CENTER_IN_PARENT); break;
        }
        content.setLayoutParams(lp);
    }

    public void setOnDismissListener(OnDismissListener listener) { onDismissListener = listener; }

    public boolean isShow() { return dialog != null && dialog.isShowing(); }

    public void doDismiss() { if (dialog != null && dialog.isShowing()) dialog.dismiss(); }
}
