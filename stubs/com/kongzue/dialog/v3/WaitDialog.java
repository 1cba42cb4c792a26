// Stand-in for Kongzue DialogV3 WaitDialog: one spinner-and-message dialog at a time, closed by dismiss().
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.kongzue.dialog.util.BaseDialog;

public class WaitDialog extends BaseDialog {
    private static WaitDialog current;
    private TextView messageView;

    /** Changes the text under the spinner. */
    public WaitDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public static WaitDialog show(AppCompatActivity context, String message) {
        dismiss();
        WaitDialog d = new WaitDialog();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = Math.round(20 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setText(message);
        box.addView(tv);
        d.messageView = tv;
        d.cancelable = false;
        d.create(context, box, 0);
        current = d;
        return d;
    }

    public static void dismiss() {
        if (current != null) { current.doDismiss(); current = null; }
    }
}
