package com.lorlezo.lib_model.bean.course

/**
 * @description 收藏的音频
 */
data class ItemCollectAudio(
        var id:String? = "",
        var title:String? = "",
        var vod_high_url:String? = "",
        var download_url:String? = "",
        var duration:String? = "",
        var cate_id:String? = "",
        var share_type:String? = "",
        var play_num:String? = "",
        var service_id:String? = "",
        var is_pay:String? = "",
        var is_unlock:String? = "",
        var covermap:String? = "",
        var share_title:String? = "",
        var share_button:String? = "",
        var is_share_img:String? = "",
        var share_img:String? = "",
        var teacher:String? = "",
        var web_share_url:String? = ""
)
