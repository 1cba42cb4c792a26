/*
 * Holds category details, all as strings, even flag- and count-like fields such as is_unlock and
 * mp3_num.
 */
package com.lorlezo.lib_model.bean.course

data class CateMp3Info(
    var is_vod: String,
    var wx_num: String,
    var wx_img: String,
    var wx_time: String,
    var qq_num: String,
    var mp3_num: String,
    var unlock_num: String,
    var is_unlock: String,
    var vod_cate_id: String,
    var and_qq_key: String,
    var is_chapter: String,
    var cate_id: String,
    var vod_icon_title: String = "视频课程"
)
