package com.lorlezo.lib_model.bean.online

import java.io.Serializable

data class EnterAnswerChapterBean(
    var isExpanded: Boolean = false,
    var list: String = "",
    var title: String = ""
) : Serializable
