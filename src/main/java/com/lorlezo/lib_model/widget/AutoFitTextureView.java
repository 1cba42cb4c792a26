/*
 * A TextureView that, once given an aspect ratio, measures itself to the largest size with that
 * ratio that fits the space it is offered; until both ratio parts are non-zero it takes the full
 * offered size.
 */
package com.lorlezo.lib_model.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context context) {
        super(context);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == this.mRatioWidth || 0 == this.mRatioHeight) {
            this.setMeasuredDimension(width, height);
        } else if (width < height * this.mRatioWidth / this.mRatioHeight) {
            this.setMeasuredDimension(width, width * this.mRatioHeight / this.mRatioWidth);
        } else {
            this.setMeasuredDimension(height * this.mRatioWidth / this.mRatioHeight, height);
        }

    }

    /**
     * Zero for either part turns the ratio back off, and negatives throw. requestLayout makes
     * onMeasure run again with the new ratio.
     */
    public void setAspectRatio(int width, int height) {
        if (width >= 0 && height >= 0) {
            this.mRatioWidth = width;
            this.mRatioHeight = height;
            this.requestLayout();
        } else {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
    }
}
