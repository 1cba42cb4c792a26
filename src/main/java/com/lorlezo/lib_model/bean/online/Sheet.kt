/*
 * Holds one online sheet record as a data class of string fields, exposed to unlock-related code
 * through UnlockBean. Constructor parameters back most interface members, while the class body
 * fixes the rest to constant or inherited values. As a data class, its equals, hashCode and copy
 * use only the constructor parameters, not the body properties.
 */
package com.lorlezo.lib_model.bean.online

import com.lorlezo.lib_model.bean.app.UnlockBean

/**
 * All values, including counts, flags and times, arrive as strings. Only app_type, unlock_mode and
 * service_prompt_title are var, and only the last two accept null.
 */
data class Sheet(
        var app_type: String, val bg_img: String, val bg_img_url: String, val button_type: String,
        val cache_topic_num: String, val cache_total_score: String, val cache_user_num: String, val careful: String,
        val class_id: String, val coll_time: String, val comment_count: String, val ctime: String,
        val current_time: String, val date_end: String, val date_start: String, val desc: String,
        override val down_time: String, val exam_time: String, val exam_title: String, val exam_words: String,
        val explain: String, val img: String, val img_url: String, val into_exam_time: String,
        // 邀请解锁人数或者微信号次数
        override val invite_num: String, override val invite_url: String, val is_coll: String, val is_del: String,
        val is_exam: String, val is_level: String, override val is_pay: String, val is_recom: String,
        override val is_unlock: String, val list_img: String, val nickname: String, val open_exam_time: String,
        val pop_prompt: String, val praise_title: String, override val praise_title_a: String,
        override val praise_title_b: String, val score_explain: String, override val service_id: String,
        val sheet_cate_id: String, val sheet_id: String, val sheet_title: String, val sheet_type: String,
        val show_type: String, val sort: String, val submit_time: String, val tags_img: String,
        val tags_img_url: String,
        // 解锁成功文案
        override val unlock_head: String,
        // 解锁成功图片
        override val unlock_img: String,
        // 头部背景图片
        override val unlock_top_img: String,
        // 邀请数量
        override val unlock_invite_num: String,
        // 邀请分享路径
        override val unlock_share_url: String, override val unlock_title: String, val unlock_title_head: String,
        // 解锁按钮类型
        override val unlock_type: String, val unlock_wx_time: String, val user_id: String, val utime: String,
        override val wx_num: String,
        // 是否解锁状态
        override var unlock_mode: String?,
        // 服务购买入口标题
        override var service_prompt_title: String?
        ) : UnlockBean {
    // Reads go to the interface's own appId getter. The setter drops the value, so assigning appId
    // changes nothing.
    override var appId: String
        get() = super.appId
        set(value) {}
    // These qtt values are fixed in the body and never come from constructor input.
    override val is_qtt: String = "0"
    override val qtt_service_ids: String = ""
    override val qtt_url: String = ""
    // This is the only body property that keeps an assigned value. It starts as an empty string
    // and may be set to null.
    override var qtt_text: String? = ""
    // tabKey, tabType and is_top have constant getters and empty setters, so writes are lost and
    // reads keep returning "", "" and "0".
    override var tabKey: String
        get() = ""
        set(value) {}
    override var tabType: String?
        get() = ""
        set(value) {}
    override var is_top: String
        get() = "0"
        set(value) {}
    // This reads the interface's own appType getter and ignores assignment.
    override var appType: String
        get() = super.appType
        set(value) {}
}
