package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * One block of the order price breakdown: a headline amount and its lines.
 */
data class PriceListData(
    var title: String = "",
    var list: MutableList<String> = ArrayList()
) : Serializable
