package com.lorlezo.aliyunplayer.view.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorlezo.aliyunplayer.theme.ITheme;
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView;

/**
 * Transparent layer over the video that turns touches into taps, long presses and swipes.
 * While the screen is locked only single taps pass.
 */
public class GestureView extends View implements ITheme {

    public interface GestureListener {
        void onHorizontalDistance(float downX, float nowX);

        void onLeftVerticalDistance(float downY, float nowY);

        void onRightVerticalDistance(float downY, float nowY);

        void onGestureEnd();

        void onSingleTap();

        void onDoubleTap();

        void onLongPressed();
    }

    private GestureListener mListener;
    private boolean mIsLocked = false;
    private final GestureDetector mDetector;

    public GestureView(Context context) {
        super(context);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null && !mIsLocked) {
                    mListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mListener != null && !mIsLocked) {
                    mListener.onLongPressed();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mListener == null || mIsLocked || e1 == null) {
                    return false;
                }
                if (Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
                    mListener.onHorizontalDistance(e1.getX(), e2.getX());
                } else if (e1.getX() < getWidth() / 2f) {
                    mListener.onLeftVerticalDistance(e1.getY(), e2.getY());
                } else {
                    mListener.onRightVerticalDistance(e1.getY(), e2.getY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mListener != null) {
            mListener.onGestureEnd();
        }
        return handled;
    }

    public void setOnGestureListener(GestureListener listener) {
        mListener = listener;
    }

    public void setScreenLockStatus(boolean isLocked) {
        mIsLocked = isLocked;
    }

    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
    }
}
