/*
 * Progress bar that paints a percentage label centered over the bar with its own black Paint.
 * Every constructor calls initText, which creates a 14dp paint and sets the label to "0%". setText
 * replaces only the string, and setTextSize swaps in a new paint.
 */
package com.lorlezo.lib_model.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.SizeUtils;

public class UpdateProgressBar extends ProgressBar {

    Paint mPaint;
    String text;
    public UpdateProgressBar(Context context) {
        super(context);
        initText();
    }

    public UpdateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }

    public UpdateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initText();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect rect = new Rect();
        this.mPaint.getTextBounds(this.text, 0, this.text.length(), rect);
        // Subtracting the text bounds' center from the view's center centers the label, and y
        // serves as the baseline. For example, width 200 and bounds centerX 20 give x = 80.
        int x = (getWidth() / 2) - rect.centerX();
        int y = (getHeight() / 2) - rect.centerY();
        canvas.drawText(this.text, x, y, this.mPaint);

    }

    //初始化，画笔
    private void initText(){
        this.mPaint = new Paint();
        this.mPaint.setColor(Color.BLACK);
        this.mPaint.setTextSize(SizeUtils.dp2px(14));
        setText(0);
    }

    //设置文字内容
    public void setText(int pVal){
        // Only stores the label, for example 42 gives "42%". It shows on the view's next draw.
        this.text = "" + pVal + "%";
    }

    //设置文字大小
    public void setTextSize(float textSize){
        // textSize is used as raw pixels, unlike the dp conversion in initText, and the fresh
        // Paint is black again.
        this.mPaint = new Paint();
        this.mPaint.setColor(Color.BLACK);
        this.mPaint.setTextSize(textSize);
    }
}
