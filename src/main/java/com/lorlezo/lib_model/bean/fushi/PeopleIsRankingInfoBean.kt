/*
 * Mutable holder whose fields start empty and are set after construction; the nullable ones may
 * also be set to null.
 */
package com.lorlezo.lib_model.bean.fushi

class PeopleIsRankingInfoBean {
    var people_num: String? = ""
    var is_ranking: String? = ""
    var share_title: String = ""
    var share_header: String = ""
    var share_url: String = ""
    var unlock_mode: String? = ""
    var service_prompt_title: String? = ""
    var share_img: String? = ""
    var min_url: String? = ""
}
