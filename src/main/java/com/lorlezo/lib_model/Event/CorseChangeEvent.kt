/*
 * Wraps one mutable isFree value, kept as a String that defaults to empty.
 */
package com.lorlezo.lib_model.Event

data class CorseChangeEvent(
    var isFree:String = ""
)
