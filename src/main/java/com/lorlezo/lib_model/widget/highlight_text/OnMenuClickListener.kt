package com.lorlezo.lib_model.widget.highlight_text

/**
 * Told the whole list of highlighted ranges after one is added or removed.
 */
interface OnMenuClickListener {
    fun onHighLight(type: Int, selectDataList: MutableList<SelectData>?)
    fun onCancelHighLight(type: Int, selectDataList: MutableList<SelectData>?)
}
