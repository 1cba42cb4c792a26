package com.lorlezo.lib_model.Event

/**
 * Review counts of a product: all, good, middling, bad and with pictures.
 */
data class AppraiseNumEvent(
        var allAppraiseNum: String? = "0",
        var bestAppraiseNum: String? = "0",
        var commonAppraiseNum: String? = "0",
        var worstAppraiseNum: String? = "0",
        var imageAppraiseNum: String? = "0"
)
