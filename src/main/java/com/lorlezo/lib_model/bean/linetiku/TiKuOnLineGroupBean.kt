/*
 * Models a question-bank group that holds child groups of its own type in list, forming a tree.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

/**
 * Every property has a non-null default, so an empty instance needs no setup before use.
 */
class TiKuOnLineGroupBean: Serializable {

    var isCheck = false
    /**
     * 默认题库大类是否选中(科目列表中)
     */
    var is_hot = false
    /**
     * 当前一级地区所有选中的二级地区数量
     */
    var select_count: Int = 0
    var id: String = ""
    var title: String = ""
    var list: List<TiKuOnLineGroupBean> = ArrayList()

    var app_type: String = ""
    var app_id: String = ""

    var is_forum = "1"

    var user_profile: List<String> = ArrayList()
    var sign_string = ""
    var short_title = ""
    var encry_prefix = ""
}
