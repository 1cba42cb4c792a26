/*
 * Holds one post for a personal page. Counts and flags arrive as strings, img_url is a non-null
 * mutable list of image addresses that starts empty, and cate_info is an optional IdAndTitleBean
 * that stays null unless set.
 */
package com.lorlezo.lib_model.bean.Forum

import com.lorlezo.lib_model.bean.app.IdAndTitleBean
import java.io.Serializable

data class PersonalHomePageBean(
    var big_user_id: String = "",
    var cate_info: IdAndTitleBean? = null,
    var collection_count: String = "",
    var comment_count: String = "",
    var content: String = "",
    var create_timestamp: String = "",
    var day: String = "",
    var digg_count: String = "",
    var id: String = "",
    var img_url: MutableList<String> = ArrayList(),
    var is_coll: String = "",
    var is_digg: String = "",
    var is_oppos: String = "",
    var oppos_count: String = "",
    var type: String = "",
    var year: String = ""
) : Serializable
