/*
 * Carries a media item's ids, URLs, durations and flags as strings that default to empty, plus an
 * optional VidSts source for the Aliyun player.
 */
package com.lorlezo.lib_model.bean.tiku

import com.aliyun.player.source.VidSts

data class TiKuMediaBean(
        var media_id: String = "",
        var question_id: String = "",
        var filename: String = "",
        var thumb_url: String = "",
        var file_url: String = "",
        var web_url: String = "",
        var duration: String = "",
        var free_duration: String = "",
        var description: String = "",
        var aliyun_id: String = "",
        var test_aliyun_id: String = "",
        var service_id: String = "",
        var is_unlock: String = "",
        var vid_sts: VidSts?=null,
        var is_top:String="",
) {

    /**
     * Declared in the body rather than the constructor, so equals, hashCode, copy and toString
     * ignore it; unlike the other strings it is nullable.
     */
    var qtt_service_ids:String?=""

}
