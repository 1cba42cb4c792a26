// Stand-in for CalendarView (com.haibin.calendarview): a week-day bar over a pager of months within
// a date range. The month cells are drawn by the MonthView class named in the layout's month_view
// attribute (or a plain one); scheme dates are marked, a tapped day is selected and reported, and
// paging reports the month shown.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener { void onMonthChange(int year, int month); }

    private final ViewPager pager;
    private final String monthViewClass;
    private final Calendar today;
    private Calendar min = Calendar.of(1971, 1, 1), max = Calendar.of(2055, 12, 31);
    private final Map<String, Calendar> schemes = new HashMap<>();
    Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;

    public CalendarView(Context context) { this(context, null); }
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String cls = attrs != null ? attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "month_view") : null;
        monthViewClass = cls;
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = Calendar.of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        LinearLayout bar = new LinearLayout(context);
        for (String d : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView tv = new TextView(context);
            tv.setText(d);
            tv.setGravity(Gravity.CENTER);
            bar.addView(tv, new LayoutParams(0, Math.round(32 * getResources().getDisplayMetrics().density), 1));
        }
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pager = new ViewPager(context) {
            @Override protected void onMeasure(int w, int h) {
                int height = Math.round(56 * getResources().getDisplayMetrics().density) * 6;
                super.onMeasure(w, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        };
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                int m = min.getMonth() - 1 + position;
                if (monthListener != null) monthListener.onMonthChange(min.getYear() + m / 12, m % 12 + 1);
            }
        });
        resetPages();
    }

    public int getCurYear() { return today.getYear(); }
    public int getCurMonth() { return today.getMonth(); }
    public int getCurDay() { return today.getDay(); }

    public void setOnCalendarSelectListener(OnCalendarSelectListener l) { selectListener = l; }
    public void setOnMonthChangeListener(OnMonthChangeListener l) { monthListener = l; }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        min = Calendar.of(minYear, minMonth, minDay);
        max = Calendar.of(maxYear, maxMonth, maxDay);
        resetPages();
    }

    public void setSchemeDate(Map<String, Calendar> map) {
        schemes.clear();
        if (map != null) for (Calendar c : map.values()) schemes.put(c.toString(), c);
        redraw();
    }

    Calendar scheme(Calendar day) { return schemes.get(day.toString()); }

    /** Shows the current month and selects today, reporting it as a non-click selection. */
    public void scrollToCurrent(boolean smooth) {
        pager.setCurrentItem(indexOf(today), smooth);
        if (inRange(today)) {
            selected = today;
            redraw();
            if (selectListener != null) selectListener.onCalendarSelect(today, false);
        }
    }

    void onDayClick(Calendar day) {
        if (!inRange(day)) {
            if (selectListener != null) selectListener.onCalendarOutOfRange(day);
            return;
        }
        selected = Calendar.of(day.getYear(), day.getMonth(), day.getDay());
        if (!day.isCurrentMonth()) pager.setCurrentItem(indexOf(day), true);
        redraw();
        if (selectListener != null) selectListener.onCalendarSelect(selected, true);
    }

    private boolean inRange(Calendar c) { return c.compareTo(min) >= 0 && c.compareTo(max) <= 0; }

    private int indexOf(Calendar c) {
        int i = (c.getYear() - min.getYear()) * 12 + c.getMonth() - min.getMonth();
        return Math.max(0, Math.min(i, monthCount() - 1));
    }

    private int monthCount() { return Math.max(1, (max.getYear() - min.getYear()) * 12 + max.getMonth() - min.getMonth() + 1); }

    private void redraw() {
        for (int i = 0; i < pager.getChildCount(); i++) pager.getChildAt(i).invalidate();
    }

    private void resetPages() {
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return monthCount(); }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                MonthView v = newMonthView();
                v.mParent = CalendarView.this;
                int m = min.getMonth() - 1 + position;
                v.setMonth(min.getYear() + m / 12, m % 12 + 1);
                container.addView(v);
                return v;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        pager.setCurrentItem(indexOf(selected != null ? selected : today), false);
    }

    private MonthView newMonthView() {
        if (monthViewClass != null) {
            try {
                return (MonthView) Class.forName(monthViewClass).getConstructor(Context.class).newInstance(getContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("month_view " + monthViewClass, e);
            }
        }
        return new PlainMonthView(getContext());
    }

    /** Day numbers, a grey disc under a scheme day and a darker one under the selected day. */
    static class PlainMonthView extends MonthView {
        PlainMonthView(Context c) { super(c); }

        @Override protected boolean onDrawSelected(Canvas canvas, Calendar c, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2f - 4, mSelectedPaint);
            return true;
        }

        @Override protected void onDrawScheme(Canvas canvas, Calendar c, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2f - 4, mSchemePaint);
        }

        @Override protected void onDrawText(Canvas canvas, Calendar c, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(c.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    !c.isCurrentMonth() ? mOtherMonthTextPaint : c.isCurrentDay() ? mCurDayTextPaint : hasScheme ? mSchemeTextPaint : mCurMonthTextPaint);
        }
    }
}
