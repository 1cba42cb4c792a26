// Stand-in for CalendarView's WeekView: one row, the week (from Sunday) holding the selected day (or
// today), drawn by the subclass's hooks.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {
    public WeekView(Context context) { super(context); }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override protected void onMeasure(int w, int h) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), w), mItemHeight);
    }

    @Override protected void onDraw(Canvas canvas) {
        prepare();
        java.util.Calendar c = java.util.Calendar.getInstance();
        Calendar sel = mParent != null ? mParent.selected : null;
        if (sel != null) c.setTimeInMillis(sel.getTimeInMillis());
        // This stub always starts the week on Sunday, while the real CalendarView can start it on
        // Monday or Saturday when configured to.
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 7; i++) {
            Calendar d = withScheme(Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH)));
            int x = i * mItemWidth;
            boolean scheme = hasScheme(d), selected = isSelected(d);
            if (selected) {
                if (onDrawSelected(canvas, d, x, scheme) && scheme) onDrawScheme(canvas, d, x);
            } else if (scheme) {
                onDrawScheme(canvas, d, x);
            }
            onDrawText(canvas, d, x, scheme, selected);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }
}
