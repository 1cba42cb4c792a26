/*
 * Draws a check-in month calendar: each day cell gets its day number, a check-in or gift icon
 * chosen from the day's scheme strings and its time relative to now, and a small "今" badge on
 * today. onPreviewHook builds the three icons before cells are painted, and onDrawScheme and
 * onDrawText then paint them per cell. The view registers with the default EventBus when built and
 * when attached, and unregisters when detached. Each time today's cell text is drawn, the shared
 * EventEnum.DAKA constant is posted carrying that cell's position and width.
 */
package com.lorlezo.module_tiku.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.lorlezo.lib_model.Event.EventEnum;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.SkinManagerUtils;
import com.lorlezo.module_tiku.R;

import java.io.FileInputStream;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DaKaRiLiMonthView extends MonthView {

    private Paint mTextPaint = new Paint();
    private Paint mPointPaint = new Paint();
    private Paint mCurrentDayPaint = new Paint();
    /**
     * Radius of today's badge circle, set to 6.5dp in onPreviewHook; the badge text is also offset
     * by half of it.
     */
    private int mRadius;
    private Context mContext;

    private Paint mBitmapPaint = new Paint();
    /**
     * Icon for the "已打卡" scheme; it stays null until onPreviewHook runs, so every draw site checks
     * it first.
     */
    private Bitmap bitmap1 = null;
    /**
     * Icon for the "未领取" scheme, drawn on today and on days not yet past.
     */
    private Bitmap bitmap2 = null;
    /**
     * Icon for the "已领取" scheme, drawn only in the today branch of onDrawText.
     */
    private Bitmap bitmap3 = null;

    private Paint mSchemeBasicPaint = new Paint();

    private float mSchemeBaseLine;

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast, e.g. 7dp at density 2.625
     * gives 18.375 + 0.5 = 18.875, truncated to 18.
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    private float mCircleRadius;//自定义的标记的圆形的半径
    private float mPointRadius;
    private int mPadding;//自定义的标记的圆形的padding


    /**
     * Registers on the bus here as well as on attach, so events can arrive before the view is
     * attached; the isRegistered check in onAttachedToWindow keeps the second registration from
     * happening.
     */
    public DaKaRiLiMonthView(Context context) {
        super(context);

        //日志标记的画笔
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);


        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setColor(Color.WHITE);



        EventBus.getDefault().register(this);
        this.mContext = context;
        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);

        mCurrentDayPaint.setColor(SkinManagerUtils.getColor(mContext, R.color.color_e8e8e8));



        //标记的画笔
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(Color.RED);




        // At density 3 these give 7dp = 21px, 3dp = 9px (9.5 truncated) and 2dp = 6px.
        mCircleRadius = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 3);
        mPointRadius = dipToPx(context, 2);


        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        //这个是控制日日子的位置。
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);

        // The inherited day-number paints are made non-bold once; their colours are overwritten
        // per cell in onDrawText.
        mCurDayTextPaint.setFakeBoldText(false);
        mCurDayTextPaint.setColor(SkinManagerUtils.getColor(mContext, R.color.color_333333));


        mOtherMonthTextPaint.setFakeBoldText(false);


        mCurMonthTextPaint.setFakeBoldText(false);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters before the super call so no bus event reaches a detached view; a later attach
     * registers it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onEvent(String kk) {
        if (kk.equals("daka")) {

        }

    }

    /**
     * Runs before the month cells are painted, once mItemWidth is known; each icon is rebuilt from
     * the night or day drawable and scaled to a third of the cell width, e.g. a 150px cell gives
     * 50px-wide icons with height kept in proportion.
     */
    @Override
    protected void onPreviewHook() {

        mRadius = SizeUtils.dp2px(6.5f);


        if (NightModeUtil.isNightMode()) {
            bitmap1 = fitBitmap(drawableToBitmap(SkinManagerUtils.getDrawable(mContext, R.drawable.icon_daka_yidaka_n)), mItemWidth / 3);//从drawable中得到bitmap
            bitmap2 = fitBitmap(drawableToBitmap(SkinManagerUtils.getDrawable(mContext, R.drawable.icon_daka_gift_n)), mItemWidth / 3);//从drawable中得到bitmap
            bitmap3 = fitBitmap(drawableToBitmap(SkinManagerUtils.getDrawable(mContext, R.drawable.icon_daka_gift_2_n)), mItemWidth / 3);//从drawable中得到bitmap
        } else {
            bitmap1 = fitBitmap(drawableToBitmap(SkinManagerUtils.getDrawable(mContext, R.drawable.icon_daka_yidaka)), mItemWidth / 3);//从drawable中得到bitmap
            bitmap2 = fitBitmap(drawableToBitmap(SkinManagerUtils.getDrawable(mContext, R.drawable.icon_daka_gift)), mItemWidth / 3);//从drawable中得到bitmap
            bitmap3 = fitBitmap(drawableToBitmap(SkinManagerUtils.getDrawable(mContext, R.drawable.icon_daka_gift_2)), mItemWidth / 3);//从drawable中得到bitmap

        }

    }

    /**
     * Paints no selection background and returns true; the selected state is shown only through
     * mSelectTextPaint in onDrawText.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        return true;
    }


    /**
     * Skips today entirely, since onDrawText draws today's icons. Earlier days show the check-in
     * icon for "已打卡", and days not earlier than now show the gift icon for "未领取". "已过期" is only
     * logged.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        java.util.Calendar calendarNow = java.util.Calendar.getInstance();
        if (!calendar.isCurrentDay()) {
            if (calendar.getTimeInMillis() < calendarNow.getTimeInMillis()) {
                for (Calendar.Scheme scheme : calendar.getSchemes()) {
                    if (scheme.getScheme().equals("已打卡")) {
                        if (bitmap1 != null) {
                            canvas.drawBitmap(bitmap1, x + (mItemWidth - bitmap1.getWidth()) / 2, y + (mItemHeight - bitmap1.getHeight()) / 2, mBitmapPaint);
                        }
                    } else if (scheme.getScheme().equals("已过期")) {
                        LogUtils.i("devuser", "已过期-->" + calendar.getDay());
                    }
                }
            } else {
                for (Calendar.Scheme scheme : calendar.getSchemes()) {
                    if (scheme.getScheme().equals("未领取")) {
                        if (bitmap2 != null) {
                            canvas.drawBitmap(bitmap2, x + (mItemWidth - bitmap2.getWidth()) / 2, y + (mItemHeight - bitmap2.getHeight()) / 2, mBitmapPaint);
                        }
                    } else if (scheme.getScheme().equals("已过期")) {
                        LogUtils.i("devuser", "已过期-->" + calendar.getDay());
                    }
                }
            }
        }

        isSelected(calendar);
    }


    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {


        if (calendar.isCurrentMonth() && calendar.isCurrentDay()) {
            EventEnum eventEnum = EventEnum.DAKA;
            // DAKA is a single enum constant, so setValue replaces the value for every holder; a
            // cell at x 300, y 120 with width 150 posts "300|120|150".
            eventEnum.setValue(x + "|" + y + "|" + mItemWidth);
            EventBus.getDefault().post(eventEnum);
        }


        // Horizontal centre of the cell, used for the centred day number.
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;

        // Colours are reset on every call because the scheme branches below recolour these shared
        // paints, and without the reset one cell's colour would carry into the next.
        mCurMonthTextPaint.setColor(0xff333333);
        mCurMonthLunarTextPaint.setColor(0xffcfcfcf);
        mSchemeTextPaint.setColor(0xff333333);
        mSchemeLunarTextPaint.setColor(0xffcfcfcf);
        mOtherMonthTextPaint.setColor(0xffe1e1e1);
        mOtherMonthLunarTextPaint.setColor(0xffe1e1e1);
        if (isSelected) {
            canvas.drawText(calendar.getDay() + "",
                    cx,
                    mTextBaseLine + y,
                    mSelectTextPaint);

        } else if (hasScheme) {
            // an icon drawn for the day, or a past/future check-in state, hides the day number
            boolean isDraw = true;

            // Every scheme of the day is visited, so a later scheme's colour replaces an earlier
            // one, and once isDraw is false it stays false.
            for (Calendar.Scheme scheme : calendar.getSchemes()) {
                // For today the number colour is switched to white, which applies only when no
                // icon hides the number.
                if (isCurrentDay(calendar)) {
                    int cursorColor = SkinManagerUtils.getColor(mContext, R.color.white_ffffff);
                    mCurDayTextPaint.setColor(cursorColor);
                    if (scheme.getScheme().equals("已打卡")) {
                        if (bitmap1 == null) {
                            // Without the icon the number is still drawn, because isDraw is left
                            // true.
                            continue;
                        }
                        canvas.drawBitmap(bitmap1, x + (mItemWidth - bitmap1.getWidth()) / 2, y + (mItemHeight - bitmap1.getHeight()) / 2, mBitmapPaint);
                        mCurMonthTextPaint.setColor(0xff2bc894);
                        isDraw = false;
                    } else if (scheme.getScheme().equals("已领取")) {
                        if (bitmap3 != null) {
                            canvas.drawBitmap(bitmap3, x + (mItemWidth - bitmap3.getWidth()) / 2, y + (mItemHeight - bitmap3.getHeight()) / 2, mBitmapPaint);
                        }
                        isDraw = false;
                    } else if (scheme.getScheme().equals("未领取")) {
                        if (bitmap2 != null) {
                            canvas.drawBitmap(bitmap2, x + (mItemWidth - bitmap2.getWidth()) / 2, y + (mItemHeight - bitmap2.getHeight()) / 2, mBitmapPaint);
                        }
                        isDraw = false;
                    } else if (scheme.getScheme().equals("已过期")) {
                        if (NightModeUtil.isNightMode()) {
                            mCurMonthTextPaint.setColor(0xff000000);
                        } else {
                            mCurMonthTextPaint.setColor(0xffeeeeee);
                        }
                    }
                } else {
                    // Compares against the current time: a later "未领取" day or an earlier "已打卡" day
                    // hides its number, because onDrawScheme paints an icon there. Any other
                    // scheme only changes the number colour: "已过期" is faded, and anything else is
                    // green, darker in night mode.
                    if (calendar.getTimeInMillis() > new Date().getTime() && scheme.getScheme().equals("未领取")) {
                        isDraw = false;
                    } else if (calendar.getTimeInMillis() < new Date().getTime() && scheme.getScheme().equals("已打卡")) {
                        isDraw = false;
                    } else if (scheme.getScheme().equals("已过期")) {
                        if (NightModeUtil.isNightMode()) {
                            mCurMonthTextPaint.setColor(0xff000000);
                        } else {
                            mCurMonthTextPaint.setColor(0xffeeeeee);
                        }
                    } else {
                        if (NightModeUtil.isNightMode()) {
                            mCurMonthTextPaint.setColor(0xff3c7b5e);
                        } else {
                            mCurMonthTextPaint.setColor(0xff2bc894);
                        }
                    }
                }
            }
            if (isDraw) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y,
                        calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
            }

        } else {

            // Restores the dark colour for today, because the scheme branch may have left
            // mCurDayTextPaint white from an earlier draw.
            if (calendar.isCurrentDay()) {
                int cursorColor = SkinManagerUtils.getColor(mContext, R.color.color_333333);
                mCurDayTextPaint.setColor(cursorColor);
            }

            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + y,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }


        // Puts the badge at three quarters of the width and a quarter of the height; integer
        // division runs first, so width 150 gives 150 / 8 = 18, times 6 = 108.
        int cxx = x + mItemWidth / 8 * 6;
        int cyy = y + mItemHeight / 4;
        if (isCurrentDay(calendar)) {

            mCurrentDayPaint.setColor(getResources().getColor(R.color.color_3982f7));
            canvas.drawCircle(cxx, cyy, mRadius, mCurrentDayPaint);


            mCurrentDayPaint.setTextSize(SizeUtils.dp2px(7));
            mCurrentDayPaint.setColor(SkinManagerUtils.getColor(mContext, R.color.white_ffffff));
            // The text origin is shifted left and down by half the radius to sit roughly centred,
            // e.g. a 20px radius gives a 10px shift.
            canvas.drawText("今", cxx - mRadius / 2, cyy + mRadius / 2, mCurrentDayPaint);

        }
    }


    /**
     * Decodes in two passes, bounds first and then the pixels. A width of 0 returns null before it
     * can divide. The sample size is an integer ratio, e.g. 300 / 50 = 6, and BitmapFactory rounds
     * it down to a power of two, so the result can be wider than requested.
     */
    private Bitmap readBitMap(Context context, int resId, int width) {
        if (width == 0) {
            return null;
        }
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
        opt.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeResource(
                context.getResources(), resId, opt);
        opt.outHeight = opt.outHeight * width / opt.outWidth;
        opt.inSampleSize = opt.outWidth / width;
        opt.outWidth = width;
        opt.inJustDecodeBounds = false;

        bitmap = BitmapFactory.decodeResource(
                context.getResources(), resId, opt);

        return bitmap;
    }

    /**
     * Scales uniformly so the width becomes mw and the aspect ratio is kept, e.g. a 96x96 bitmap
     * with mw 50 gets sx ≈ 0.52 and becomes 50x50. The source is recycled only when a new bitmap
     * was returned, so callers must not touch target afterwards.
     */
    public static Bitmap fitBitmap(Bitmap target, int mw) {
        int w = target.getWidth();
        int h = target.getHeight();
        Matrix matrix = new Matrix();

        float sx = (float) mw / w;
        matrix.postScale(sx, sx);

        Bitmap bmp = Bitmap.createBitmap(target, 0, 0,
                w, h,
                matrix, true);
        if (target != null && !target.equals(bmp) && !target.isRecycled()) {
            target.recycle();
            target = null;
        }
        return bmp;
    }

    /**
     * Needs a positive intrinsic size, since createBitmap rejects -1 or 0. Opaque drawables get
     * RGB_565, which has no alpha channel, and others get ARGB_8888.
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        bitmap = Bitmap.createBitmap(w, h, config);
//注意，不能把下面这行代码放在bitmap=createBitmap(w, h, config);前面，
//否则革新的bitmap是个空的bitmap
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the bitmap so that draw fills the whole canvas rather than an
        // empty rectangle.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Opens the file twice because the bounds pass consumes the first stream. Any exception is
     * printed and leaves bitmap null, as does a width of 0.
     */
    private Bitmap readBitMapFromLocal(Context context, String path, int width) {
        if (width == 0) {
            return null;
        }
        Bitmap bitmap = null;
        FileInputStream fis;
        BitmapFactory.Options opt;
        try {
            fis = new FileInputStream(path);

            opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(fis, null, opt);
            fis.close();

            opt.outHeight = opt.outHeight * width / opt.outWidth;
            opt.inSampleSize = opt.outWidth / width;
            opt.outWidth = width;
            opt.inJustDecodeBounds = false;

            fis = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(fis, null, opt);
            fis.close();


        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;


    }

    /**
     * The library Calendar holds a 1-based month while java.util.Calendar.MONTH is 0-based, so
     * March gives 2 + 1 = 3 here.
     */
    private boolean isCurrentDay(Calendar calendar) {
        java.util.Calendar curc = java.util.Calendar.getInstance(); //今天
        return calendar.getYear() == curc.get(java.util.Calendar.YEAR)
                && calendar.getMonth() == curc.get(java.util.Calendar.MONTH) + 1
                && calendar.getDay() == curc.get(java.util.Calendar.DAY_OF_MONTH);
    }
}
