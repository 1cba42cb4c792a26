package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

data class UserAboutSection(
    var t: String = "",
    var title: String = ""
) : Serializable
