/*
 * Shows a column with one tappable row per SpeedValue, aligned right over a full-size layer, and
 * stays hidden until show is called. A tap on a row sends that value to the listener and then
 * hides the panel. hide calls the listener's onHide only when the panel was visible. The host
 * marks the chosen speed with setSpeed, which recolours the rows: the selected row takes the theme
 * colour and the others are white.
 */
package com.lorlezo.aliyunplayer.view.speed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlezo.aliyunplayer.theme.ITheme;
import com.lorlezo.aliyunplayer.util.AliyunScreenMode;
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView;

/**
 * Panel on the right of the player listing the play speeds; a tap reports the chosen speed.
 */
public class SpeedView extends RelativeLayout implements ITheme {

    /**
     * Declaration order sets the row order from top to bottom; speed is the factor given to the
     * player and label is the row text.
     */
    public enum SpeedValue {
        OneQuartern(0.75f, "0.75X"), Normal(1.0f, "1.0X"), OneHalf(1.5f, "1.5X"), Twice(2.0f, "2.0X");

        public final float speed;
        public final String label;

        SpeedValue(float speed, String label) {
            this.speed = speed;
            this.label = label;
        }
    }

    public interface OnSpeedClickListener {
        void onSpeedClick(SpeedValue value);

        void onHide();
    }

    private OnSpeedClickListener mListener;
    /**
     * Starts at Normal, so 1.0X is highlighted before any speed is chosen.
     */
    private SpeedValue mSpeedValue = SpeedValue.Normal;
    private AliyunScreenMode mScreenMode = AliyunScreenMode.Small;
    private final LinearLayout mPanel;
    /**
     * Highlight colour for the selected row; setTheme replaces it.
     */
    private int mSelectedColor = Color.parseColor("#00c1de");

    public SpeedView(Context context) {
        super(context);
        mPanel = new LinearLayout(context);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setGravity(Gravity.CENTER);
        mPanel.setBackgroundColor(Color.parseColor("#CC000000"));
        for (final SpeedValue value : SpeedValue.values()) {
            TextView tv = new TextView(context);
            tv.setText(value.label);
            // The tag holds the enum constant, so updateColors can match rows to the selected
            // value without a separate list.
            tv.setTag(value);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(40, 24, 40, 24);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The listener runs before hide, so a host sees onSpeedClick and then
                        // onHide. The panel does not mark the new speed itself; the host has to
                        // call setSpeed.
                        mListener.onSpeedClick(value);
                    }
                    hide();
                }
            });
            mPanel.addView(tv);
        }
        // Full height and content width, pinned to the right edge.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mPanel, lp);
        // A tap outside the panel closes it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // Colours are set once here, so the default Normal row is highlighted from the start.
        updateColors();
        setVisibility(GONE);
    }

    private void updateColors() {
        for (int i = 0; i < mPanel.getChildCount(); i++) {
            TextView tv = (TextView) mPanel.getChildAt(i);
            // == works because each SpeedValue constant is a single instance. If mSpeedValue is
            // null, no row matches and all rows stay white.
            tv.setTextColor(tv.getTag() == mSpeedValue ? mSelectedColor : Color.WHITE);
        }
    }

    public void setOnSpeedClickListener(OnSpeedClickListener listener) {
        mListener = listener;
    }

    /** Marks the current speed in the list. */
    public void setSpeed(SpeedValue value) {
        mSpeedValue = value;
        updateColors();
    }

    public float getCurrentSpeed() {
        return mSpeedValue.speed;
    }

    /**
     * Reads the factor of the given value, not the stored one; a null value throws
     * NullPointerException.
     */
    public float getCurrentSpeed(SpeedValue value) {
        return value.speed;
    }

    public void setScreenMode(AliyunScreenMode mode) {
        mScreenMode = mode;
    }

    public void show(AliyunScreenMode mode) {
        setScreenMode(mode);
        setVisibility(VISIBLE);
    }

    public void hide() {
        // The visibility check means repeated hide calls send onHide only once for each time the
        // panel is shown.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (mListener != null) {
                mListener.onHide();
            }
        }
    }

    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
        // Takes the theme colour and repaints at once, so the highlighted row changes even while
        // the panel is open.
        mSelectedColor = theme.color;
        updateColors();
    }
}
