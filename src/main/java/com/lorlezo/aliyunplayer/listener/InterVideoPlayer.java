package com.lorlezo.aliyunplayer.listener;

/** What a controller may ask of the player it drives. */
public interface InterVideoPlayer {
    void start();

    void restart();

    void pause();

    void stop();

    void seekTo(long position);

    void setSpeed(float speed);

    void snapshot();

    void release();

    void releasePlayer();

    boolean isIdle();

    boolean isPrepared();

    boolean isPlaying();

    boolean isPaused();

    boolean isCompleted();

    void ScreenFull();

    void ScreenSmall();
}
