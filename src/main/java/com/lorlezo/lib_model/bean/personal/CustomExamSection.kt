package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

data class CustomExamSection(
    var t: String = "",
    var title: String = ""
) : Serializable
