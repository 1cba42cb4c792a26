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

    protected Dialog appDialog;
    /** The shown android Dialog as callers reach it: dialog.get().getDialog(). */
    public class Holder { public Dialog getDialog() { return appDialog; } }
    private final Holder holder = new Holder();
    public final java.lang.ref.WeakReference<Holder> dialog = new java.lang.ref.WeakReference<>(holder);
    protected RelativeLayout root;
    protected View content;
    protected ALIGN align = ALIGN.DEFAULT;
    protected boolean cancelable = DialogSettings.cancelable;
    protected RelativeLayout.LayoutParams contentParams;
    private OnDismissListener onDismissListener;
    /** The dialogs now showing; unloadAllDialog closes them all. */
    private static final java.util.List<BaseDialog> showing = new java.util.ArrayList<>();

    public static void unloadAllDialog() { for (BaseDialog d : new java.util.ArrayList<>(showing)) d.doDismiss(); }

    protected void create(Context context, View view, int dimColor) {
        content = view;
        root = new RelativeLayout(context);
        root.setBackgroundColor(dimColor);
        root.setOnClickListener(v -> { if (cancelable) doDismiss(); });
        view.setClickable(true);
        root.addView(view);
        applyParams();
        appDialog = new Dialog(context);
        appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appDialog.setContentView(root);
        Window w = appDialog.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            w.setDimAmount(0f);
            w.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        appDialog.setCancelable(cancelable);
        appDialog.setOnDismissListener(d -> { showing.remove(this); if (onDismissListener != null) onDismissListener.onDismiss(); });
        appDialog.show();
        showing.add(this);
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

    public boolean isShow() { return appDialog != null && appDialog.isShowing(); }

    public void doDismiss() { if (appDialog != null && appDialog.isShowing()) appDialog.dismiss(); }
}
