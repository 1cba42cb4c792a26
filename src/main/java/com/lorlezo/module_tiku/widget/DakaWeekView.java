/*
 * Draws each day cell of a single-week row for the check-in calendar, with the same look as the
 * month grid. Each cell gets an inset rounded background colored for today, a marked day or a
 * plain day, then the day number, and a fixed label on marked days. There is no y argument, so
 * every vertical coordinate is measured from the row's top at 0. Sizes are computed once in the
 * constructor. onDrawText recolors the shared paints per cell before drawing, and the selection
 * and scheme hooks draw nothing.
 */
package com.lorlezo.module_tiku.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.blankj.utilcode.util.SizeUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.lorlezo.lib_model.util.SkinManagerUtils;
import com.lorlezo.module_tiku.R;

public class DakaWeekView extends WeekView {
    private int mPadding;

    private float mPointRadius;
    /**
     * One paint reused for every cell background; onDrawText sets its color on each call before
     * drawing.
     */
    private Paint mDayBgPaint = new Paint();
    private int mTopBottomPadding;

    public DakaWeekView(Context context) {
        super(context);
        mDayBgPaint.setAntiAlias(true);
        mDayBgPaint.setStyle(Paint.Style.FILL);
        mDayBgPaint.setColor(SkinManagerUtils.getColor(context, R.color.color_FF8E38));
        mCurDayTextPaint.setFakeBoldText(false);
        mCurDayTextPaint.setColor(SkinManagerUtils.getColor(context, R.color.color_333333));
        mCurMonthTextPaint.setTextSize(dipToPx(context, 13));
        mSchemeTextPaint.setTextSize(dipToPx(context, 8));

        mPadding = dipToPx(getContext(), 2.5f);
        mTopBottomPadding = dipToPx(getContext(), 4);


        mPointRadius = dipToPx(context, 6);
    }


    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // Reset on each call so the day number is always drawn at 13dp, whatever size the shared
        // paint held before.
        mCurMonthTextPaint.setTextSize(dipToPx(getContext(), 13));

        // The current day is tested first, so a marked current day still shows white text on the
        // orange background rather than the marked style.
        if (calendar.isCurrentMonth() && calendar.isCurrentDay()) {
            mCurMonthTextPaint.setColor(SkinManagerUtils.getColor(getContext(), R.color.white_ffffff));
            mSchemeTextPaint.setColor(SkinManagerUtils.getColor(getContext(), R.color.white_ffffff));
            mDayBgPaint.setColor(SkinManagerUtils.getColor(getContext(), R.color.color_FF8E38));
        } else if (hasScheme) {
            mCurMonthTextPaint.setColor(SkinManagerUtils.getColor(getContext(), R.color.black_000000));
            mSchemeTextPaint.setColor(SkinManagerUtils.getColor(getContext(), R.color.gray_666666));
            mDayBgPaint.setColor(SkinManagerUtils.getColor(getContext(), R.color.color_E6F3FF));
        } else {
            mCurMonthTextPaint.setColor(SkinManagerUtils.getColor(getContext(), R.color.black_000000));
            mSchemeTextPaint.setColor(SkinManagerUtils.getColor(getContext(), R.color.gray_666666));
            mDayBgPaint.setColor(SkinManagerUtils.getColor(getContext(), R.color.gray_f0f0f0));
        }

        // Top and bottom are measured from 0 because a week row draws one band. A 50px-high row
        // with a 4px inset fills y 4 to 46.
        canvas.drawRoundRect(x + mPadding, mTopBottomPadding, x + mItemWidth - mPadding, mItemHeight - mTopBottomPadding, mPointRadius, mPointRadius, mDayBgPaint);


        final Paint.FontMetrics fontMetrics = mCurMonthTextPaint.getFontMetrics();
        float baseLine = (Math.abs(fontMetrics.ascent) - fontMetrics.descent);

        canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine - dipToPx(getContext(), 8), mCurMonthTextPaint);
        if (hasScheme) {
            mSchemeTextPaint.setTextSize(SizeUtils.dp2px(8));
            // The label baseline sits 11dp above the bottom inset, below the number, which is
            // lifted 8dp above the library baseline.
            canvas.drawText("已打卡", cx, mItemHeight - mTopBottomPadding - dipToPx(getContext(), 11), mSchemeTextPaint);
        }
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
    }

    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
