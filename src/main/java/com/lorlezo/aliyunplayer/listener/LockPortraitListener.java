package com.lorlezo.aliyunplayer.listener;

/** Marks a listener that keeps the player in portrait while the screen is locked. */
public interface LockPortraitListener {
}
