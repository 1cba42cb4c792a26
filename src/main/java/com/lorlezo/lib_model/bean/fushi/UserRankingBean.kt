/*
 * Mutable record of one user's exam scores and rankings at a school, hospital, major and
 * direction, plus share texts and unlock prompts.
 */
package com.lorlezo.lib_model.bean.fushi

class UserRankingBean{
    var id: String? = ""
    var school_id: String? = ""
    var hospital_id: String? = ""
    var profession_id: String? = ""
    var direction_id: String? = ""
    var big_user_id: String? = ""
    var user_id: String? = ""
    /**
     * Scores and rankings are nullable strings, so callers must null-check and parse them before
     * any arithmetic.
     */
    var political_score: String? = ""
    var english_score: String? = ""
    var major_score: String? = ""
    var total_score: String? = ""
    var school_title: String? = ""
    var hospital_title: String? = ""
    var profession_title: String? = ""
    var direction_title: String? = ""
    var ranking: String? = ""
    var total_ranking: String? = ""

    var share_title: String = ""
    var share_header: String = ""
    var share_url: String = ""

    var unlock_mode: String? = ""
    var service_prompt_title: String? = ""
}
