/*
 * Builds a centred, opaque black column with a title and two tappable texts, replay and back, and
 * each text forwards its tap to the listener. It starts GONE, and the host sets its visibility.
 * Without a listener the taps do nothing.
 */
package com.lorlezo.aliyunplayer.view.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlezo.aliyunplayer.R;

/** Covers the video when it has finished: play again or go back. */
public class PlayCompletedView extends LinearLayout {

    public interface OnTrailerViewClickListener {
        void onTrailerPlayAgainClick();

        void onBackClick();
    }

    private OnTrailerViewClickListener mListener;

    public PlayCompletedView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Opaque black, so the last video frame is fully covered.
        setBackgroundColor(Color.BLACK);
        TextView title = new TextView(context);
        title.setText(R.string.alivc_play_completed);
        title.setTextColor(Color.WHITE);
        addView(title);
        TextView again = new TextView(context);
        again.setText(R.string.alivc_replay);
        again.setTextColor(Color.WHITE);
        again.setPadding(30, 16, 30, 16);
        again.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTrailerPlayAgainClick();
                }
            }
        });
        addView(again);
        TextView back = new TextView(context);
        back.setText(R.string.alivc_back);
        back.setTextColor(Color.WHITE);
        back.setPadding(30, 16, 30, 16);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackClick();
                }
            }
        });
        addView(back);
        // Hidden until the host makes it visible.
        setVisibility(GONE);
    }

    /**
     * Replaces any earlier listener; null turns both buttons into no-ops.
     */
    public void setOnTrailerViewClickListener(OnTrailerViewClickListener listener) {
        mListener = listener;
    }
}
