package com.lorlezo.lib_model.bean.fushi

/**
 * 复试首页json data参数
 * */
data class ReTestHomeItemData(
    val introduction: String,
    val status: String,
    val title: String,
    val img: String,
    val and_url: String?,
    val show_img: String,
)
