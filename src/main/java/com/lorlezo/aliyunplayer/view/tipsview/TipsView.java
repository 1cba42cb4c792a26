/*
 * Stacks four overlays over the video: a centred progress spinner and three full-size panels for
 * the mobile-data warning, the play error and the replay prompt. Each panel has a title text
 * followed by tappable texts, built by the panel and button helpers, and every tap goes to the
 * single listener. Except for showErrorTipView, the show methods only change visibility and do not
 * hide other tips. Several tips can therefore be visible at once, and the one added later draws on
 * top.
 */
package com.lorlezo.aliyunplayer.view.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlezo.aliyunplayer.R;
import com.lorlezo.aliyunplayer.theme.ITheme;
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView;

/**
 * Tips over the video: loading, mobile-network warning, error with retry, and replay.
 */
public class TipsView extends RelativeLayout implements ITheme {

    public interface OnTipClickListener {
        void onContinuePlay();

        void onStopPlay();

        void onRetryPlay();

        void onReplay();

        void onRefreshSts();
    }

    /**
     * One listener receives every button; taps are dropped while it is null.
     */
    private OnTipClickListener mListener;
    private final ProgressBar mLoadingView;
    private final LinearLayout mNetChangeView;
    /**
     * Kept in its own field so the warning can be shown with or without the stop button.
     */
    private final TextView mNetChangeStop;
    private final LinearLayout mErrorView;
    /**
     * The error panel's title text; showErrorTipView replaces it with the message.
     */
    private final TextView mErrorText;
    private final LinearLayout mReplayView;

    public TipsView(Context context) {
        super(context);
        mLoadingView = new ProgressBar(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mLoadingView, lp);

        // Panels are added in the order net change, error, replay, so a later panel covers an
        // earlier one when both are visible.
        mNetChangeView = panel(context, R.string.alivc_net_state_mobile);
        button(mNetChangeView, R.string.alivc_net_state_mobile_yes, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onContinuePlay();
                }
            }
        });
        mNetChangeStop = button(mNetChangeView, R.string.alivc_net_state_mobile_no, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onStopPlay();
                }
            }
        });

        mErrorView = panel(context, R.string.alivc_play_error);
        // panel adds its title first, so child 0 is always the title text; the retry button added
        // next becomes child 1.
        mErrorText = (TextView) mErrorView.getChildAt(0);
        button(mErrorView, R.string.alivc_retry, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRetryPlay();
                }
            }
        });

        mReplayView = panel(context, R.string.alivc_play_completed);
        button(mReplayView, R.string.alivc_replay, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tips are cleared before the listener runs the replay.
                hideAll();
                if (mListener != null) {
                    mListener.onReplay();
                }
            }
        });
        // Every overlay starts hidden, including the spinner.
        hideAll();
    }

    /**
     * Creates a full-size, centred vertical panel with a dark translucent background and a white
     * title. It adds the panel to this view and returns it so buttons can be appended.
     */
    private LinearLayout panel(Context context, int textRes) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(Color.parseColor("#CC000000"));
        TextView tv = new TextView(context);
        tv.setText(textRes);
        tv.setTextColor(Color.WHITE);
        panel.addView(tv);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return panel;
    }

    /**
     * Appends a padded white text with the given click handler to the end of the panel and returns
     * it.
     */
    private TextView button(LinearLayout panel, int textRes, OnClickListener listener) {
        TextView tv = new TextView(getContext());
        tv.setText(textRes);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(30, 16, 30, 16);
        tv.setOnClickListener(listener);
        panel.addView(tv);
        return tv;
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        mListener = listener;
    }

    public void showNetLoadingTipView() {
        mLoadingView.setVisibility(VISIBLE);
    }

    public void hideNetLoadingTipView() {
        mLoadingView.setVisibility(GONE);
    }

    /** Warns that the phone is on mobile data; offers continue and stop. */
    public void showNetChangeTipView() {
        // Shows the stop button again in case the no-back variant hid it earlier.
        mNetChangeStop.setVisibility(VISIBLE);
        mNetChangeView.setVisibility(VISIBLE);
    }

    /** The mobile-data warning with only the continue button. */
    public void showNetChangeNoBackTipView() {
        // The two variants share one panel and differ only in whether the stop button is visible.
        mNetChangeStop.setVisibility(GONE);
        mNetChangeView.setVisibility(VISIBLE);
    }

    public void showErrorTipView(String msg) {
        // Clears every other tip first, so the error panel is the only one visible.
        hideAll();
        mErrorText.setText(msg);
        mErrorView.setVisibility(VISIBLE);
    }

    /**
     * Leaves the spinner and the replay panel as they are.
     */
    public void hideNetErrorTipView() {
        mNetChangeView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
    }

    public boolean isErrorShow() {
        // True only while the error panel is visible.
        return mErrorView.getVisibility() == VISIBLE;
    }

    public void showReplayTipView() {
        mReplayView.setVisibility(VISIBLE);
    }

    public void hideAll() {
        mLoadingView.setVisibility(GONE);
        mNetChangeView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mReplayView.setVisibility(GONE);
    }

    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
    }
}
