/*
 * One ranking row: rank, total and subject scores, nickname, head_img and is_person. All are
 * strings, so compared as text "9" sorts after "10".
 */
package com.lorlezo.lib_model.bean.fushi

import java.io.Serializable

data class AllUserRankingBean(
    var english_score: String = "",
    var head_img: String = "",
    var is_person: String = "",
    var major_score: String = "",
    var nickname: String = "",
    var political_score: String = "",
    var rank: String = "",
    var score: String = "",
    var total_score: String = ""
) : Serializable
