/*
 * Builds a player overlay that stacks gesture, speed, control, tips, trailer, cover and long-press
 * speed views full-size over the video and routes their callbacks to the inherited mVideoPlayer.
 * Player events arrive through onPlayStateChanged and sourceVideoPlayerInfo, which update the
 * control bar, stop playback at the free-preview cutoff and handle completion. Screen-mode and
 * back clicks read the system auto-rotate setting, request an Activity orientation, then call
 * changedToLandForwardScape, changedToLandReverseScape or changedToPortrait, which all funnel into
 * changeScreenMode and notify the orientation listener. mCurrentScreenMode and the orientation
 * remembered on entering full screen (currentScreenMode) are shared by those handlers. The context
 * is cast to Activity there, so the controller expects to sit in an Activity.
 */
package com.lorlezo.aliyunplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.lorlezo.aliyunplayer.R;
import com.lorlezo.aliyunplayer.listener.InterVideoPlayer;
import com.lorlezo.aliyunplayer.listener.LockPortraitListener;
import com.lorlezo.aliyunplayer.theme.ITheme;
import com.lorlezo.aliyunplayer.util.AliyunScreenMode;
import com.lorlezo.aliyunplayer.view.control.ControlView;
import com.lorlezo.aliyunplayer.view.function.CoverPictureView;
import com.lorlezo.aliyunplayer.view.function.MutiSeekBarView;
import com.lorlezo.aliyunplayer.view.gesture.GestureView;
import com.lorlezo.aliyunplayer.view.interfaces.ViewAction;
import com.lorlezo.aliyunplayer.view.speed.LongPressSpeedView;
import com.lorlezo.aliyunplayer.view.speed.SpeedView;
import com.lorlezo.aliyunplayer.view.tipsview.TipsView;
import com.lorlezo.aliyunplayer.view.tipsview.TrailersView;
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView;

/**
 * 播放器控制器(全屏，小屏切换
 */


public class VideoPlayerController extends BaseVideoPlayerController implements
        View.OnClickListener {
    /**
     * Same context passed to the constructor; used for the auto-rotate setting lookup, the
     * Activity casts and the dialog's resources.
     */
    private Context mContext;
    /**
     * Control bar built in initControlView; many methods use it without a null check, so it must
     * exist from construction on.
     */
    public ControlView mControlView;
    private GestureView mGestureView;
    private SpeedView mSpeedView;
    private TipsView mTipsView;
    private TrailersView mTrailersView;
    private CoverPictureView mCoverPictureView;
    private LongPressSpeedView mLongPressSpeedView;

    //试看比例(占视频总时长)，0表示不显示试看
    private double mFreeDuration = 0;
    /**
     * Total length in milliseconds, taken in setMediaInfo from the media info or, during a
     * preview, from totalTime; 0 until then, which turns off the preview cutoff and trailer
     * marker.
     */
    private int duration = 0;  //视频总时长
    //是否为长按模式
    private boolean isLongPress = false;
    //是否锁屏
    private boolean mIsLock = false;
    //是否全屏锁定
    private boolean mIsFullScreenLocked = false;


    /**
     * Small or Full; written only by changeScreenMode and read by the screen-mode, back and
     * long-press handlers.
     */
    public AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;

    //开启重力感应时当前屏幕
    private int currentScreenMode;
    /**
     * Returned as-is by getLockPortraitMode.
     */
    private LockPortraitListener mLockPortraitListener = null;

    //视频缓存进度条
    private long mVideoBufferedPosition = 0;
    //当前播放进度
    private long mCurrentPosition = 0;
    //用户是否拖拽进度条
    private boolean inSeek = false;

    //屏幕切换的回调
    private OnOrientationChangeListener orientationChangeListener;

    /**
     * Called after every switch with the isFollow flag the caller passed and the mode that is now
     * current.
     */
    public interface OnOrientationChangeListener {
        void orientationChange(boolean isLand, AliyunScreenMode currentMode);
    }

    /**
     * Length given through setLength(long), truncated to int; setMediaInfo uses it in place of the
     * media's own duration while a preview is active.
     */
    private int totalTime = 0;


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Children are added in init's order, and later RelativeLayout children draw above earlier
     * ones, so the gesture view lies lowest and the long-press indicator highest.
     */
    public VideoPlayerController(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * The order matters beyond stacking: setTheme only reaches the children present when it runs,
     * and hiding the control bar needs mControlView already built.
     */
    private void init() {
        //初始化各view
        initGestureView();
        initSpeedView();
        initControlView();
        initTipsView();
        initTrailersView();
        // The cover and long-press views are added after this call, so this theme pass does not
        // reach them.
        setTheme(AliyunVodPlayerView.Theme.Blue);
        // 隐藏底部控制栏
        hideGestureAndControlViews();
        // Added after the tips view, so the cover draws over it until its play action hides the
        // cover.
        initCoverPictureView();
        initLongPressSpeedView();
    }

    @Override
    public void setLength(String length) { }

    /**
     * When the cover's play action fires, the loading tip is shown, the cover is hidden and the
     * host's listener, if one was set, is told to start; reset makes the cover visible again.
     */
    private void initCoverPictureView() {
        mCoverPictureView = new CoverPictureView(getContext());
        addSubView(mCoverPictureView);
        mCoverPictureView.setOnAdvPictureListener(new CoverPictureView.OnPlayListener() {
            @Override
            public void startPlay() {
                mTipsView.showNetLoadingTipView();
                mCoverPictureView.setVisibility(GONE);
                if (mOnPlayListener != null) {
                    mOnPlayListener.startPlay();
                }
            }
        });
    }

    /**
     * Host listener from setOnPlayListener; null until set, and then the cover's play action only
     * updates the views.
     */
    private CoverPictureView.OnPlayListener mOnPlayListener;

    /**
     * Same view changes as the cover's play action but without notifying mOnPlayListener.
     */
    public void showLoadingTipView() {
        mTipsView.showNetLoadingTipView();
        mCoverPictureView.setVisibility(GONE);
    }


    /**
     * The speed panel reports a SpeedValue; it is turned into a numeric rate for the player (when
     * one is set) and the same value is kept as the panel's selection and shown on the control
     * bar.
     */
    private void initSpeedView() {
        mSpeedView = new SpeedView(getContext());
        addSubView(mSpeedView);
        mSpeedView.setOnSpeedClickListener(new SpeedView.OnSpeedClickListener() {
            @Override
            public void onHide() {

            }

            @Override
            public void onSpeedClick(SpeedView.SpeedValue speedValue) {
                if (mVideoPlayer != null) {
                    // getCurrentSpeed with no argument later reads this selection back to undo the
                    // long-press speed-up.
                    mVideoPlayer.setSpeed(mSpeedView.getCurrentSpeed(speedValue));
                }
                mSpeedView.setSpeed(speedValue);
                mControlView.setSpeedText(speedValue);
            }
        });
    }

    /**
     * Shown only while a long press holds playback at triple speed; see the gesture listener.
     */
    private void initLongPressSpeedView() {
        mLongPressSpeedView = new LongPressSpeedView(getContext());
        addSubView(mLongPressSpeedView);
    }


    /**
     * Both bars start disabled; onPlayStateChanged enables them once the player reports a state
     * that warrants it.
     */
    private void initControlView() {
        //底部控制栏
        mControlView = new ControlView(getContext());
        addSubView(mControlView);
        mControlView.setControlBarCanShow(false);
        mControlView.setTitleBarCanShow(false);
        mControlView.hideBackButton();
        mControlView.setOnPlayStateClickListener(new ControlView.OnPlayStateClickListener() {
            @Override
            public void onPlayStateClick() {
                // mVideoPlayer must already be set here. Playing pauses; paused or prepared
                // resumes through start(), which calls restart; any other state is ignored.
                if (mVideoPlayer.isPlaying()) {
                    pause();
                } else if (mVideoPlayer.isPaused() || mVideoPlayer.isPrepared()) {
                    start();
                }
            }
        });

        mControlView.setOnSeekListener(new ControlView.OnSeekListener() {
            @Override
            public void onProgressChanged(int progress) {

            }

            @Override
            public void onSeekStart(int position) {
                // While inSeek is true, position updates from sourceVideoPlayerInfo do not move
                // the bar, so a drag is not pulled back by playback.
                inSeek = true;
            }

            @Override
            public void onSeekEnd(int position) {
                // The bar jumps to the released position first so it does not snap back while the
                // seek is in flight.
                if (mControlView != null) {
                    mControlView.setVideoPosition(position);
                }
                // After completion no seek is sent to the player; in both cases inSeek is cleared
                // so progress updates resume.
                if (mVideoPlayer.isCompleted()) {
                    inSeek = false;
                } else {
                    mVideoPlayer.seekTo(position);
                    inSeek = false;
                }
            }
        });
        mControlView.setOnScreenLockClickListener(new ControlView.OnScreenLockClickListener() {
            @Override
            public void onClick() {
                // Toggles the full-screen lock; lockScreen keeps the control and gesture views in
                // step.
                lockScreen(!mIsFullScreenLocked);
            }
        });
        mControlView.setOnScreenModeClickListener(new ControlView.OnScreenModeClickListener() {
            @Override
            public void onClick() {
                // Starts at 1, so a missing setting is treated as auto-rotate on.
                int canRotation = 1;
                try {
                    canRotation = Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // Auto-rotate on: entering full screen keeps a reverse-landscape request, anything
                // else becomes forward landscape.
                if (canRotation == 1) {
                    if (mCurrentScreenMode == AliyunScreenMode.Small) {
                        // Remembered so that leaving full screen can restore the orientation
                        // requested before entering it.
                        currentScreenMode = ((Activity) getContext()).getRequestedOrientation();
                        if (onScreenModeClickListener != null) {
                            // The host hears the old orientation before anything changes; the
                            // re-reads below pick up any orientation the host requested in this
                            // callback.
                            onScreenModeClickListener.fullScreenModeeClick(currentScreenMode);
                        }
                        // Example: requested portrait (not reverse landscape) goes to forward
                        // landscape and changedToLandForwardScape(true); requested reverse
                        // landscape stays reverse and calls changedToLandReverseScape(false).
                        if (currentScreenMode == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                                //切换全屏
                                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }
                            changedToLandReverseScape(false);
                        } else {
                            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                //切换全屏
                                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                            changedToLandForwardScape(true);
                        }
                    } else {
                        // Leaving full screen: the orientation saved on entry is requested again;
                        // a landscape value is kept as landscape, anything else falls to portrait.
                        // Only the reverse-landscape case passes isFollow true.
                        if (currentScreenMode == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }
                            // changedToPortrait returns at once while the full-screen lock is on,
                            // so the mode stays Full.
                            changedToPortrait(true);
                        } else if (currentScreenMode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                            changedToPortrait(false);
                        } else {
                            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                            changedToPortrait(false);
                        }

                    }
                } else {
                    // Auto-rotate off: entering full screen always requests forward landscape,
                    // though the prior orientation is still saved for the way back.
                    if (mCurrentScreenMode == AliyunScreenMode.Small) {
                        currentScreenMode = ((Activity) getContext()).getRequestedOrientation();
                        if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            //切换全屏
                            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        changedToLandForwardScape(true);
                    } else {
                        // Same restore as the auto-rotate branch, but the small-screen switch
                        // always passes isFollow false.
                        if (currentScreenMode == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }
                        } else if (currentScreenMode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        } else {
                            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        changedToPortrait(false);
                    }
                }
            }
        });
        // Back from full screen restores the saved orientation and shrinks; back from small screen
        // finishes the host Activity.
        mControlView.setOnBackClickListener(new ControlView.OnBackClickListener() {
            @Override
            public void onClick() {
                int canRotation = 1;
                try {
                    canRotation = Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // Both branches of this check run the same steps, so the auto-rotate setting does
                // not change what back does.
                if (canRotation == 1) {
                    if (mCurrentScreenMode == AliyunScreenMode.Full) {
                        if (currentScreenMode == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }
                        } else if (currentScreenMode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        } else {
                            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        // isFollow is true here, unlike the screen-mode button's exits, so the
                        // orientation listener can tell back from the button.
                        changedToPortrait(true);
                    } else if (mCurrentScreenMode == AliyunScreenMode.Small) {
                        Context context = getContext();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                } else {
                    if (mCurrentScreenMode == AliyunScreenMode.Full) {
                        if (currentScreenMode == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }
                        } else if (currentScreenMode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        } else {
                            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        changedToPortrait(true);
                    } else if (mCurrentScreenMode == AliyunScreenMode.Small) {
                        Context context = getContext();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }
            }
        });
        // Delegates to snapShot, which does nothing when no player is set.
        mControlView.setOnScreenShotClickListener(new ControlView.OnScreenShotClickListener() {
            @Override
            public void onScreenShotClick() {
                snapShot();
            }
        });
        mControlView.setOnSpeedClickListener(new ControlView.OnSpeedClickListener() {
            @Override
            public void onSpeedClick() {
                // The panel is always opened with the Small layout, whatever the current screen
                // mode.
                mSpeedView.show(AliyunScreenMode.Small);
            }
        });
        mControlView.setOnTrailerViewClickListener(new ControlView.OnTrailerViewClickListener() {
            @Override
            public void onOpenVipClick() {
                // Upgrade clicks from the control bar reach the same host listener as those from
                // the trailer view; nothing happens when none is set.
                if (onOpenNewClicklistener != null) {
                    onOpenNewClicklistener.onOpenNewClick();
                }
            }
        });
    }

    /**
     * 锁屏
     */
    public void lockScreen(final boolean isLock) {
        // While this flag is true changedToPortrait returns early and changeScreenMode forces
        // Full, so the player cannot leave full screen.
        mIsFullScreenLocked = isLock;
        if (mControlView != null) {
            mControlView.setScreenLockStatus(mIsFullScreenLocked);
        }
        if (mGestureView != null) {
            mGestureView.setScreenLockStatus(mIsFullScreenLocked);
        }
    }


    /**
     * 截屏
     */
    public void snapShot() {
        // Null-guarded, so a tap before a player is attached is ignored.
        if (mVideoPlayer != null) {
            mVideoPlayer.snapshot();
        }
    }


    /**
     * Gesture view covers the whole controller; only tap, long press and gesture end do anything,
     * the drag and double-tap callbacks are empty.
     */
    private void initGestureView() {
        mGestureView = new GestureView(getContext());
        addSubView(mGestureView);
        mGestureView.setOnGestureListener(new GestureView.GestureListener() {
            @Override
            public void onSingleTap() {
                if (mControlView != null) {
                    // A single tap toggles the control bar between shown and normally hidden.
                    if (mControlView.getVisibility() != View.VISIBLE) {
                        mControlView.show();
                    } else {
                        mControlView.hide(ViewAction.HideType.Normal);
                    }
                }
            }

            @Override
            public void onDoubleTap() {

            }

            @Override
            public void onRightVerticalDistance(float downY, float nowY) {

            }

            @Override
            public void onLeftVerticalDistance(float downY, float nowY) {

            }

            @Override
            public void onHorizontalDistance(float downX, float nowX) {

            }

            @Override
            public void onLongPressed() {
                // Speed-up applies only with no preview ratio set and while playing; it shows the
                // indicator in the current mode's layout and sets rate 3, and isLongPress marks
                // that it must be undone.
                if (mVideoPlayer != null && mFreeDuration <= 0 && mVideoPlayer.isPlaying()
                        && mLongPressSpeedView != null) {
                    mLongPressSpeedView.show(mCurrentScreenMode);
                    isLongPress = true;
                    mVideoPlayer.setSpeed(3);
                }
            }

            @Override
            public void onGestureEnd() {
                // On release the rate goes back to the speed panel's current selection, not to 1,
                // so a chosen speed survives a long press.
                if (mVideoPlayer != null && mSpeedView != null) {
                    if (mLongPressSpeedView != null && isLongPress) {
                        isLongPress = false;
                        mLongPressSpeedView.hide();
                        mVideoPlayer.setSpeed(mSpeedView.getCurrentSpeed());
                    }

                }

            }
        });
    }

    /**
     * Tips view carries the continue, stop, retry and replay prompts shown over the video.
     */
    private void initTipsView() {
        mTipsView = new TipsView(getContext());
        mTipsView.setOnTipClickListener(new TipsView.OnTipClickListener() {
            @Override
            public void onContinuePlay() {
                // Continue uses the same three-state toggle as startPlay's non-4G path: idle
                // starts, playing pauses, paused restarts; loading is shown only when playback
                // begins.
                mTipsView.hideAll();
                if (mVideoPlayer.isIdle()) {
                    mTipsView.showNetLoadingTipView();
                    mVideoPlayer.start();
                } else if (mVideoPlayer.isPlaying()) {
                    mVideoPlayer.pause();
                } else if (mVideoPlayer.isPaused()) {
                    mTipsView.showNetLoadingTipView();
                    mVideoPlayer.restart();
                }

            }

            @Override
            public void onStopPlay() {
                // Stop releases the player, then closes the host Activity when the context is one.
                mTipsView.hideAll();
                stop();
                Context context = getContext();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onRetryPlay() {
                reTry();
            }

            @Override
            public void onReplay() {
                rePlay();
            }

            @Override
            public void onRefreshSts() {
            }
        });
        // Added after the control bar so tips draw above it.
        addSubView(mTipsView);
    }

    /**
     * Hidden at start; shown by stateCompleted or the preview cutoff in sourceVideoPlayerInfo.
     */
    private void initTrailersView() {
        mTrailersView = new TrailersView(getContext());
        addSubView(mTrailersView);
        mTrailersView.hideAll();
        mTrailersView.setOnTrailerViewClickListener(new TrailersView.OnTrailerViewClickListener() {
            @Override
            public void onTrailerPlayAgainClick() {
                // Replays, then disables both bars again; onPlayStateChanged re-enables them once
                // playback reports its state.
                rePlay();
                mControlView.setControlBarCanShow(false);
                mControlView.setTitleBarCanShow(false);
                mTrailersView.hideAll();
            }

            @Override
            public void onOpenVipClick() {
                if (onOpenNewClicklistener != null) {
                    onOpenNewClicklistener.onOpenNewClick();
                }
            }

            @Override
            public void onBackClick() {
                if (onOpenNewClicklistener != null) {

                }
            }
        });
    }


    /**
     * 设置播放器皮肤
     *
     * @param theme
     */
    public void setTheme(AliyunVodPlayerView.Theme theme) {
        // Only direct children implementing ITheme receive the theme; nested views are reached
        // only if those children pass it on.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof ITheme) {
                ((ITheme) view).setTheme(theme);
            }
        }
    }

    /**
     * When true, stateCompleted replays instead of stopping.
     */
    public void setAutoPlay(boolean autoPlay){
         isAutoPlay = autoPlay;
    }


    /**
     * 切换到全屏
     *
     * @param isFollow
     */
    public void changedToLandForwardScape(boolean isFollow) {
        //显示返回
        mControlView.showBackButton();
        // changeScreenMode does not read its second argument, so the true or false passed by these
        // two methods has no effect there.
        changeScreenMode(AliyunScreenMode.Full, false);
        // The listener gets the mode after changeScreenMode, which is Full in both landscape
        // methods.
        if (orientationChangeListener != null) {
            orientationChangeListener.orientationChange(isFollow, mCurrentScreenMode);
        }

    }

    /**
     * 反向横屏
     */
    public void changedToLandReverseScape(boolean isFollow) {
        //显示返回
        mControlView.showBackButton();
        changeScreenMode(AliyunScreenMode.Full, true);
        if (orientationChangeListener != null) {
            orientationChangeListener.orientationChange(isFollow, mCurrentScreenMode);
        }
    }


    /**
     * 切换到小屏
     */
    @Override
    public void changedToPortrait(boolean isFollow) {
        // While the full-screen lock is on nothing changes and the listener is not told.
        if (mIsFullScreenLocked) {
            return;
        }
        //视频缩小后切换隐藏返回按钮
        mControlView.hideBackButton();
        mControlView.hideMoreButton();
        LogUtils.d("video player controller : current screen Mode :" + mCurrentScreenMode);
        // isFollow is passed on both to changeScreenMode, which does not use it, and to the
        // listener.
        changeScreenMode(AliyunScreenMode.Small, isFollow);
        if (orientationChangeListener != null) {
            orientationChangeListener.orientationChange(isFollow, mCurrentScreenMode);
        }
    }

    /**
     * 设置播放屏幕显示模式
     *
     * @param targetMode
     */
    public void changeScreenMode(AliyunScreenMode targetMode, boolean permitEvent) {
        //全屏锁定时保持全屏
        AliyunScreenMode mode = targetMode;
        // With the lock on, any target becomes Full; for example locked with target Small still
        // yields Full everywhere below.
        if (mIsFullScreenLocked) {
            mode = AliyunScreenMode.Full;
        }
        // The comparison uses targetMode while the stored value is mode, so a locked Small request
        // while already Full just stores Full again.
        if (targetMode != mCurrentScreenMode) {
            mCurrentScreenMode = mode;
        }
        // The control bar and speed panel are told the resulting mode even when it did not change.
        if (mControlView != null) {
            mControlView.setScreenModeStatus(mode);
        }
        if (mSpeedView != null) {
            mSpeedView.setScreenMode(mode);
        }
        Context context = getContext();
        // Player resizing happens only in an Activity context and needs mVideoPlayer set; going
        // Full also closes the speed panel.
        if (context instanceof Activity) {
            if (mode == AliyunScreenMode.Full) {
                mVideoPlayer.ScreenFull();
                mSpeedView.hide();
            } else if (mode == AliyunScreenMode.Small) {
                mVideoPlayer.ScreenSmall();
            }
        }
    }

    public LockPortraitListener getLockPortraitMode() {
        return mLockPortraitListener;
    }


    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        orientationChangeListener = listener;
    }

    /**
     * 添加子view到VideoPlayerView中，并且充满屏幕
     *
     * @param view
     */
    private void addSubView(View view) {
        // Every child fills the controller, so overlays share the same bounds as the video.
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置视频时间长度
     *
     * @param lengthTime
     */
    @Override
    public void setLength(long lengthTime) {
        // Narrowed to int; lengths above Integer.MAX_VALUE milliseconds wrap.
        totalTime = (int) lengthTime;
    }

    @Override
    public void setImage(String imgUrl) {
        // The URL is handed to the cover view, which stays visible until play is pressed or
        // hidden.
        mCoverPictureView.setPictureUrl(imgUrl);
    }

    @Override
    public void setVideoPlayer(InterVideoPlayer videoPlayer) {
        // Only delegates to the base class.
        super.setVideoPlayer(videoPlayer);
    }


    //获取视频锁屏状态
    @Override
    public boolean getLock() {
        // Reports mIsLock, which lockScreen does not change; lockScreen updates
        // mIsFullScreenLocked.
        return mIsLock;
    }


    @Override
    public AliyunScreenMode getCurrentScreenMode() {
        return mCurrentScreenMode;
    }

    @Override
    public void destroy() {

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When getLock is true the event is not consumed here, so this view handles no touch.
        if (getLock()) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void reset() {
        // Clears the tracked positions and drag flag, shows the cover, resets the speed label,
        // disables the bars, hides trailer tips, and releases the player through stop.
        mVideoBufferedPosition = 0;
        mCurrentPosition = 0;
        inSeek = false;
        mCoverPictureView.setVisibility(View.VISIBLE);
        mControlView.setSpeedText(SpeedView.SpeedValue.Normal);
        mControlView.setControlBarCanShow(false);
        mControlView.setTitleBarCanShow(false);
        mTrailersView.hideAll();
        stop();
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Each numeric state updates the overlays; values without a case are ignored.
        switch (playState) {
            case 1:
                mTrailersView.hideAll();
                break;
            // Hides tips and trailer, enables both bars and shows the Playing state.
            case 2:
                mTipsView.hideAll();
                mTrailersView.hideAll();
                if (mControlView != null) {
                    mControlView.setControlBarCanShow(true);
                    mControlView.setTitleBarCanShow(true);
                    mControlView.setPlayState(ControlView.PlayState.Playing);
                }
                break;
            // Like the previous case but leaves the trailer view as it is.
            case 3:
                mTipsView.hideAll();
                if (mControlView != null) {
                    mControlView.setControlBarCanShow(true);
                    mControlView.setTitleBarCanShow(true);
                    mControlView.setPlayState(ControlView.PlayState.Playing);
                }
                break;
            // Both states enable the bars and show NotPlaying.
            case 4:
            case 5:
                if (mControlView != null) {
                    mControlView.setControlBarCanShow(true);
                    mControlView.setTitleBarCanShow(true);
                    mControlView.setPlayState(ControlView.PlayState.NotPlaying);
                }
                break;
            // 6 runs completion handling and 7 the error handler; stateError's body is empty.
            case 6:
                stateCompleted();
                break;
            case 7:
                stateError();
                break;
            default:
                break;
        }
    }

    private boolean isAutoPlay = false;
    private void stateCompleted() {
        // Any long-press speed-up is undone first so the next playback starts at the chosen rate.
        if (mVideoPlayer != null && mSpeedView != null) {
            if (mLongPressSpeedView != null && isLongPress) {
                isLongPress = false;
                mLongPressSpeedView.hide();
                mVideoPlayer.setSpeed(mSpeedView.getCurrentSpeed());
            }
        }
        // Autoplay loops through rePlay; otherwise a preview stops and shows the trailer tips with
        // bars disabled, and a full play stops and releases the player.
        if(isAutoPlay){
            //播放完成后继续重新播放
            rePlay();
        }else {
            if (mFreeDuration > 0) {
                mVideoPlayer.stop();
                if (mTrailersView != null) {
                    mTrailersView.trailerPlayTipsIsShow(false);
                    mControlView.setControlBarCanShow(false);
                    mControlView.setTitleBarCanShow(false);
                }
            } else {
                mVideoPlayer.stop();
                mVideoPlayer.release();
            }
        }

    }

    private void stateError() {
    }

    /**
     * Only the control bar is hidden here.
     */
    private void hideGestureAndControlViews() {
        if (mControlView != null) {
            mControlView.hide(ViewAction.HideType.Normal);
        }
    }

    @Override
    public void startPlay() {
        // 4G网络播放，默认提示
        if (NetworkUtils.is4G()) {
            // On a 4G network playback does not start; the tip is shown and the user continues
            // through onContinuePlay.
            mTipsView.showNetChangeNoBackTipView();
        } else {
            // Same three-state toggle as onContinuePlay; mVideoPlayer must be set.
            if (mVideoPlayer.isIdle()) {
                mTipsView.showNetLoadingTipView();
                mVideoPlayer.start();
            } else if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause();
            } else if (mVideoPlayer.isPaused()) {
                mTipsView.showNetLoadingTipView();
                mVideoPlayer.restart();
            }
        }
    }

    //Dialog确认框
    private void showDialog() {
        // Confirmation dialog built from string resources; confirming runs the play/pause/restart
        // toggle without showing the loading tip, and cancel only closes it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setMessage(mContext.getResources().getString(R.string.alivc_net_state_mobile)).setPositiveButton(mContext.getResources().getString(R.string.alivc_net_state_mobile_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mVideoPlayer.isIdle()) {
                    mVideoPlayer.start();
                } else if (mVideoPlayer.isPlaying()) {
                    mVideoPlayer.pause();
                } else if (mVideoPlayer.isPaused()) {
                    mVideoPlayer.restart();
                }
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(mContext.getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void setMediaInfo(MediaInfo mediaInfo) {

        // Preview override, example: totalTime 60000, media duration 60500; 60000 >= 59500 so
        // duration and the media info become 60000. With totalTime 30000 the media's 60500 is
        // kept.
        if (mFreeDuration > 0 && totalTime >= mediaInfo.getDuration() - 1000) {
            duration = totalTime;
            mediaInfo.setDuration(duration);
        } else {
            duration = mediaInfo.getDuration();
        }
        // The string passed with the media info is forwarded unchanged.
        mControlView.setMediaInfo(mediaInfo, "FD");
        // The bar spans 0 to the media info's duration, which already carries any override from
        // above.
        mControlView.setMutiSeekBarInfo(0, mediaInfo.getDuration(), MutiSeekBarView.AdvPosition.ONLY_START);
        mControlView.hideNativeSeekBar();
        // With a preview ratio and known duration the trailer marker is drawn from position 0;
        // otherwise it is hidden.
        if (mFreeDuration > 0 && duration > 0) {
            mControlView.showTrailerView(mFreeDuration, 0, duration);
        } else {
            mControlView.hideTrailerView();
        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 处理播放器信息回调(自动播放、缓冲进度、播放进度)
     *
     * @param infoBean
     */
    @Override
    public void sourceVideoPlayerInfo(InfoBean infoBean) {
        // Only auto-play start, buffered position and current position are handled; other codes
        // are ignored.
        if (infoBean.getCode() == InfoCode.AutoPlayStart) {
            if (mControlView != null) {
                mControlView.setPlayState(ControlView.PlayState.Playing);
            }
        } else if (infoBean.getCode() == InfoCode.BufferedPosition) {
            mVideoBufferedPosition = infoBean.getExtraValue();
            // Buffer position is narrowed to int for the bar; no null check on mControlView here.
            mControlView.setVideoBufferPosition((int) mVideoBufferedPosition);
        } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
            mCurrentPosition = infoBean.getExtraValue();
            if (mControlView != null) {
                // Every position update re-enables the other controls and refreshes the trailer
                // marker with the current position.
                mControlView.setOtherEnable(true);
                if (mFreeDuration > 0 && duration > 0) {
                    mControlView.showTrailerView(mFreeDuration, mCurrentPosition, duration);
                }
            }
            // Progress moves only while the user is not dragging and the player reports playing.
            if (mControlView != null && !inSeek) {
                if (mVideoPlayer.isPlaying()) {
                    mControlView.setAdvVideoPosition((int) mCurrentPosition, (int) mCurrentPosition);
                }
            }
            if (mFreeDuration > 0 && duration > 0) {
                // Cutoff example: ratio 0.1 and duration 120000 give 12000; 12000 < position +
                // 1000 once position passes 11000, so playback stops up to one second before the
                // limit.
                if (mFreeDuration * duration < mCurrentPosition + 1000) {
                    mVideoPlayer.stop();
                    if (mTrailersView != null) {
                        mTrailersView.trailerPlayTipsIsShow(false);
                        mControlView.setControlBarCanShow(false);
                        mControlView.setTitleBarCanShow(false);
                    }
                }
            }

        }
    }

    @Override
    public void onResume() {
    }

    /**
     * Resumes through restart, never start; a missing player is ignored.
     */
    public void start() {
        if (null == mVideoPlayer) {
            return;
        }
        mVideoPlayer.restart();
    }

    /**
     * Pauses only when playing; needs mVideoPlayer set.
     */
    public void pause() {
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
    }

    /**
     * Releases the player rather than pausing; null-safe.
     */
    private void stop() {
        if (mVideoPlayer != null) {
            mVideoPlayer.releasePlayer();
        }
    }


    /**
     * Resets the control bar, shows loading and restarts when a player exists; other controls are
     * re-enabled afterwards in every case.
     */
    public void rePlay() {
        if (mControlView != null) {
            mControlView.reset();
        }

        if (mVideoPlayer != null) {
            if (mTipsView != null) {
                mTipsView.showNetLoadingTipView();
            }
            start();
        }
        mControlView.setOtherEnable(true);
    }

    public void reTry() {
        //如果是网络错误，引起的播放失败，恢复到错误之前的位置播放
        int position = mControlView.getVideoPosition();
        if (mTipsView != null) {
            mTipsView.hideAll();
        }
        if (mControlView != null) {
            mControlView.reset();
            mControlView.setVideoPosition(position);
        }
        // Only the loading tip is shown for a player; this method issues no play or seek call
        // itself.
        if (mVideoPlayer != null) {
            if (mTipsView != null) {
                mTipsView.showNetLoadingTipView();
            }
        }
    }

    /**
     * Ratio of total length that may be watched; a value above zero shows the trailer view, while
     * zero or below turns off every preview check in this class without hiding the trailer view
     * here.
     */
    public void setFreeDuration(double freeDuration) {
        mFreeDuration = freeDuration;
        if (freeDuration > 0) {
            mControlView.showTrailerView();
        }
    }

    /**
     * Passed straight to the control bar, which also answers getShowSpeed.
     */
    public void setShowSpeed(boolean isShow) {
        mControlView.setShowSpeed(isShow);
    }

    public double getFreeDuration() {
        return mFreeDuration;
    }

    public boolean getShowSpeed() {
        return mControlView.getShowSpeed();
    }

    /**
     * Skipped while an error tip is up; otherwise pauses, shows the network-change tip and hides
     * the control bar.
     */
    private void onWifiTo4G() {
        //如果当前已经有错误界面，不显示4G对话框
        if (mTipsView.isErrorShow()) {
            return;
        }
        pause();

        if (mTipsView != null) {
            mTipsView.showNetChangeTipView();
            mControlView.hide(ViewAction.HideType.Normal);
        }
    }

    /**
     * Skipped while an error tip is up; otherwise removes the network tip.
     */
    private void on4GToWifi() {
        //如果当前已经有错误界面，不显示切换到wifi对话框
        if (mTipsView.isErrorShow()) {
            return;
        }
        if (mTipsView != null) {
            mTipsView.hideNetErrorTipView();
        }
    }

    /**
     * 隐藏小屏按钮
     */
    public void hideScreenModeBtn() {
        // Delegates to the control bar.
        mControlView.hideScreenModeBtn();
    }

    /**
     * Shared by the control bar's and trailer view's upgrade clicks; null until set.
     */
    public OnOpenNewClicklistener onOpenNewClicklistener;

    public interface OnOpenNewClicklistener {
        //开通会员
        void onOpenNewClick();
    }

    //开通会员的回调
    public void setOnOpenNewClicklistener(OnOpenNewClicklistener lis) {
        // Replaces any earlier listener; null turns the upgrade callbacks off.
        this.onOpenNewClicklistener = lis;
    }

    //播放封面图，和播放按钮的点击事件监听
    public void setOnPlayListener(CoverPictureView.OnPlayListener listener) {
        // Called after the cover's play action updates the views; null means no callback.
        mOnPlayListener = listener;
    }


    /**
     * Told the requested orientation each time the screen-mode button enters full screen from
     * small.
     */
    public OnScreenModeClickListener onScreenModeClickListener;

    public interface OnScreenModeClickListener {
        void fullScreenModeeClick(int modes);
    }

    /**
     * Replaces any earlier listener; null stops the notice.
     */
    public void setFullScreenModeClick(OnScreenModeClickListener lis) {
        this.onScreenModeClickListener = lis;
    }
}
