// Stand-in for Kongzue DialogV3 TipDialog: shows a custom view briefly (1.5 s) in the middle of the screen.
package com.kongzue.dialog.v3;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {
    private AppCompatActivity activity;
    private View customView;

    public static TipDialog build(AppCompatActivity activity) {
        TipDialog d = new TipDialog();
        d.activity = activity;
        return d;
    }

    public TipDialog setCustomView(View view) { customView = view; return this; }

    public TipDialog show() {
        create(activity, customView, 0);
        customView.postDelayed(this::doDismiss, 1500);
        return this;
    }
}
