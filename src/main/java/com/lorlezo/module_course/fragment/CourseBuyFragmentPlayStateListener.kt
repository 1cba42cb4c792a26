/*
 * Turns clicks on the player's play or pause button into list updates. Player state 4 posts play
 * code 1, state 3 posts pause code 2, and other states post nothing.
 */
package com.lorlezo.module_course.fragment

import com.blankj.utilcode.util.LogUtils
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView
import com.lorlezo.lib_model.Event.EventEnum

import org.greenrobot.eventbus.EventBus

object CourseBuyFragmentPlayStateListener :
        AliyunVodPlayerView.OnPlayStateBtnClickListener {
    override fun onPlayBtnClick(playState: Int) {
        LogUtils.d("devuser", "setOnPlayStateBtnClickListener", playState)
        when (playState) {
            4 -> {
                //当前是暂停状态
                EventBus.getDefault().post(EventEnum.COURSE_BUY_VIDEO_LIST_WEB_RECIVE_PLAY_STATE.apply {
                    value = 1
                })
            }
            3 -> {
                //当前是播放状态
                EventBus.getDefault().post(EventEnum.COURSE_BUY_VIDEO_LIST_WEB_RECIVE_PLAY_STATE.apply {
                    value = 2
                })
            }
        }
    }
}
