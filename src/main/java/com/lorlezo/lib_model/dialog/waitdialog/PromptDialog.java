/*
 * A small centred prompt built in code from a vertical box holding a spinner and a text on a
 * rounded translucent-black background. It is a single reusable dialog: every show method updates
 * the spinner and text and shows the dialog only if it is not already visible. Only the loading
 * methods set cancelability, and the setting is kept for later success, error or info calls.
 */
package com.lorlezo.lib_model.dialog.waitdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small centred prompt: a loading spinner with text, or a success / error / info message.
 */
public class PromptDialog extends Dialog {

    private final Activity activity;
    private final ProgressBar progress;
    private final TextView text;

    public PromptDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels: at density 2.0 this is 32 px of padding and a 16 px corner
        // radius.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // An ARGB colour: alpha 0xCC (about 80 % opaque) black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        progress = new ProgressBar(activity);
        text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        box.addView(progress);
        box.addView(text);
        setContentView(box);
        if (getWindow() != null) {
            // An empty GradientDrawable replaces the default dialog frame, so only the rounded box
            // is seen.
            getWindow().setBackgroundDrawable(new GradientDrawable());
            // Does not darken the screen behind the prompt.
            getWindow().setDimAmount(0f);
        }
    }

    public void showLoading(String content) {
        showLoading(content, true);
    }

    public void showLoading(String content, boolean cancelable) {
        // Stays in force after this call, so showError after showLoading(x, false) is still not
        // cancelable.
        setCancelable(cancelable);
        show(content, true);
    }

    public void showSuccess(String content) {
        show(content, false);
    }

    /**
     * Success, error and info behave the same: text without the spinner.
     */
    public void showError(String content) {
        show(content, false);
    }

    public void showInfo(String content) {
        show(content, false);
    }

    private void show(String content, boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        text.setText(content);
        // Null or empty content hides the text, leaving only the spinner or an empty box.
        text.setVisibility(content == null || content.isEmpty() ? View.GONE : View.VISIBLE);
        // Skips showing for a finishing activity, whose window may already be gone. If the dialog
        // is already visible, only its contents change.
        if (!activity.isFinishing() && !isShowing()) {
            show();
        }
    }

    /**
     * Safe to call when the dialog is hidden, since it dismisses only a showing dialog.
     */
    public void dismissImmediately() {
        if (isShowing()) {
            dismiss();
        }
    }
}
