/*
 * Turns fetched STS credentials into a VidSts source for the question's video, stores it on the
 * explain layout and hands it to the layout's player.
 */
package com.lorlezo.module_tiku_online.widget.detail

import com.aliyun.player.source.VidSts
import com.lorlezo.aliyunplayer.controller.VideoPlayerController
import com.lorlezo.lib_model.bean.course.VidStsBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean

import io.reactivex.functions.Consumer

internal class QuestionMediaVidStsConsumer(
    private val controller: VideoPlayerController,
    private val questionBean: QuestionBean,
    private val layout: ExplainLayout
) : Consumer<VidStsBean> {

    override fun accept(bean: VidStsBean) {
        bean.run {
            // Each response replaces any earlier VidSts, so the player gets the newest
            // credentials, with the question's title_vod_url as the vid.
            layout.mVidSts = VidSts()
            layout.mVidSts?.apply {
                setVid(questionBean.title_vod_url)
            }
            layout.mVidSts?.apply {
                setAccessKeyId(credentials.accessKeyId)
            }
            layout.mVidSts?.apply {
                setSecurityToken(credentials.securityToken)
            }
            layout.mVidSts?.apply {
                setAccessKeySecret(credentials.accessKeySecret)
            }
            controller.apply {
                setFreeDuration(0.0)
                // The speed control is shown only when isPlayTopVideo is false.
                setShowSpeed(!layout.isPlayTopVideo)
            }
            // If tiku_player is null, the source is still stored on the layout but no player is
            // set up.
            layout.tiku_player?.setUp(layout.mVidSts)
        }
    }
}
