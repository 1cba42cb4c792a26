package com.lorlezo.lib_model.bean.personal

import com.lorlezo.lib_model.bean.Forum.PersonalHomePageBean
import java.io.Serializable

/** One year of a user's posts: each entry is a day with its post in field. */
data class PersonalCircleListBean(
    var list: MutableList<DayBean> = ArrayList(),
    var year: String = ""
) : Serializable {
    data class DayBean(
        var date: String = "",
        var field: PersonalHomePageBean = PersonalHomePageBean()
    ) : Serializable
}
