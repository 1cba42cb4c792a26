/*
 * Leaf of the nesting ItemAudioThreeBean → ItemAudioTwoBean → ItemAudioDetailsBean, carrying ids,
 * names, urls and counts as strings. is_check and speedOfProgress are Ints that default to 0, and
 * vod_high_url is the only nullable field.
 */
package com.lorlezo.lib_model.bean.course

import java.io.Serializable

data class ItemAudioDetailsBean(
    var app_id: String = "",
    var cate_id: String = "",
    var cate_name: String = "",
    var category_id: String = "",
    var category_name: String = "",
    var covermap_url: String = "",
    var download_url: String = "",
    var duration: String = "",
    var id: String = "",
    var is_check: Int = 0,
    var speedOfProgress: Int = 0,
    var is_coll: String = "",
    var is_chapter: String = "",
    var lesson_id: String = "",
    var lesson_name: String = "",
    var mp3_id: String = "",
    var play_num: String = "",
    var teacher: String = "",
    var title: String = "",
    var user_id: String = "",
    var vod_cate_id: String = "",
    var vod_high_url: String? = null
) : Serializable
