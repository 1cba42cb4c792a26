package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

data class SaveForumBean(
    var content: String = "",
    var img: String = ""
) : Serializable
