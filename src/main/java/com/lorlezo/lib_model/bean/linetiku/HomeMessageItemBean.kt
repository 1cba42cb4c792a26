/*
 * One message row: ids, texts, image and info urls, two time fields, and keys such as t_type,
 * tab_key and ltype.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

/**
 * is_read is the only Int and defaults to 0. Every other field is a string that defaults to empty.
 */
data class HomeMessageItemBean(
    var app_id: String = "",
    var app_type: String = "",
    var avatar: String = "",
    var comment_id: String = "",
    var content: String = "",
    var create_at: String = "",
    var ctime: String = "",
    var detail_type: String = "",
    var id: String = "",
    var img_url: String = "",
    var info_url: String = "",
    var is_read: Int = 0,
    var ltype: String = "",
    var nickname: String = "",
    var parent_id: String = "",
    var pos: String = "",
    var t_id: String = "",
    var t_type: String = "",
    var tab_key: String = "",
    var title: String = "",
    var type: String = ""
) : Serializable
