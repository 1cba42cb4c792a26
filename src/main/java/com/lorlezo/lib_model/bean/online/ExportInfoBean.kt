/*
 * Holds export records, counts and unlock and share settings, nearly all as strings, and
 * implements UnlockBean so code typed to that interface can read its overridden fields. Besides
 * is_top, the override vars appId, tabType, appType, tabKey, qtt_text, unlock_mode and
 * service_prompt_title can be set after construction, and each such change also alters equals and
 * hashCode.
 */
package com.lorlezo.lib_model.bean.online

import com.lorlezo.lib_model.bean.app.UnlockBean

/**
 * is_top is a var in the primary constructor, so changing it also changes equals and
 * hashCode.
 */
data class ExportInfoBean(
    override val down_time: String,
    val export_info: List<ExportInfo>,
    val export_email: String,
    override val invite_num: String,
    override val invite_url: String,
    override val is_unlock: String,
    val praise_title: String,
    override val praise_title_a: String,
    override val praise_title_b: String,
    override val service_id: String,
    val surplus_num: String,
    val export_num: String,
    override val unlock_head: String,
    override val unlock_img: String,
    override val unlock_top_img: String,
    override val unlock_invite_num: String,
    override val unlock_share_url: String,
    val unlock_time: String,
    override val unlock_title: String,
    val unlock_title_head: String,
    override val unlock_type: String,
    val unlock_wx: String,
    val unlock_wx_time: String,
    val tiku_is_export: String,
    val export_guide_url: String,
    val refused_export: String,
    val wrong_rate_title: String,
    override var appId: String,
    override var tabType: String?,
    override var appType: String,
    override val is_pay: String,
    override var is_top: String,
    override var tabKey: String,
    override val is_qtt: String,
    override val qtt_service_ids: String?,
    override val qtt_url: String?,
    override var qtt_text: String?,
    override var unlock_mode: String?,
    override var service_prompt_title: String?
) : UnlockBean {
    /**
     * wx_num has no backing field and returns unlock_wx on each read; since it is not a
     * constructor property, equals, hashCode, toString and copy ignore it.
     */
    override val wx_num get() = unlock_wx
}
