package com.lorlezo.lib_model.bean.app

/**
 * Every flag and count is a String, so compare text values rather than treating them as booleans
 * or numbers.
 */
interface UnlockBean {
    val invite_num: String
    val invite_url: String
    val is_pay: String
    val is_qtt: String?
    var is_top: String
    val is_unlock: String
    val praise_title_a: String
    val praise_title_b: String
    val qtt_service_ids: String?
    /**
     * Only these members and is_top (its setter is set_top on the JVM) are mutable, so implementers must allow them to change
     * after construction.
     */
    var qtt_text: String?
    val qtt_url: String?
    val service_id: String
    val unlock_head: String
    val unlock_img: String
    val unlock_invite_num: String
    val unlock_share_url: String
    val unlock_title: String
    val unlock_type: String
    val unlock_top_img: String
    val down_time: String
    val wx_num: String
    var appType: String
        get() = ""
        set(value) {}
    var appId: String
        get() = ""
        set(value) {}
    var tabKey:String
    var tabType:String?
    var unlock_mode:String?
    var service_prompt_title:String?

}
