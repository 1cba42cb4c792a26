package com.lorlezo.lib_model.Event

/**
 * A target school was chosen for the question bank tab tabKey.
 */
data class SchoolSelectEvent(var tabKey: String? = "")
