package com.lorlezo.aliyunplayer.listener;

/** Called when the advert before a lesson has finished. */
public interface OnCompletedListener {
    void onCompleted();
}
