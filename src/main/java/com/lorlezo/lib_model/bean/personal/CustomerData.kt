/*
 * A list of Item entries, each a type with a Kefu holding wx_number. Nested defaults keep every
 * level non-null.
 */
package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

data class CustomerData(
    var list: MutableList<Item> = ArrayList()
) : Serializable {
    data class Item(
        var type: String = "",
        var kefu: Kefu = Kefu()
    ) : Serializable

    data class Kefu(
        var wx_number: String = ""
    ) : Serializable
}
