/*
 * Holds one school-and-major row of the retest list and exposes it through the UnlockBean
 * contract. Four UnlockBean properties are getters over local fields, so setting praise_a,
 * praise_b, unlock_weixin_time or unlock_weixin_num changes what they return.
 */
package com.lorlezo.lib_model.bean.fushi

import com.lorlezo.lib_model.bean.app.UnlockBean

/**
 * 复试列表
 * */
class ReTestSchoolItemData(
     override var unlock_mode: String? = "",
     override var service_prompt_title: String? = "",
) : UnlockBean {

    val enrollment_num: String = ""

    override var is_unlock: String = ""
    val profession_id: String = ""
    val profession_name: String = ""
    val province_id: String = ""
    val school_id: String = ""
    val school_title: String = ""
    override val service_id: String = ""
    val utime: String = ""
    var publicity: String? = ""
    override var is_pay: String = ""
    /**
     * Defaults to "1" rather than empty, so a row whose unlock_type is never set still reports
     * type 1.
     */
    override var unlock_type: String = "1"
    override var unlock_title: String = ""
    override var unlock_img: String = ""
    override var unlock_head: String = ""
    override var unlock_share_url: String = ""
    override var invite_url: String = ""
    /**
     * Counts are kept as strings, and both invite counts start at "0" instead of empty.
     */
    override var invite_num: String = "0"
    override var unlock_invite_num: String = "0"
    var unlock_weixin_time: String = ""
    var unlock_weixin_num: String = ""
    var praise_b: String = ""
    var praise_a: String = ""
    override var unlock_top_img: String = ""
    var tag_str: MutableList<String> = mutableListOf()
    var province_name: String = ""
    var city_name: String = ""
    var city_id: String = ""
    override var is_top: String = ""
    override val is_qtt: String = ""
    override val qtt_url: String = ""
    override val qtt_service_ids: String = ""
    override var qtt_text: String? = ""
    override var tabKey: String = ""
    override var tabType: String? = ""
    override var appId: String = ""
    override var appType: String = ""
    override val praise_title_a: String
        get() = praise_a
    override val praise_title_b: String
        get() = praise_b
    /**
     * down_time and wx_num read the unlock_weixin_ fields on each access and have no backing field
     * of their own.
     */
    override val down_time: String
        get() = unlock_weixin_time
    override val wx_num: String
        get() = unlock_weixin_num
}
