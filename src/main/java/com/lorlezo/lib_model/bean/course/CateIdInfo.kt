/*
 * Implements UnlockBean as a plain class that copies its constructor arguments into mutable
 * properties, most of which override the interface. Each property is declared with a placeholder
 * value, and the init block then overwrites it with the matching argument, so after construction
 * every field holds what the caller passed. Two overridden values, down_time and wx_num, are read
 * live from other fields. The qtt fields never come from the constructor.
 */
package com.lorlezo.lib_model.bean.course

import com.lorlezo.lib_model.bean.app.UnlockBean

/**
 * These are plain parameters, not properties. The last nine have no default, so callers must
 * always pass unlock_title through service_prompt_title. This is not a data class, so equality is
 * by identity.
 */
class CateIdInfo(

    id: String? = "",
    title: String? = "",
    app_type: String? = "",
    img_url: String? = "",
    teacher: String? = "",
    is_chapter: String? = "",
    is_pay: String = "",
    unlock_type: String = "",
    service_id: String = "",
    free_num: String? = "",
    unlock_wx_time: String = "",
    unlock_wx_num: String = "",
    unlock_img: String = "",
    unlock_top_img: String = "",
    unlock_invite_num: String = "",
    invite_url: String = "",
    is_unlock: String = "",
    unlock_invite_title: String? = "",
    unlock_invite_head: String? = "",
    invite_num: String = "",
    unlock_share_url: String = "",
    praise_title_a: String = "",
    praise_title_b: String = "",
    unlock_title: String,
    unlock_head: String,
    is_top: String,
    tabKey: String,
    tabType: String?,
    appId: String,
    appType: String,
    unlock_mode: String?,
    service_prompt_title: String?

): UnlockBean {
    /**
     * Declared initializers run before the init block below, so these empty strings are replaced
     * during construction, and a nullable argument such as a null id stays null.
     */
    var id: String? = ""
    var title: String? = ""
    var app_type: String? = ""
    var img_url: String? = ""
    var teacher: String? = ""
    var is_chapter: String? = ""
    override var is_pay: String = ""
    override var unlock_type: String = ""
    override var service_id: String = ""
    var free_num: String? = ""
    var unlock_wx_time: String = ""
    var unlock_wx_num: String = ""
    override var unlock_img: String = ""
    /**
     * It is read-only and has no initializer, so it is assigned exactly once in init; unlock_title
     * and unlock_head work the same way.
     */
    override val unlock_top_img: String
    override var unlock_invite_num: String = ""
    override var invite_url: String = ""
    override var is_unlock: String = ""
    var unlock_invite_title: String? = ""
    var unlock_invite_head: String? = ""
    override var invite_num: String = ""
    override var unlock_share_url: String = ""
    override var praise_title_a: String = ""
    override var praise_title_b: String = ""
    override val unlock_title: String
    override val unlock_head: String
    override var is_top: String = ""
    override var tabKey: String = ""
    override var tabType: String? = ""
    override var appId: String = ""
    override var appType: String = ""
    override var unlock_mode: String? = ""
    override var service_prompt_title: String? = ""
    init {
        this.id = id
        this.title = title
        this.app_type = app_type
        this.img_url = img_url
        this.teacher = teacher
        this.is_chapter = is_chapter
        this.is_pay = is_pay
        this.unlock_type = unlock_type
        this.service_id = service_id
        this.free_num = free_num
        this.unlock_wx_time = unlock_wx_time
        this.unlock_wx_num = unlock_wx_num
        this.unlock_img = unlock_img
        this.unlock_top_img = unlock_top_img
        this.unlock_invite_num = unlock_invite_num
        this.invite_url = invite_url
        this.is_unlock = is_unlock
        this.unlock_invite_title = unlock_invite_title
        this.unlock_invite_head = unlock_invite_head
        this.invite_num = invite_num
        this.unlock_share_url = unlock_share_url
        this.praise_title_a = praise_title_a
        this.praise_title_b = praise_title_b
        this.unlock_title = unlock_title
        this.unlock_head = unlock_head
        this.is_top = is_top
        this.tabKey = tabKey
        this.tabType = tabType
        this.appId = appId
        this.appType = appType
        this.unlock_mode = unlock_mode
        this.service_prompt_title = service_prompt_title
    }
    /**
     * Computed on each read, so later changes to unlock_wx_time show here; setting it to "30"
     * makes down_time return "30".
     */
    override val down_time: String
        get() = unlock_wx_time
    override val wx_num: String
        get() = unlock_wx_num

    /**
     * Not a constructor parameter, so every instance starts with "0" and changes only by
     * assignment after construction.
     */
    override var is_qtt: String = "0"

    override var qtt_service_ids: String? = ""
    override var qtt_url: String? = ""
    override var qtt_text: String? = ""

}
