package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

data class ItemTextBooksChildBean(
    var commentCount: String = "",
    var id: String = "",
    var is_collection: String = "",
    var lecture_id: String = "",
    var lecture_title: String = "",
    var title: String = "",
    var url: String = ""
) : Serializable
