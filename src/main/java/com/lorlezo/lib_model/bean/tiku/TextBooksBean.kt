package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/** The textbook chapters of a sheet (/tiku/lecture/chapter): count is the number of sections. */
class TextBooksBean(
    var count: String? = "",
    var list: MutableList<ItemTextBooksBean?>? = null
) : Serializable
