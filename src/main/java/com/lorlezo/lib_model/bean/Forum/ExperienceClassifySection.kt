package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

data class ExperienceClassifySection(
    var bean: String = "",
    var isHeader: String = ""
) : Serializable
