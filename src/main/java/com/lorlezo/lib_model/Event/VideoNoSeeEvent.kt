package com.lorlezo.lib_model.Event

/**
 * 未观看的数量 num
 */
data class VideoNoSeeEvent(var num: Int = 0)
