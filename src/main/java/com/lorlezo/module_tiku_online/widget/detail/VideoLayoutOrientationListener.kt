/*
 * Resets the player container's height whenever the player's orientation changes, whatever the new
 * mode is.
 */
package com.lorlezo.module_tiku_online.widget.detail

import android.view.ViewGroup
import android.widget.LinearLayout

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.lorlezo.aliyunplayer.controller.VideoPlayerController
import com.lorlezo.aliyunplayer.util.AliyunScreenMode

internal class VideoLayoutOrientationListener(private val parentLayout: ViewGroup) :
    VideoPlayerController.OnOrientationChangeListener {

    override fun orientationChange(isFullScreen: Boolean, screenMode: AliyunScreenMode) {
        // The cast requires the container's parent to be a LinearLayout.
        val params = parentLayout.layoutParams as LinearLayout.LayoutParams
        // The height keeps a 345:190 ratio to the screen width minus 30dp. For example, a 1080px
        // width at 3x density gives (1080 - 90) * 190 / 345 = 545px after integer division.
        params.height =
            (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)) * 190 / 345
        parentLayout.layoutParams = params
    }
}
