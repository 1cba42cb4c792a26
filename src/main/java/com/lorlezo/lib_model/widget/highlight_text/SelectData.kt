package com.lorlezo.lib_model.widget.highlight_text

/**
 * One highlighted range [start, end) of a selectable text, stored as JSON per material.
 */
data class SelectData(
    var start: Int = 0,
    var end: Int = 0
)
