package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * The category of a sheet's question list.
 */
data class SheetQuestionCateInfo(
    var cate_id: String? = "",
    var title: String? = ""
) : Serializable
