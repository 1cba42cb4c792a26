package com.lorlezo.lib_model.bean

/**
 * A page of a list: next_page is "1" while more pages follow.
 */
class NextPageWrapper<T> {
    var next_page: String? = null
    var list: ArrayList<T>? = null
}
