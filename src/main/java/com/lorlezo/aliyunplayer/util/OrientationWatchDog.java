package com.lorlezo.aliyunplayer.util;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Watches the device's rotation sensor and reports changes between portrait, landscape and
 * reverse landscape.
 */
public class OrientationWatchDog {
    public interface OnOrientationListener {
        void changedToLandForwardScape(boolean fromPort);

        void changedToLandReverseScape(boolean fromPort);

        void changedToPortrait(boolean fromLand);
    }

    private enum Orientation { Port, Land, LandReverse }

    private final Context mContext;
    private OrientationEventListener mLandOrientationListener;
    private OnOrientationListener mOrientationListener;
    private Orientation mLastOrientation = Orientation.Port;

    public OrientationWatchDog(Context context) {
        mContext = context.getApplicationContext();
    }

    public void startWatch() {
        if (mLandOrientationListener == null) {
            mLandOrientationListener = new OrientationEventListener(mContext) {
                @Override
                public void onOrientationChanged(int orientation) {
                    onAngle(orientation);
                }
            };
        }
        mLandOrientationListener.enable();
    }

    /** Turns a sensor angle into a change report; angles near the diagonals change nothing. */
    void onAngle(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        boolean isPortrait = orientation < 10 || orientation > 350 || (orientation > 170 && orientation < 190);
        boolean isLand = orientation > 260 && orientation < 280;
        boolean isLandReverse = orientation > 80 && orientation < 100;
        if (isPortrait && mLastOrientation != Orientation.Port) {
            if (mOrientationListener != null) {
                mOrientationListener.changedToPortrait(true);
            }
            mLastOrientation = Orientation.Port;
        } else if (isLand && mLastOrientation != Orientation.Land) {
            if (mOrientationListener != null) {
                mOrientationListener.changedToLandForwardScape(mLastOrientation == Orientation.Port);
            }
            mLastOrientation = Orientation.Land;
        } else if (isLandReverse && mLastOrientation != Orientation.LandReverse) {
            if (mOrientationListener != null) {
                mOrientationListener.changedToLandReverseScape(mLastOrientation == Orientation.Port);
            }
            mLastOrientation = Orientation.LandReverse;
        }
    }

    public void stopWatch() {
        if (mLandOrientationListener != null) {
            mLandOrientationListener.disable();
        }
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        mOrientationListener = listener;
    }

    public void destroy() {
        stopWatch();
        mLandOrientationListener = null;
    }
}
