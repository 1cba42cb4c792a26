/*
 * One ranking entry: id, name, title, score, ranking and total, all kept as strings.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

data class NewRandItemBean(
    var id: String = "",
    var name: String = "",
    var ranking: String = "",
    var score: String = "",
    var title: String = "",
    var total: String = ""
) : Serializable
