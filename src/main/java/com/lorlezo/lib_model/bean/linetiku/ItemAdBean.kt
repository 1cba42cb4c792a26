/*
 * Describes one ad item: image URLs for normal, night and pad display, link, ordering and pop-up
 * fields, and a jump target whose kind is one of the JumpType strings.
 */
package com.lorlezo.lib_model.bean.linetiku

class ItemAdBean {
    var and_img_url: String = ""
    var type: String = ""
    var and_url: String = ""
    var title: String? = ""
    var img_url: String? = ""
    var night_img_url: String? = ""
    var keyword: String? = ""
    var ad_id: String? = ""
    var service_id: String? = ""
    var sort: String? = ""
    var is_top: String? = ""
    var pad_img_url: String? = ""
    var label_img_url: String? = ""
    var and_night_img_url: String? = ""
    var and_pad_img_url: String? = ""
    var and_night_pad_img_url: String? = ""
    var is_pop: String? = "0"
    var teacher_group_id: String? = ""
    /**
     * Defaults to JumpType.WEIXIN, the string "wechat", until it is reassigned.
     */
    var jump_type: String? = JumpType.WEIXIN
    var qqgroup_id: String? = ""

    object JumpType{
        const val WEIXIN = "wechat"
        const val QQ = "qq"
        const val QQ_GROUP = "qqgroup"
        const val MINI = "miniprogram"
    }
}
