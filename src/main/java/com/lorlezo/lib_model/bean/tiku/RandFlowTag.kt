/*
 * Holds a mutable display name, two fixed flags and an untyped payload.
 */
package com.lorlezo.lib_model.bean.tiku

data class RandFlowTag(var name: String, val isAll: Boolean, val isLock: Boolean, val tag: Any?)
