// Stand-in for PickerView TimePickerView: year, month and day wheels (NumberPickers) held to the
// range given, in the caller's layout (inside its view with id "timepicker" when there is one)
// shown at the bottom of the screen; returnData() hands the picked date to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder b;
    private final Dialog dialog;
    private final NumberPicker year, month, day;
    private final View root;

    public TimePickerView(TimePickerBuilder builder) {
        b = builder;
        android.content.Context c = b.context;
        LinearLayout wheels = new LinearLayout(c);
        wheels.setGravity(Gravity.CENTER);
        wheels.setBackgroundColor(b.bgColor);
        year = wheel(wheels);
        month = wheel(wheels);
        day = wheel(wheels);
        if (b.layoutRes != 0) {
            root = LayoutInflater.from(c).inflate(b.layoutRes, new FrameLayout(c), false);
            int id = c.getResources().getIdentifier("timepicker", "id", c.getPackageName());
            View holder = id != 0 ? root.findViewById(id) : null;
            ViewGroup target = holder instanceof ViewGroup ? (ViewGroup) holder : root instanceof ViewGroup ? (ViewGroup) root : null;
            if (target != null) target.addView(wheels, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (b.customListener != null) b.customListener.customLayout(root);
        } else {
            root = wheels;
        }
        Calendar now = Calendar.getInstance();
        // A missing start or end falls back to today here, so with neither set only this year can
        // be picked; PickerView defaults to 1900 through 2100.
        Calendar start = b.startDate != null ? b.startDate : now, end = b.endDate != null ? b.endDate : now;
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(Math.max(start.get(Calendar.YEAR), end.get(Calendar.YEAR)));
        year.setValue(Math.max(year.getMinValue(), Math.min(now.get(Calendar.YEAR), year.getMaxValue())));
        NumberPicker.OnValueChangeListener fix = (p, o, n) -> clamp();
        year.setOnValueChangedListener(fix);
        month.setOnValueChangedListener(fix);
        clamp();
        month.setValue(now.get(Calendar.MONTH) + 1);
        clamp();
        day.setValue(now.get(Calendar.DAY_OF_MONTH));

        // This stub always uses a Dialog, while PickerView by default adds its view to the
        // activity's decor view and uses a dialog only when asked to.
        dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(b.cancelable);
        dialog.setCanceledOnTouchOutside(b.cancelable);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker p = new NumberPicker(b.context);
        p.setWrapSelectorWheel(b.cyclic);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Only the selected-text colour is set, and only from API 29; textColorOut goes unused,
        // though PickerView draws the outer items in it.
        if (Build.VERSION.SDK_INT >= 29) p.setTextColor(b.textColorCenter);
        parent.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** Keeps the month and day wheels inside the range and the month's length. */
    private void clamp() {
        Calendar s = b.startDate, e = b.endDate;
        int y = year.getValue();
        int minM = s != null && y == s.get(Calendar.YEAR) ? s.get(Calendar.MONTH) + 1 : 1;
        int maxM = e != null && y == e.get(Calendar.YEAR) ? e.get(Calendar.MONTH) + 1 : 12;
        month.setMinValue(minM);
        month.setMaxValue(Math.max(minM, maxM));
        int m = month.getValue();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(y, m - 1, 1);
        int minD = s != null && y == s.get(Calendar.YEAR) && m == s.get(Calendar.MONTH) + 1 ? s.get(Calendar.DAY_OF_MONTH) : 1;
        int maxD = e != null && y == e.get(Calendar.YEAR) && m == e.get(Calendar.MONTH) + 1 ? e.get(Calendar.DAY_OF_MONTH) : cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setMinValue(minD);
        day.setMaxValue(Math.max(minD, maxD));
        month.setWrapSelectorWheel(b.cyclic);
        day.setWrapSelectorWheel(b.cyclic);
    }

    public void show() { dialog.show(); }

    public void dismiss() { dialog.dismiss(); }

    public void returnData() {
        if (b.timeSelectListener == null) return;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year.getValue(), month.getValue() - 1, day.getValue());
        b.timeSelectListener.onTimeSelect(cal.getTime(), root);
    }
}
