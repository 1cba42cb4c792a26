package com.lorlezo.aliyunplayer.controller;

import android.content.Context;
import android.widget.RelativeLayout;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.MediaInfo;
import com.lorlezo.aliyunplayer.listener.InterVideoPlayer;
import com.lorlezo.aliyunplayer.util.AliyunScreenMode;

/**
 * The layer over a {@link com.lorlezo.aliyunplayer.widget.VideoPlayer} that shows its state and
 * drives it. The player reports its state (the IPlayer state codes 1-7), media and info here.
 */
public abstract class BaseVideoPlayerController extends RelativeLayout {

    protected InterVideoPlayer mVideoPlayer;

    public BaseVideoPlayerController(Context context) {
        super(context);
    }

    public void setVideoPlayer(InterVideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    public abstract void setLength(String length);

    public abstract void setLength(long lengthTime);

    public abstract void setImage(String imgUrl);

    public abstract boolean getLock();

    public abstract AliyunScreenMode getCurrentScreenMode();

    public abstract void destroy();

    /** Back to the state before playing: cover shown, player released. */
    public abstract void reset();

    public abstract void onPlayStateChanged(int playState);

    public abstract void setMediaInfo(MediaInfo mediaInfo);

    public abstract void sourceVideoPlayerInfo(InfoBean infoBean);

    public abstract void onResume();

    public abstract void startPlay();

    public abstract void changedToPortrait(boolean isFollow);
}
