/*
 * Mutable image, introduction, title and URL strings for a retest share.
 */
package com.lorlezo.lib_model.bean.fushi

data class ReTestShareInfo(
    var img: String,
    var introduction: String,
    var title: String,
    var url: String
)
