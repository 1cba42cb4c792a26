/*
 * A type plus a list of ItemAdBean entries, empty by default.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

data class BannerAdBean(
    var list: MutableList<ItemAdBean> = ArrayList(),
    var type: String = ""
) : Serializable
