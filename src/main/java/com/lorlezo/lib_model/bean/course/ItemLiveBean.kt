/*
 * Holds one live-session record in which every field, including flags and times, is a String, so
 * any parsing or comparison is left to the code that reads it.
 */
package com.lorlezo.lib_model.bean.course

/**
 * As a data class, equality, hashCode, copy and componentN cover all 26 constructor properties;
 * each is a non-null var with no default, so every one must be supplied when built and can be
 * reassigned afterwards.
 */
data class ItemLiveBean(
        var id: String,
        var rooms_id: String,
        var name: String,
        var teacher: String,
        var service_id: String,
        var thumb: String,
        var started: String,
        var ended: String,
        var cate_id: String,
        var user_id: String,
        var img_url: String,
        var share_type: String,
        var share_content: String,
        var is_on_air: String,
        var is_book: String,
        var publishurl: String,
        var is_all_unlock: String,
        var share_url: String,
        var share_desc: String,
        var share_img: String,
        var title: String,
        var wx_num: String,
        var end_time: String,
        var is_warn: String,
        var is_unlock: String,
        var star_time: String
)
