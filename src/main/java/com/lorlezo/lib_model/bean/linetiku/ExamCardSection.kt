package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

data class ExamCardSection(
    var subTitle: String = "",
    var t: String = "",
    var title: String = ""
) : Serializable
