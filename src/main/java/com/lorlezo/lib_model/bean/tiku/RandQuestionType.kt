/*
 * Pairs a key with a mutable value list, both empty by default.
 */
package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

data class RandQuestionType(
    var key: String = "",
    var value: MutableList<String> = ArrayList()
) : Serializable
