/*
 * A data class holding the fields of a chat or room button and serving them through UnlockBean.
 * Most UnlockBean members are constructor fields, the qtt ones are fixed constants, and the
 * remaining ones are computed from other fields.
 */
package com.lorlezo.lib_model.bean.tiku

import com.lorlezo.lib_model.bean.app.UnlockBean

/**
 * Only app_type and app_id have defaults and accept null; every other field must be passed in.
 */
data class MokaoLiveButtonBean(
        var app_type: String? = "",
        var app_id: String? = "",
        val chat_end_time: String,
        val chat_on_air: String,
        val chat_started_time: String,
        val chat_title: String,
        val id: String,
        override val invite_num: String,
        override val invite_url: String,
        val is_chapter: String,
        override val is_pay: String,
        override var is_top: String,
        override val is_unlock: String,
        override val praise_title_a: String,
        override val praise_title_b: String,
        override var tabKey: String,
        override var tabType: String?,
        val rooms_id: String,
        override val service_id: String,
        val title: String,
        val type: String,
        override val unlock_img: String,
        override val unlock_top_img: String,
        val unlock_invite_head: String,
        override val unlock_invite_num: String,
        val unlock_invite_title: String,
        override val unlock_share_url: String,
        override val unlock_type: String,
        val unlock_wx_num: String,
        val unlock_wx_time: String,
        override val unlock_title: String,
        override val unlock_head: String,
        override var unlock_mode: String?,
        override var service_prompt_title: String?) : UnlockBean {

    /**
     * These are the same for every instance, so is_qtt always reads "0".
     */
    override val is_qtt = "0"
    override val qtt_service_ids = ""
    override val qtt_url = ""
    override var qtt_text: String? = ""
    /**
     * A null app_id reads as "", and the empty setter ignores writes, so app_id stays unchanged.
     */
    override var appId: String
        get() = app_id ?: ""
        set(value) {}
    /**
     * Works like appId: a null app_type reads as "", and writes are ignored.
     */
    override var appType: String
        get() = app_type ?: ""
        set(value) {}
    /**
     * Computed on each read, so it always matches unlock_wx_time.
     */
    override val down_time: String
        get() = unlock_wx_time
    /**
     * Computed on each read, so it always matches unlock_wx_num.
     */
    override val wx_num: String
        get() = unlock_wx_num
}
