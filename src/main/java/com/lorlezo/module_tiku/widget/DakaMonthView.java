/*
 * Draws each day cell of a month grid for a check-in calendar. Each cell gets an inset rounded
 * background whose color marks today, a marked day or a plain day, then the day number, and a
 * small fixed label under the number on marked days. The constructor computes paddings, corner
 * radius and text sizes in pixels once. onDrawText recolors the shared paints for every cell
 * before drawing, so the order of choosing colors and then drawing must be kept. The selection and
 * scheme hooks draw nothing, leaving all visuals to onDrawText.
 */
package com.lorlezo.module_tiku.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.blankj.utilcode.util.SizeUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.lorlezo.lib_model.util.SkinManagerUtils;
import com.lorlezo.module_tiku.R;

public class DakaMonthView extends MonthView {

    private int mPadding;

    private float mPointRadius;
    private Context mContext;
    /**
     * Background paint shared by all cells; its color is overwritten for every cell in onDrawText,
     * so no cell inherits the previous cell's color.
     */
    private Paint mDayBgPaint = new Paint();
    private int mTopBottomPadding;

    public DakaMonthView(Context context) {
        super(context);
        mContext = context;
        mCurMonthTextPaint.setTextSize(dipToPx(context, 13));
        mSchemeTextPaint.setTextSize(dipToPx(context, 8));
        mDayBgPaint.setAntiAlias(true);
        mDayBgPaint.setStyle(Paint.Style.FILL);
        mDayBgPaint.setColor(SkinManagerUtils.getColor(mContext, R.color.color_FF8E38));
        mPadding = dipToPx(getContext(), 2.5f);
        mTopBottomPadding = dipToPx(getContext(), 4);

        mPointRadius = dipToPx(context, 6);
        mCurDayTextPaint.setFakeBoldText(false);
        mCurDayTextPaint.setColor(SkinManagerUtils.getColor(mContext, R.color.color_333333));
        Paint.FontMetrics metrics = mSchemeTextPaint.getFontMetrics();

    }

    @Override
    protected void onPreviewHook() {

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        mCurMonthTextPaint.setTextSize(dipToPx(getContext(), 13));
        // Today wins over a marked day: a marked current day still gets the white-on-orange style,
        // because this branch is tested first.
        if (calendar.isCurrentMonth() && calendar.isCurrentDay()) {
            mCurMonthTextPaint.setColor(SkinManagerUtils.getColor(mContext, R.color.white_ffffff));
            mSchemeTextPaint.setColor(SkinManagerUtils.getColor(mContext, R.color.white_ffffff));
            mDayBgPaint.setColor(SkinManagerUtils.getColor(mContext, R.color.color_FF8E38));
        } else if (hasScheme) {
            mCurMonthTextPaint.setColor(SkinManagerUtils.getColor(mContext, R.color.black_000000));
            mSchemeTextPaint.setColor(SkinManagerUtils.getColor(mContext, R.color.gray_666666));
            mDayBgPaint.setColor(SkinManagerUtils.getColor(mContext, R.color.color_E6F3FF));
        } else {
            mCurMonthTextPaint.setColor(SkinManagerUtils.getColor(mContext, R.color.black_000000));
            mSchemeTextPaint.setColor(SkinManagerUtils.getColor(mContext, R.color.gray_666666));
            mDayBgPaint.setColor(SkinManagerUtils.getColor(mContext, R.color.gray_f0f0f0));
        }

        // Insets the background inside the mItemWidth by mItemHeight cell at (x, y). For example,
        // at density 2 mPadding is (int)(5 + 0.5) = 5, so in a 40px-wide cell the rect spans x+5
        // to x+35.
        canvas.drawRoundRect(x + mPadding, y + mTopBottomPadding, x + mItemWidth - mPadding, y + mItemHeight - mTopBottomPadding, mPointRadius, mPointRadius, mDayBgPaint);

        int cx = x + mItemWidth / 2;
        final Paint.FontMetrics fontMetrics = mCurMonthTextPaint.getFontMetrics();
        float baseLine = y + (Math.abs(fontMetrics.ascent) - fontMetrics.descent);

        // The number is raised 8dp above the library baseline and the label sits 11dp above the
        // bottom inset, so both stay inside the background.
        canvas.drawText(String.valueOf(calendar.getDay()), cx, y + mTextBaseLine - dipToPx(getContext(), 8), mCurMonthTextPaint);
        if (hasScheme) {
            mSchemeTextPaint.setTextSize(SizeUtils.dp2px(8));
            canvas.drawText("已打卡", cx, (y + mItemHeight) - mTopBottomPadding - dipToPx(getContext(), 11), mSchemeTextPaint);
        }
    }

    /**
     * Converts dp to pixels, adding 0.5 before truncating so the result rounds to nearest. For
     * example, 13dp at density 2.75 gives 35.75 + 0.5 = 36.25, so 36.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
