// Stand-in for CalendarView's shared day-cell view: the paints and cell sizes subclasses draw with.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public abstract class BaseView extends View {
    protected Paint mCurMonthTextPaint = text(0xFF111111), mOtherMonthTextPaint = text(0xFFE1E1E1),
            mCurMonthLunarTextPaint = text(0xFFCFCFCF), mOtherMonthLunarTextPaint = text(0xFFE1E1E1),
            mSchemeTextPaint = text(0xFF111111), mSchemeLunarTextPaint = text(0xFFCFCFCF),
            mCurDayTextPaint = text(0xFFFF0000), mSelectTextPaint = text(Color.WHITE),
            mSchemePaint = fill(0xFFEFEFEF), mSelectedPaint = fill(0x80CFCFCF);
    protected int mItemWidth, mItemHeight;
    protected float mTextBaseLine;
    CalendarView mParent;
    private int hookedWidth = -1;

    public BaseView(Context context) {
        super(context);
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mCurDayTextPaint, mSelectTextPaint}) p.setTextSize(14 * sp);
        for (Paint p : new Paint[]{mCurMonthLunarTextPaint, mOtherMonthLunarTextPaint, mSchemeLunarTextPaint}) p.setTextSize(10 * sp);
        mItemHeight = Math.round(56 * context.getResources().getDisplayMetrics().density);
    }

    private static Paint text(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(color);
        return p;
    }

    private static Paint fill(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        return p;
    }

    /** Called before drawing whenever the cell size has changed. */
    protected void onPreviewHook() { }

    void prepare() {
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics m = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - m.descent + (m.bottom - m.top) / 2;
        if (hookedWidth != mItemWidth) { hookedWidth = mItemWidth; onPreviewHook(); }
    }

    boolean hasScheme(Calendar c) { return mParent != null && mParent.scheme(c) != null; }
    protected boolean isSelected(Calendar c) { return mParent != null && c.equals(mParent.selected); }

    /** The day with its scheme marks, if any. */
    Calendar withScheme(Calendar c) {
        Calendar s = mParent != null ? mParent.scheme(c) : null;
        c.setSchemes(s != null ? s.getSchemes() : null);
        return c;
    }
}
