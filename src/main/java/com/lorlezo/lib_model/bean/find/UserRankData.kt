/*
 * Holds a1, score and total_ranking, each a string that defaults to empty.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class UserRankData(
    var a1: String = "",
    var score: String = "",
    var total_ranking: String = ""
) : Serializable
