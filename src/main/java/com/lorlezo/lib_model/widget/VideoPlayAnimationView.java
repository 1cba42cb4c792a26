/*
 * Draws three vertical bars, at a quarter, half and three quarters of the width, each running from
 * a top y down to the bottom edge. playVideo() sets the isPlay flag and posts a message to
 * PlayHandler. Each message picks new random tops while isPlay is true, redraws, and posts the
 * next message 500 ms later for as long as the view is alive and has a measured height.
 * stopVideo() clears the flag and drops pending messages, while state() only flips the flag,
 * pausing or resuming the redraws without starting or ending the message chain.
 */
package com.lorlezo.lib_model.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.listener.StateChangeListener;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * 视频播放 律动的动画
 */
public class VideoPlayAnimationView extends View implements StateChangeListener {
    Paint mPaint;
    int mColor = Color.BLUE;
    /**
     * Measured size from the last onMeasure; zero until then, which makes PlayHandler end its
     * chain.
     */
    int viewWidth = 0;
    int viewHeight = 0;

    /**
     * These three hold the y of each bar's top end, not its length, so a smaller value draws a
     * longer bar.
     */
    int oneHeight = 0;//第一个竖线的高度
    int twoHeight = 0;
    int threeHeight = 0;
    private PlayHandler mPlayHandler;
    private Context mContext;

    private boolean isPlay = false;

    public VideoPlayAnimationView(Context context) {
        this(context, null);
    }

    public VideoPlayAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mPaint = new Paint();  //初始化Paint
        mPaint.setAntiAlias(true);  //抗锯齿
        // The resource colour replaces the Color.BLUE default before the paint is first used.
        mColor = mContext.getResources().getColor(R.color.blue_3982f7);
        mPaint.setColor(mColor);  // 设置颜色
        mPaint.setStyle(Paint.Style.FILL);  //设置样式
        mPaint.setStrokeWidth(SizeUtils.dp2px(2));
        mPlayHandler = new PlayHandler(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Resting pose is a rising staircase: for viewHeight 90 the tops are 60, 30 and 0, giving
        // bars 30, 60 and 90 pixels long.
        oneHeight = (viewHeight / 3) * 2;
        twoHeight = viewHeight / 3;
        threeHeight = 0;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mColor);
        canvas.drawLine(viewWidth / 4, oneHeight, viewWidth / 4, viewHeight, mPaint);
        canvas.drawLine(viewWidth / 2, twoHeight, viewWidth / 2, viewHeight, mPaint);
        canvas.drawLine((viewWidth / 4) * 3, threeHeight, (viewWidth / 4) * 3, viewHeight, mPaint);
    }

    private static class PlayHandler extends Handler {
        /**
         * A weak reference lets the view be collected while messages are still queued; once it is
         * gone the chain stops.
         */
        private WeakReference<VideoPlayAnimationView> weakReference;

        public PlayHandler(VideoPlayAnimationView videoPlayAnimationView) {
            weakReference = new WeakReference<VideoPlayAnimationView>(videoPlayAnimationView);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayAnimationView view = weakReference.get();
            if (view != null) {
                // A message that arrives before measurement posts no follow-up, so the animation
                // stays stopped until playVideo() is called again.
                if (view.viewHeight > 0) {
                    if (view.isPlay) {
                        // nextInt(viewHeight) returns 0 to viewHeight-1, so each bar stays at
                        // least one pixel long.
                        view.oneHeight = new Random().nextInt(view.viewHeight);
                        view.twoHeight = new Random().nextInt(view.viewHeight);
                        view.threeHeight = new Random().nextInt(view.viewHeight);
                        view.invalidate();
                    }
                    // Rescheduling happens even while paused, so a later state(true) resumes the
                    // bars without a new playVideo().
                    sendEmptyMessageDelayed(0, 500);
                }
            }
            super.handleMessage(msg);
        }
    }

    public void playVideo() {
        isPlay = true;
        mPlayHandler.sendEmptyMessageDelayed(0, 500);
    }

    public void stopVideo() {
        isPlay = false;
        mPlayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void state(boolean play) {
        isPlay = play;
    }
}
