// Stand-in for PickerView TimePickerBuilder: the settings of a year-month-day picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import java.util.Calendar;

public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener timeSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public Calendar startDate, endDate;
    public boolean cyclic, cancelable = true;
    public int textColorCenter = 0xFF2A2A2A, textColorOut = 0xFFA8A8A8, bgColor = 0xFFFFFFFF, titleBgColor = 0xFFF5F5F5;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    public TimePickerBuilder setLayoutRes(int res, CustomListener listener) { layoutRes = res; customListener = listener; return this; }
    public TimePickerBuilder setRangDate(Calendar start, Calendar end) { startDate = start; endDate = end; return this; }
    public TimePickerBuilder isCyclic(boolean cyclic) { this.cyclic = cyclic; return this; }
    public TimePickerBuilder setTextColorCenter(int color) { textColorCenter = color; return this; }
    public TimePickerBuilder setTextColorOut(int color) { textColorOut = color; return this; }
    public TimePickerBuilder setBgColor(int color) { bgColor = color; return this; }
    public TimePickerBuilder setTitleBgColor(int color) { titleBgColor = color; return this; }
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

    public TimePickerView build() { return new TimePickerView(this); }
}
