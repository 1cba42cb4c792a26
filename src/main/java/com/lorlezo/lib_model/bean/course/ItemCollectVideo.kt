/*
 * Holds a single collected-video record as mutable properties: playback URLs, lecture, category,
 * ad, chat and progress data. Most fields are nullable Strings with defaults, so an instance can
 * be built with no arguments.
 */
package com.lorlezo.lib_model.bean.course

/**
 * Counters such as play_num, duration, coll_num and comment_count are kept as Strings defaulting
 * to "0", and is_coll defaults to "1". The non-nullable String fields cannot hold null.
 */
data class ItemCollectVideo(
    var id: String? = "",
    var app_type: String = "",
    var app_id: String = "",
    var user_id: String = "",
    var vod_id: String = "",
    var title: String? = "",
    var description: String? = "",
    var thumb: String? = "",
    var vod_high_url: String? = "",
    var vod_middle_url: String? = "",
    var vod_normal_url: String? = "",
    var web_url: String? = "",
    var teacher: String? = "",
    var is_lasted: String? = "",
    var play_num: String? = "0",
    var duration: String? = "0",
    var download_url: String? = "",
    var lecture_url: String? = "",
    var lecture_service_id: String? = "",
    var aliyun_id: String? = "",
    var is_lecture: String? = "",
    var coll_num: String? = "0",
    var comment_count: String? = "0",
    var img_url: String? = "",
    var ad_high_url: String? = "",
    var ad_web_url: String? = "",
    var cate_id: String? = "",
    var cate_name: String? = "",
    var category_id: String? = "",
    var category_name: String? = "",
    var lesson_id: String? = "",
    var lesson_name: String? = "",
    var content: String? = "",
    var new_ad_img_url: String? = "",
    var and_ad_url: String? = "",
    var new_ad_type: String? = "",
    var lecture_img: String? = "",
    var new_ad_url: String? = "",
    var is_ad: String? = "",
    var pos: String? = "",
    var is_coll: String? = "1",
    //进度
    var speedOfProgress: Int? = 0,
    var is_chapter: String? = "0",
    var is_horse: String = "",
    var horse: String = "",
    var chat_id: String = "",
    var play_type: String = "",
    var big_class: String? = "",
    var b_cate_id: String? = "",
    var cate_lecture_service_id: String = "",
    var lecture_is_unlock: String = "",
    var lecture_images_count: String = "",
    var lecture_images_url: String = ""
) {
    // This property is declared in the body, so equals, hashCode, toString and copy ignore it. Two
    // items that differ only here compare equal, and copy() resets it to "".
    var qtt_service_ids: String? = ""
}
