/*
 * Builds a text label that is horizontally centred near the top of this layout and starts hidden.
 * show makes it visible and hide takes it out of the layout again.
 */
package com.lorlezo.aliyunplayer.view.speed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlezo.aliyunplayer.R;
import com.lorlezo.aliyunplayer.util.AliyunScreenMode;

/** Label shown at the top of the player while a long press plays at 3x. */
public class LongPressSpeedView extends RelativeLayout {
    private final TextView mTextView;

    public LongPressSpeedView(Context context) {
        super(context);
        mTextView = new TextView(context);
        mTextView.setText(R.string.alivc_long_press_speed);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setBackgroundColor(Color.parseColor("#99000000"));
        mTextView.setPadding(24, 8, 24, 8);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        // Margin and padding are raw pixel values, not density-independent units.
        lp.topMargin = 40;
        addView(mTextView, lp);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Starts GONE, so it takes no space until show is called.
        setVisibility(GONE);
    }

    /**
     * Only the visibility changes; the screen mode argument does not affect the label.
     */
    public void show(AliyunScreenMode mode) {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
