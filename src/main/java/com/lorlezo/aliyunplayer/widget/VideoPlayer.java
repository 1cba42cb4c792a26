/*
 * Wraps an AliPlayer in a view for inline playback. The view holds a black container with a
 * SurfaceView and the controller stacked on top. setUp stores the VidSts and opens a player, which
 * is created once and reused. Its listeners keep mState current and forward state changes, media
 * info and info beans to the controller. The surface callbacks attach or detach the surface
 * whenever it comes or goes. releasePlayer drops the player and resets mState, so a later start or
 * restart builds a new one from the stored source.
 */
package com.lorlezo.aliyunplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.source.VidSts;
import com.lorlezo.aliyunplayer.controller.BaseVideoPlayerController;
import com.lorlezo.aliyunplayer.listener.InterVideoPlayer;

/**
 * Inline player: a surface with a controller over it. {@link #setUp(VidSts)} plays a VOD video;
 * the controller is told every state change, the media info and the position reports.
 * Full screen moves the video into the Activity's content view and back.
 */
public class VideoPlayer extends FrameLayout implements InterVideoPlayer {

    /**
     * Holds the surface and the controller, and is the one view moved for full screen; whether its
     * parent is this view decides isFullScreen.
     */
    private final FrameLayout mContainer;
    private final SurfaceView mSurfaceView;
    private BaseVideoPlayerController mController;
    private AliPlayer mPlayer;
    private VidSts mVidSts;
    /**
     * Last state the player reported; it is set back to idle on release, and the is* queries,
     * restart and pause read it.
     */
    private int mState = IPlayer.idle;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        // The black shows wherever no video frame is drawn.
        mContainer.setBackgroundColor(0xFF000000);
        mSurfaceView = new SurfaceView(context);
        mContainer.addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The surface and the player can each appear first, so both surfaceCreated and openPlayer
        // attach the surface; moving the container for full screen destroys the surface and
        // creates it again.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mPlayer != null) {
                    mPlayer.setSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mPlayer != null) {
                    // Detaching on destroy keeps the player from rendering into a surface that no
                    // longer exists.
                    mPlayer.setSurface(null);
                }
            }
        });
    }

    /**
     * Expects a non-null controller; the previous one is taken out first, and the new one is added
     * after the SurfaceView so it draws above it.
     */
    public void setController(BaseVideoPlayerController controller) {
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.reset();
        mController.setVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Plays the given VOD video from the start; it starts as soon as it is prepared. */
    public void setUp(VidSts vidSts) {
        // Stored even when null, so start and restart will not reopen an earlier source
        // afterwards.
        mVidSts = vidSts;
        if (vidSts == null) {
            return;
        }
        openPlayer();
    }

    /**
     * The player gets the application context and has its listeners set only when it is created;
     * each call sets the source and prepares again, so a reused player plays from the start.
     */
    private void openPlayer() {
        if (mPlayer == null) {
            mPlayer = AliPlayerFactory.createAliPlayer(getContext().getApplicationContext());
            mPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
                @Override
                public void onStateChanged(int newState) {
                    // The state is stored before the controller hears of it, so getState already
                    // returns the new value inside that callback.
                    mState = newState;
                    if (mController != null) {
                        mController.onPlayStateChanged(newState);
                    }
                }
            });
            mPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    if (mController != null && mPlayer != null && mPlayer.getMediaInfo() != null) {
                        mController.setMediaInfo(mPlayer.getMediaInfo());
                    }
                }
            });
            mPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
                @Override
                public void onInfo(InfoBean infoBean) {
                    if (mController != null) {
                        mController.sourceVideoPlayerInfo(infoBean);
                    }
                }
            });
            // Before the surface exists (no window yet) the holder may have none; surfaceCreated sets it.
            android.view.Surface surface = mSurfaceView.getHolder().getSurface();
            if (surface != null && surface.isValid()) {
                mPlayer.setSurface(surface);
            }
        }
        // With auto play, prepare goes straight on to playback without a start call.
        mPlayer.setAutoPlay(true);
        mPlayer.setDataSource(mVidSts);
        mPlayer.prepare();
    }

    @Override
    public void start() {
        // Without a player, start opens one for the stored source (which then auto plays), or does
        // nothing when there is none.
        if (mPlayer == null) {
            if (mVidSts != null) {
                openPlayer();
            }
            return;
        }
        mPlayer.start();
    }

    /** Resumes a paused or prepared video; a stopped, finished or released one plays again. */
    @Override
    public void restart() {
        // Example: after a stop or completion the state matches none of these, so openPlayer
        // prepares the source again; after releasePlayer, mPlayer is null and the same path runs.
        if (mPlayer != null && (mState == IPlayer.paused || mState == IPlayer.prepared || mState == IPlayer.started)) {
            mPlayer.start();
        } else if (mVidSts != null) {
            openPlayer();
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null && mState == IPlayer.started) {
            mPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    public void seekTo(long position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (mPlayer != null) {
            mPlayer.setSpeed(speed);
        }
    }

    public float getSpeed() {
        // Returns 1f as the normal speed while there is no player.
        return mPlayer == null ? 1f : mPlayer.getSpeed();
    }

    public int getState() {
        return mState;
    }

    /** No snapshot listener is given to this player, so a snapshot has nowhere to go. */
    @Override
    public void snapshot() {
    }

    @Override
    public void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        // No listener reports anything after release, so the state is reset here.
        mState = IPlayer.idle;
    }

    /** Releases the player and puts the controller back to its cover. */
    @Override
    public void release() {
        // Full screen is left first so the container returns into this view before the player
        // goes.
        if (isFullScreen()) {
            ScreenSmall();
        }
        releasePlayer();
        if (mController != null) {
            mController.reset();
        }
    }

    /** The page is back; a paused video stays paused until the user plays it. */
    public void onResume() {
        if (mController != null) {
            mController.onResume();
        }
    }

    @Override
    public boolean isIdle() {
        // With no player this is true whatever mState holds.
        return mPlayer == null || mState == IPlayer.idle;
    }

    @Override
    public boolean isPrepared() {
        return mState == IPlayer.prepared;
    }

    @Override
    public boolean isPlaying() {
        return mState == IPlayer.started;
    }

    @Override
    public boolean isPaused() {
        return mState == IPlayer.paused;
    }

    @Override
    public boolean isCompleted() {
        return mState == IPlayer.completion;
    }

    public boolean isFullScreen() {
        return mContainer.getParent() != this;
    }

    @Override
    public void ScreenFull() {
        // Full screen needs an Activity context to find the content view; otherwise the call does
        // nothing.
        if (isFullScreen() || !(getContext() instanceof Activity)) {
            return;
        }
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        // A view can have only one parent, so the container leaves this view before it joins the
        // content view.
        removeView(mContainer);
        content.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void ScreenSmall() {
        if (!isFullScreen()) {
            return;
        }
        ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
