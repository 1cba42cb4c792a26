/*
 * Holds chapter_list and year_list of OnLineChapterBean and a nullable btn_unlock_info. The unlock
 * and review flags are strings, not Booleans, and default to empty.
 */
package com.lorlezo.lib_model.bean.linetiku

import com.lorlezo.lib_model.bean.online.OnLineChapterBean
import java.io.Serializable

data class TiKuOnlineRandomBean(
    var btn_unlock_info: OnLineChapterBean? = null,
    var chapter_list: MutableList<OnLineChapterBean> = ArrayList(),
    var is_rand_chapter_unlock: String = "",
    var is_rand_year_unlock: String = "",
    var is_review: String = "",
    var year_list: MutableList<OnLineChapterBean> = ArrayList()
) : Serializable
