package com.lorlezo.lib_model.bean.personal

import com.lorlezo.lib_model.bean.Forum.PersonalHomePageBean
import java.io.Serializable

data class PersonalCircleListBean(
    var list: MutableList<PersonalHomePageBean> = ArrayList(),
    var year: String = ""
) : Serializable
