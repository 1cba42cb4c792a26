// Stand-in for CalendarView's MonthView: a month grid (weeks from Sunday, neighbouring days filling
// the first and last rows); each cell is drawn by the subclass's hooks, and a tap selects its day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;

public abstract class MonthView extends BaseView {
    int year, month;
    private final List<Calendar> days = new ArrayList<>();

    public MonthView(Context context) { super(context); }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    void setMonth(int y, int m) {
        year = y; month = m;
        days.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        // Weeks here always start on Sunday, with no setting to change it, while the real
        // CalendarView can start weeks on Sunday, Monday or Saturday as the app configures.
        int lead = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int length = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        int cells = (int) Math.ceil((lead + length) / 7.0) * 7;
        for (int i = 0; i < cells; i++) {
            Calendar d = Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            d.currentMonth = d.getMonth() == m;
            days.add(d);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        requestLayout();
        invalidate();
    }

    @Override protected void onMeasure(int w, int h) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), w), mItemHeight * 6);
    }

    @Override protected void onDraw(Canvas canvas) {
        prepare();
        for (int i = 0; i < days.size(); i++) {
            Calendar c = withScheme(days.get(i));
            int x = (i % 7) * mItemWidth, y = (i / 7) * mItemHeight;
            boolean scheme = hasScheme(c), selected = isSelected(c) && c.isCurrentMonth();
            if (selected) {
                if (onDrawSelected(canvas, c, x, y, scheme) && scheme) onDrawScheme(canvas, c, x, y);
            } else if (scheme) {
                onDrawScheme(canvas, c, x, y);
            }
            onDrawText(canvas, c, x, y, scheme, selected);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mParent != null) {
            int i = (int) (e.getY() / mItemHeight) * 7 + Math.min(6, (int) (e.getX() / mItemWidth));
            if (i >= 0 && i < days.size()) mParent.onDayClick(days.get(i));
        }
        return true;
    }
}
