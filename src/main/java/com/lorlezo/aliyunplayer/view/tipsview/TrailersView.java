/*
 * Holds two overlays for a trial. While the trial plays, a small tip label sits near the bottom.
 * When it ends, a full black panel with play-again and buy texts covers the video.
 * trailerPlayTipsIsShow shows exactly one of the two, and hideAll hides both; taps on the end
 * panel go to the listener.
 */
package com.lorlezo.aliyunplayer.view.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlezo.aliyunplayer.R;
import com.lorlezo.aliyunplayer.theme.ITheme;
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView;

/**
 * Shown when a trial (free part of a paid video) ends: play the trial again or buy.
 */
public class TrailersView extends RelativeLayout implements ITheme {

    public interface OnTrailerViewClickListener {
        void onTrailerPlayAgainClick();

        void onOpenVipClick();

        void onBackClick();
    }

    private OnTrailerViewClickListener mListener;
    private final TextView mTipsView;
    private final LinearLayout mEndView;

    public TrailersView(Context context) {
        super(context);
        mTipsView = new TextView(context);
        mTipsView.setText(R.string.alivc_trailer_tips);
        mTipsView.setTextColor(Color.WHITE);
        mTipsView.setBackgroundColor(Color.parseColor("#99000000"));
        LayoutParams tipsLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipsLp.addRule(ALIGN_PARENT_BOTTOM);
        // Raw pixels above the bottom edge.
        tipsLp.bottomMargin = 120;
        addView(mTipsView, tipsLp);

        mEndView = new LinearLayout(context);
        mEndView.setOrientation(LinearLayout.VERTICAL);
        mEndView.setGravity(Gravity.CENTER);
        mEndView.setBackgroundColor(Color.BLACK);
        TextView end = new TextView(context);
        end.setText(R.string.alivc_trailer_end);
        end.setTextColor(Color.WHITE);
        mEndView.addView(end);
        TextView again = new TextView(context);
        again.setText(R.string.alivc_trailer_play_again);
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
        mEndView.addView(again);
        TextView buy = new TextView(context);
        buy.setText(R.string.alivc_trailer_open);
        // Fixed accent colour, so the buy text stands out from the white play-again text.
        buy.setTextColor(Color.parseColor("#00c1de"));
        buy.setPadding(30, 16, 30, 16);
        buy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOpenVipClick();
                }
            }
        });
        mEndView.addView(buy);
        // Added after the tip label, so it fills the whole view and draws over the label.
        addView(mEndView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Both overlays start hidden until the trial state is set.
        hideAll();
    }

    /**
     * Null makes both end-panel taps do nothing.
     */
    public void setOnTrailerViewClickListener(OnTrailerViewClickListener listener) {
        mListener = listener;
    }

    /**
     * true: the trial is playing, only the small tip shows. false: the trial has ended and the
     * end panel covers the video.
     */
    public void trailerPlayTipsIsShow(boolean isPlaying) {
        // The two settings are always opposite, so one call leaves exactly one overlay visible.
        // For example, false hides the tip and covers the video with the end panel.
        mTipsView.setVisibility(isPlaying ? VISIBLE : GONE);
        mEndView.setVisibility(isPlaying ? GONE : VISIBLE);
    }

    /**
     * Hides both overlays, unlike trailerPlayTipsIsShow, which always leaves one visible.
     */
    public void hideAll() {
        mTipsView.setVisibility(GONE);
        mEndView.setVisibility(GONE);
    }

    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
    }
}
