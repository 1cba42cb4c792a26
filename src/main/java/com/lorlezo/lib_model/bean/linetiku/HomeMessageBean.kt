/*
 * A message list with personal_num and unread_num counts, both kept as strings.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

data class HomeMessageBean(
    var list: ArrayList<HomeMessageItemBean> = ArrayList(),
    var personal_num: String = "",
    var unread_num: String = ""
) : Serializable
