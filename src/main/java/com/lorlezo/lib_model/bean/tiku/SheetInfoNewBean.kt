/*
 * Holds one answer sheet's details, mostly as strings, and exposes them through the UnlockBean and
 * SheetExportBean interfaces so code written against either type can read the same object. Most
 * fields are fixed at construction, but the var fields, such as is_coll, is_top, cache_user_num,
 * tabKey and the export fields, can be reassigned in place afterwards.
 */
package com.lorlezo.lib_model.bean.tiku

import com.lorlezo.lib_model.bean.app.UnlockBean

/**
 * As a data class, its equals, hashCode, toString and copy use only the constructor parameters, so
 * two instances that differ only in qtt_text compare equal, and copy() resets qtt_text to its
 * initializer.
 */
data class SheetInfoNewBean (
        val bg_img_url: String,
        val exam_title: String,
        val button_type: String,
        val cache_topic_num: String,
        val cache_total_score: String,
        var cache_user_num: String,
        val class_id: String,
        val comment_count: String,
        val current_time: String,
        val date_end: String,
        val date_start: String,
        val desc: String,
        override val down_time: String,
        val exam_time: String,
        val exam_words: String,
        val explain: String?,
        val first_score: String,
        val img_url: String,
        val into_exam_time: String,
        override val invite_num: String,
        override val invite_url: String,
        val is_answer: String,
        var is_coll: String,
        val is_exam: String,
        val is_level: String,
        override val is_pay: String,
        override var is_top: String,
        override val is_unlock: String,
        val nickname: String,
        val pop_prompt: String?,
        override val praise_title_a: String,
        override val praise_title_b: String,
        val score: String,
        val score_explain: String,
        override val service_id: String,
        val sheet_id: String,
        val sheet_title: String,
        val sheet_type: String,
        val tags_img_url: String,
        val total_score: String,
        override val unlock_head: String,
        override val unlock_img: String,
        override val unlock_top_img: String,
        override val unlock_invite_num: String,
        override val unlock_share_url: String,
        override val unlock_title: String,
        override val unlock_type: String,
        override var tabKey: String,
        override var tabType: String?,
        val user_id: String,
        val utime: String,
        override val wx_num: String,
        val submit_time: String?,
        val open_exam_time: String?,
        override var unlock_mode: String?,
        override var service_prompt_title: String?,
        val is_test_see: String?,
        val sheet_style: String?,
        override var export_service_id: String?,
        override var export_file_url: String?,
        override var export_guide_url: String?,
        override var export_is_unlock: String?,
        override var im_class_id: String?,
        override var export_file_name: String?,
        override var appId: String,
        override var appType: String):UnlockBean, SheetExportBean{
    // Set by a getter rather than taken from the constructor, so every instance reports is_qtt as
    // "0" whatever data built it.
    override val is_qtt: String
        get() = "0"
    // This and qtt_url are also constant getters with no backing field, so assigning them is
    // impossible.
    override val qtt_service_ids: String
        get() = ""
    override val qtt_url: String
        get() = ""
    // Unlike the three getters above, this is a stored, writable property with its own backing
    // field, and each new instance starts with an empty string.
    override var qtt_text: String?=""

}
