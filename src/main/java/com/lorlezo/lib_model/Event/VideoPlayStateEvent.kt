package com.lorlezo.lib_model.Event

/**
 * 视频播放状态通知
 */
data class VideoPlayStateEvent(var state: Int)
