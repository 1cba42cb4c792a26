/*
 * Stacks full-size layers over one AliPlayer, later ones drawn on top: video surface, marquee,
 * gestures, controls, speed panel, tips and the completed cover. setVidSts or setLocalSource store
 * the source and call open, which may first play the advert URL with autoplay on. When the advert
 * completes, prepareSource loads the lesson with autoplay off. The prepared, completion and info
 * callbacks share mAdvPlaying, mAdvFinished, mReplaying and mIsShopBanner to decide whether to
 * start and what to report. Control and gesture events feed seekTo, switchPlayerState,
 * changeScreenMode and the brightness code, and the host must forward onResume, onStop and
 * onDestroy.
 */
package com.lorlezo.aliyunplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.PixelCopy;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.lorlezo.aliyunplayer.constants.PlayParameter;
import com.lorlezo.aliyunplayer.listener.OnCompletedListener;
import com.lorlezo.aliyunplayer.listener.OnSnapShotListener;
import com.lorlezo.aliyunplayer.util.AliyunScreenMode;
import com.lorlezo.aliyunplayer.util.OrientationWatchDog;
import com.lorlezo.aliyunplayer.view.control.ControlView;
import com.lorlezo.aliyunplayer.view.gesture.GestureView;
import com.lorlezo.aliyunplayer.view.interfaces.ViewAction;
import com.lorlezo.aliyunplayer.view.speed.SpeedView;
import com.lorlezo.aliyunplayer.view.tipsview.PlayCompletedView;
import com.lorlezo.aliyunplayer.view.tipsview.TipsView;

/**
 * The lesson player: video surface, marquee, gestures, controls, speed panel, tips and the
 * completed view over one AliPlayer. Plays a VOD video ({@link #setVidSts}) or a URL
 * ({@link #setLocalSource}), after the advert video when {@link PlayParameter#IS_VIDEO} is set.
 * A VidSts with a preview time stops there (a trial).
 */
public class AliyunVodPlayerView extends RelativeLayout {

    /**
     * Accent colours as ARGB ints; init applies Blue to the controls and the speed panel.
     */
    public enum Theme {
        Blue(0xFF00C1DE), Green(0xFF2ECC71), Orange(0xFFFF9800), Red(0xFFE53935);

        public final int color;

        Theme(int color) {
            this.color = color;
        }
    }

    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    public interface OnOrientationChangeListener {
        /**
         * from is true when the change came from the orientation sensor and false when it came
         * from a button.
         */
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int playerState);
    }

    public interface OnBackClickListener {
        void onBackClick(AliyunScreenMode mode);
    }

    public ControlView mControlView;
    public OrientationWatchDog mOrientationWatchDog;

    private SurfaceView mSurfaceView;
    private TextView mMarqueeView;
    private GestureView mGestureView;
    private SpeedView mSpeedView;
    private TipsView mTipsView;
    private PlayCompletedView mPlayCompletedView;
    private AliPlayer mAliPlayer;

    /**
     * Only one source is set at a time, because each setter clears the other.
     */
    private VidSts mVidSts;
    private UrlSource mUrlSource;
    /**
     * True from open until the advert completes; the prepared and info callbacks ignore advert
     * events while it is set.
     */
    private boolean mAdvPlaying = false;
    /**
     * Set when the advert completes and read by the next onPrepared, which then starts the lesson
     * and reports to mAdvCompletedListener.
     */
    private boolean mAdvFinished = false;
    private boolean mIsShopBanner = false;
    /**
     * One-shot flag: rePlay sets it, and onPrepared clears it after starting playback.
     */
    private boolean mReplaying = false;
    private boolean mIsLocked = false;
    /**
     * Marks a pause made by onStop, so onResume restarts only what it paused itself.
     */
    private boolean mPausedByStop = false;
    private int mPlayerState = IPlayer.idle;
    /**
     * Last known position, taken from CurrentPosition info events or from the latest seekTo.
     */
    private long mCurrentPosition = 0;
    /**
     * Pending seek from a horizontal drag; -1 means there is none.
     */
    private long mSeekTarget = -1;
    /**
     * Last brightness set through setScreenBrightness; -1 until it is first set.
     */
    private int mBrightness = -1;
    /**
     * Baseline for the brightness drag in progress; -1 between gestures.
     */
    private int mBrightnessAtDown = -1;
    private AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;

    private OnScreenBrightnessListener mOnScreenBrightnessListener;
    private IPlayer.OnCompletionListener mOutCompletionListener;
    private IPlayer.OnPreparedListener mOutPreparedListener;
    private OnSnapShotListener mOnSnapShotListener;
    private OnOrientationChangeListener mOrientationChangeListener;
    private OnPlayStateBtnClickListener mOnPlayStateBtnClickListener;
    private OnCompletedListener mAdvCompletedListener;
    private OnBackClickListener mOnBackClickListener;

    public AliyunVodPlayerView(Context context) {
        super(context);
        init(context);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors run this. The player, the listeners and the orientation watcher are
     * set up only after every layer exists, because their callbacks reach into those layers.
     */
    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(context);
        // Layers are added bottom to top, so the completed view covers everything and the controls
        // sit above the gesture layer.
        addSubView(mSurfaceView);
        mMarqueeView = new TextView(context);
        // Half-transparent white text; open makes it visible only when PlayParameter.IS_MARQUEE is
        // set.
        mMarqueeView.setTextColor(0x80FFFFFF);
        mMarqueeView.setVisibility(GONE);
        addView(mMarqueeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mGestureView = new GestureView(context);
        addSubView(mGestureView);
        mControlView = new ControlView(context);
        addSubView(mControlView);
        mSpeedView = new SpeedView(context);
        addSubView(mSpeedView);
        mTipsView = new TipsView(context);
        addSubView(mTipsView);
        mPlayCompletedView = new PlayCompletedView(context);
        addSubView(mPlayCompletedView);
        mControlView.setTheme(Theme.Blue);
        mSpeedView.setTheme(Theme.Blue);

        initPlayer(context);
        initListeners();
        mOrientationWatchDog = new OrientationWatchDog(context);
        mOrientationWatchDog.setOnOrientationListener(new OrientationWatchDog.OnOrientationListener() {
            @Override
            public void changedToLandForwardScape(boolean fromPort) {
                // Sensor rotations are ignored unless PlayParameter.IS_ORIENTATION is set;
                // notifyOrientation(true) tells the listener the change came from the sensor.
                if (PlayParameter.IS_ORIENTATION) {
                    changeScreenMode(AliyunScreenMode.Full, false);
                    notifyOrientation(true);
                }
            }

            @Override
            public void changedToLandReverseScape(boolean fromPort) {
                if (PlayParameter.IS_ORIENTATION) {
                    // The reverse flag makes changeScreenMode request
                    // SCREEN_ORIENTATION_REVERSE_LANDSCAPE.
                    changeScreenMode(AliyunScreenMode.Full, true);
                    notifyOrientation(true);
                }
            }

            @Override
            public void changedToPortrait(boolean fromLand) {
                if (PlayParameter.IS_ORIENTATION) {
                    changeScreenMode(AliyunScreenMode.Small, false);
                    notifyOrientation(true);
                }
            }
        });
    }

    private void addSubView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void notifyOrientation(boolean fromSensor) {
        if (mOrientationChangeListener != null) {
            mOrientationChangeListener.orientationChange(fromSensor, mCurrentScreenMode);
        }
    }

    private void initPlayer(Context context) {
        // Uses the application context, so the player does not hold on to the Activity.
        mAliPlayer = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Frames render only while a surface exists; the surface is detached when it is
                // destroyed and attached again when it is recreated.
                mAliPlayer.setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mAliPlayer.setSurface(null);
            }
        });
        mAliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // Every state is recorded for switchPlayerState, onStop, onResume and the play
                // button; the started state also clears the tips and the completed cover.
                mPlayerState = newState;
                mControlView.setPlayState(newState == IPlayer.started ? ControlView.PlayState.Playing : ControlView.PlayState.NotPlaying);
                if (newState == IPlayer.started) {
                    mTipsView.hideAll();
                    mPlayCompletedView.setVisibility(GONE);
                }
            }
        });
        mAliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Clears the loading spinner for both the advert and the lesson.
                mTipsView.hideAll();
                // The advert has autoplay on, so nothing more is needed here.
                if (mAdvPlaying) {
                    return;
                }
                mControlView.setMediaInfo(mAliPlayer.getMediaInfo(), "FD");
                if (mAdvFinished) {
                    // The advert is over: the lesson starts by itself and the page seeks it.
                    mAdvFinished = false;
                    start();
                    if (mAdvCompletedListener != null) {
                        mAdvCompletedListener.onCompleted();
                    }
                } else if (mIsShopBanner || mReplaying) {
                    mReplaying = false;
                    start();
                }
                // Fires for every lesson prepare, after any automatic start.
                if (mOutPreparedListener != null) {
                    mOutPreparedListener.onPrepared();
                }
            }
        });
        mAliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // mAdvFinished must be set before prepareSource: prepareSource clears mAdvPlaying
                // but not mAdvFinished, so the next onPrepared still sees the flag.
                if (mAdvPlaying) {
                    mAdvFinished = true;
                    prepareSource();
                    return;
                }
                // The end of a lesson goes only to the outer listener; the completed cover is not
                // shown from here.
                if (mOutCompletionListener != null) {
                    mOutCompletionListener.onCompletion();
                }
            }
        });
        mAliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (mAdvPlaying) {
                    return;
                }
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    mCurrentPosition = infoBean.getExtraValue();
                    mControlView.setVideoPosition((int) mCurrentPosition);
                    // getPreviewTime is in seconds. For example, 300 s gives 300000, so a position
                    // of 300200 while started stops the player and reports completion like a
                    // normal end. A preview time of 0 turns the check off, and the started
                    // condition keeps the check from firing in other states.
                    int previewMs = getPreviewTime() * 1000;
                    if (previewMs > 0 && mCurrentPosition >= previewMs && mPlayerState == IPlayer.started) {
                        // The trial is over: the rest of a paid lesson stays locked.
                        mAliPlayer.stop();
                        if (mOutCompletionListener != null) {
                            mOutCompletionListener.onCompletion();
                        }
                    }
                } else if (infoBean.getCode() == InfoCode.BufferedPosition) {
                    // Only the buffer bar is updated; other info codes are ignored.
                    mControlView.setVideoBufferPosition((int) infoBean.getExtraValue());
                }
            }
        });
    }

    private int getPreviewTime() {
        // A preview limit applies only to a VidSts that has a play config; URL sources always give
        // 0.
        if (mUrlSource == null && mVidSts != null && mVidSts.getPlayConfig() != null) {
            return mVidSts.getPlayConfig().getPreviewTime();
        }
        return 0;
    }

    private void initListeners() {
        mControlView.setOnPlayStateClickListener(new ControlView.OnPlayStateClickListener() {
            @Override
            public void onPlayStateClick() {
                if (mOnPlayStateBtnClickListener != null) {
                    // The outer listener receives the state from before the toggle.
                    mOnPlayStateBtnClickListener.onPlayBtnClick(mPlayerState);
                }
                switchPlayerState();
            }
        });
        mControlView.setOnSeekListener(new ControlView.OnSeekListener() {
            @Override
            public void onSeekStart(int position) {
            }

            @Override
            public void onSeekEnd(int position) {
                // The player seeks only when the drag ends; intermediate progress is not applied.
                seekTo(position);
            }

            @Override
            public void onProgressChanged(int progress) {
            }
        });
        mControlView.setOnScreenModeClickListener(new ControlView.OnScreenModeClickListener() {
            @Override
            public void onClick() {
                changeScreenMode(mCurrentScreenMode == AliyunScreenMode.Small ? AliyunScreenMode.Full : AliyunScreenMode.Small, false);
                // false marks a change made by a button, unlike the sensor path.
                notifyOrientation(false);
            }
        });
        mControlView.setOnBackClickListener(new ControlView.OnBackClickListener() {
            @Override
            public void onClick() {
                // An outer back listener takes over completely. Otherwise full screen drops to
                // small, and in small screen an Activity host is finished.
                if (mOnBackClickListener != null) {
                    mOnBackClickListener.onBackClick(mCurrentScreenMode);
                } else if (mCurrentScreenMode == AliyunScreenMode.Full) {
                    changeScreenMode(AliyunScreenMode.Small, false);
                    notifyOrientation(false);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        mControlView.setOnScreenLockClickListener(new ControlView.OnScreenLockClickListener() {
            @Override
            public void onClick() {
                // The lock is toggled on both the controls and the gesture layer, and
                // changeScreenMode refuses Small while it is on.
                mIsLocked = !mIsLocked;
                mControlView.setScreenLockStatus(mIsLocked);
                mGestureView.setScreenLockStatus(mIsLocked);
            }
        });
        mControlView.setOnScreenShotClickListener(new ControlView.OnScreenShotClickListener() {
            @Override
            public void onScreenShotClick() {
                snapShot();
            }
        });
        mControlView.setOnSpeedClickListener(new ControlView.OnSpeedClickListener() {
            @Override
            public void onSpeedClick() {
                mSpeedView.show(mCurrentScreenMode);
            }
        });
        mSpeedView.setOnSpeedClickListener(new SpeedView.OnSpeedClickListener() {
            @Override
            public void onSpeedClick(SpeedView.SpeedValue value) {
                // Applies the speed to the player and then marks it in the panel and in the
                // control bar, because the panel does not mark it itself.
                mAliPlayer.setSpeed(mSpeedView.getCurrentSpeed(value));
                mSpeedView.setSpeed(value);
                mControlView.setSpeedText(value);
            }

            @Override
            public void onHide() {
            }
        });
        mTipsView.setOnTipClickListener(new TipsView.OnTipClickListener() {
            @Override
            public void onContinuePlay() {
                mTipsView.hideAll();
                start();
            }

            @Override
            public void onStopPlay() {
                mTipsView.hideAll();
                // Once the player reports stopped, a later play tap goes through rePlay.
                mAliPlayer.stop();
            }

            @Override
            public void onRetryPlay() {
                // Retry and replay both prepare the current source again from the start; the
                // advert is not played again.
                rePlay();
            }

            @Override
            public void onReplay() {
                rePlay();
            }

            @Override
            public void onRefreshSts() {
            }
        });
        mGestureView.setOnGestureListener(new GestureView.GestureListener() {
            @Override
            public void onHorizontalDistance(float downX, float nowX) {
                // There is nothing to seek before media info gives a duration or before layout
                // gives a width.
                long duration = getDuration();
                if (duration <= 0 || getWidth() == 0) {
                    return;
                }
                // A drag across the full width spans the whole duration. For example, with width
                // 1000, duration 600000 and position 60000, a drag of 250 to the right gives 60000
                // + 0.25 × 600000 = 210000, clamped to 0..duration. Until the gesture ends, only
                // the control bar moves.
                long target = mCurrentPosition + (long) ((nowX - downX) / getWidth() * duration);
                mSeekTarget = Math.max(0, Math.min(target, duration));
                mControlView.setVideoPosition((int) mSeekTarget);
            }

            @Override
            public void onLeftVerticalDistance(float downY, float nowY) {
                if (getHeight() == 0) {
                    return;
                }
                // The baseline is taken once per gesture, using 128 when no brightness has been
                // set yet, so the drag is measured from where it began.
                if (mBrightnessAtDown < 0) {
                    mBrightnessAtDown = mBrightness < 0 ? 128 : mBrightness;
                }
                int start = mBrightnessAtDown;
                // Dragging up raises the brightness, and a drag over the full height adds 255. For
                // example, height 800, baseline 128 and a 400 px drag up give 128 + 127.5 = 255.5,
                // which truncates to 255 and is then clamped to 0..255.
                int brightness = (int) (start + (downY - nowY) / getHeight() * 255);
                brightness = Math.max(0, Math.min(255, brightness));
                // mBrightness changes only through setScreenBrightness, so while an outer listener
                // handles brightness, each new drag starts from the last value set there, or from
                // 128.
                if (mOnScreenBrightnessListener != null) {
                    mOnScreenBrightnessListener.onScreenBrightness(brightness);
                } else {
                    setScreenBrightness(brightness);
                }
            }

            @Override
            public void onRightVerticalDistance(float downY, float nowY) {
            }

            @Override
            public void onGestureEnd() {
                // Clears the brightness baseline, then applies any pending horizontal seek once
                // and marks it done.
                mBrightnessAtDown = -1;
                if (mSeekTarget >= 0) {
                    seekTo((int) mSeekTarget);
                    mSeekTarget = -1;
                }
            }

            @Override
            public void onSingleTap() {
                // A single tap toggles the control bar; a double tap toggles playback.
                if (mControlView.getVisibility() == VISIBLE) {
                    mControlView.hide(ViewAction.HideType.Normal);
                } else {
                    mControlView.show();
                }
            }

            @Override
            public void onDoubleTap() {
                switchPlayerState();
            }

            @Override
            public void onLongPressed() {
            }
        });
    }

    private void switchPlayerState() {
        // Started pauses; prepared, paused and completion start; stopped prepares the source again
        // from the beginning; any other state does nothing.
        if (mPlayerState == IPlayer.started) {
            pause();
        } else if (mPlayerState == IPlayer.prepared || mPlayerState == IPlayer.paused || mPlayerState == IPlayer.completion) {
            start();
        } else if (mPlayerState == IPlayer.stopped) {
            rePlay();
        }
    }

    /** Plays the VOD video, after the advert when one is set. */
    public void setVidSts(VidSts vidSts) {
        // mUrlSource must be cleared because prepareSource checks the URL first.
        mVidSts = vidSts;
        mUrlSource = null;
        open();
    }

    public VidSts getVidSts() {
        return mVidSts;
    }

    /** Plays a URL: a downloaded lesson served by M3u8Server, or a clip on the web. */
    public void setLocalSource(UrlSource urlSource) {
        mUrlSource = urlSource;
        mVidSts = null;
        open();
    }

    private void open() {
        // Drops any advert flag a previous source left unread.
        mAdvFinished = false;
        mPlayCompletedView.setVisibility(GONE);
        mControlView.reset();
        mMarqueeView.setVisibility(PlayParameter.IS_MARQUEE ? VISIBLE : GONE);
        // The advert plays only when it is enabled and the lesson is not local; it runs with
        // autoplay on and leads to prepareSource when it completes.
        if (PlayParameter.IS_VIDEO && !PlayParameter.IS_FROM_LOCAL) {
            mAdvPlaying = true;
            UrlSource adv = new UrlSource();
            adv.setUri(PlayParameter.ADV_VIDEO_URL);
            mAliPlayer.setAutoPlay(true);
            mAliPlayer.setDataSource(adv);
            mTipsView.showNetLoadingTipView();
            mAliPlayer.prepare();
        } else {
            prepareSource();
        }
    }

    private void prepareSource() {
        // From here on, advert events are no longer ignored. The position resets to 0, and with
        // autoplay off the lesson waits in the prepared state unless onPrepared starts it.
        mAdvPlaying = false;
        mCurrentPosition = 0;
        mAliPlayer.setAutoPlay(false);
        if (mUrlSource != null) {
            mAliPlayer.setDataSource(mUrlSource);
        } else if (mVidSts != null) {
            mAliPlayer.setDataSource(mVidSts);
        } else {
            // With no source, nothing is prepared and the spinner is not shown.
            return;
        }
        mTipsView.showNetLoadingTipView();
        mAliPlayer.prepare();
    }

    public void start() {
        mAliPlayer.start();
    }

    public void pause() {
        mAliPlayer.pause();
    }

    /** Plays the current video again from the start. */
    public void rePlay() {
        mTipsView.hideAll();
        mPlayCompletedView.setVisibility(GONE);
        mControlView.reset();
        // Makes the next onPrepared start playback.
        mReplaying = true;
        prepareSource();
    }

    public void seekTo(int position) {
        // Updated before the player reports the new position, so gestures and getCurrentPosition
        // use the target at once.
        mCurrentPosition = position;
        mAliPlayer.seekTo(position);
        mControlView.setVideoPosition(position);
    }

    public MediaInfo getMediaInfo() {
        return mAliPlayer.getMediaInfo();
    }

    public long getCurrentPosition() {
        return mCurrentPosition;
    }

    public int getDuration() {
        MediaInfo info = mAliPlayer.getMediaInfo();
        // Returns 0 before media info exists, which turns off drag seeking.
        return info == null ? 0 : info.getDuration();
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    public View getPlayerView() {
        return mSurfaceView;
    }

    public void setVideoTitle(String title) {
        mControlView.setVideoTitle(title);
    }

    public void setMarqueeText(String text) {
        mMarqueeView.setText(text);
    }

    /** A shop banner clip: no title bar, and it starts once prepared. */
    public void setIsShopBanner(boolean isShopBanner) {
        mIsShopBanner = isShopBanner;
        // Shop banner clips hide the title bar and are started automatically in onPrepared.
        mControlView.setTitleBarCanShow(!isShopBanner);
    }

    /** Brightness 0-255 for this window. */
    public void setScreenBrightness(int brightness) {
        mBrightness = brightness;
        if (getContext() instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
            // Maps 0..255 onto the window's 0..1 range; for example, 128 gives about 0.502. With a
            // context that is not an Activity, the value is only stored.
            lp.screenBrightness = brightness / 255f;
            ((Activity) getContext()).getWindow().setAttributes(lp);
        }
    }

    public void changeScreenMode(AliyunScreenMode targetMode, boolean isReverse) {
        // While locked, the view cannot leave full screen; the call returns before anything
        // changes.
        if (mIsLocked && targetMode == AliyunScreenMode.Small) {
            return;
        }
        mCurrentScreenMode = targetMode;
        mControlView.setScreenModeStatus(targetMode);
        mSpeedView.setScreenMode(targetMode);
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (targetMode == AliyunScreenMode.Full) {
                int orientation = isReverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                // The orientation is requested only when it differs from the current request, so
                // repeated calls cause no new request.
                if (activity.getRequestedOrientation() != orientation) {
                    activity.setRequestedOrientation(orientation);
                }
            } else if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    public void toSmallScreen() {
        changeScreenMode(AliyunScreenMode.Small, false);
    }

    public void showPlayCompletedView() {
        mPlayCompletedView.setVisibility(VISIBLE);
    }

    public void HidePlayCompletedView() {
        mPlayCompletedView.setVisibility(GONE);
    }

    /** The trial is closed: playback stops and the trial bar goes. */
    public void onStopTrySee() {
        mAliPlayer.stop();
        mControlView.hideTrailerView();
        mTipsView.hideAll();
    }

    /** Takes a frame of the video for the snapshot listener. */
    public void snapShot() {
        // Without a listener or a measured size, no bitmap is created.
        if (mOnSnapShotListener == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // From API 24, PixelCopy reads the SurfaceView content asynchronously and reports on the
        // main thread; the listener is called only when the result is SUCCESS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PixelCopy.request(mSurfaceView, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int result) {
                    if (result == PixelCopy.SUCCESS && mOnSnapShotListener != null) {
                        mOnSnapShotListener.onSnapShot(bitmap, bitmap.getWidth(), bitmap.getHeight());
                    }
                }
            }, new Handler(Looper.getMainLooper()));
            return;
        }
        // Below API 24, the view tree is drawn into the bitmap with the controls hidden for that
        // single draw, and the listener is called at once.
        mControlView.setVisibility(INVISIBLE);
        draw(new Canvas(bitmap));
        mControlView.setVisibility(VISIBLE);
        mOnSnapShotListener.onSnapShot(bitmap, bitmap.getWidth(), bitmap.getHeight());
    }

    public void onResume() {
        mOrientationWatchDog.startWatch();
        // Restarts playback only if onStop paused it and the player is still paused; the flag is
        // cleared either way.
        if (mPausedByStop && mPlayerState == IPlayer.paused) {
            start();
        }
        mPausedByStop = false;
    }

    public void onStop() {
        mOrientationWatchDog.stopWatch();
        // Only a video that is playing is paused and flagged.
        if (mPlayerState == IPlayer.started) {
            pause();
            mPausedByStop = true;
        }
    }

    public void onDestroy() {
        // After release, no call on this view should reach the player again.
        mAliPlayer.stop();
        mAliPlayer.release();
        mOrientationWatchDog.destroy();
    }

    public void setOnScreenBrightness(OnScreenBrightnessListener l) { mOnScreenBrightnessListener = l; }

    public void setOnCompletionListener(IPlayer.OnCompletionListener l) { mOutCompletionListener = l; }

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) { mOutPreparedListener = l; }

    public void setOnSnapShotListener(OnSnapShotListener l) { mOnSnapShotListener = l; }

    public void setOnPlayCompletedViewClickListener(PlayCompletedView.OnTrailerViewClickListener l) {
        mPlayCompletedView.setOnTrailerViewClickListener(l);
    }

    public void setOnCloseTrySeeClickListener(ControlView.OnCloseTrySeeClickListener l) {
        mControlView.setOnCloseTrySeeClickListener(l);
    }

    public void setOrientationChangeListener(OnOrientationChangeListener l) { mOrientationChangeListener = l; }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener l) { mOnPlayStateBtnClickListener = l; }

    public void setAdvCompletedListener(OnCompletedListener l) { mAdvCompletedListener = l; }

    public void setOnBackClickListener(OnBackClickListener l) { mOnBackClickListener = l; }
}
