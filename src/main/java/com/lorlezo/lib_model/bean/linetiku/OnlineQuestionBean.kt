/*
 * Holds one question as a data class whose fields are almost all strings, including the option
 * texts and image fields s_a through s_e, a list of OptionBean options and a nested list of
 * OnlineQuestionNumberBean entries. As a BaseExpandNode it can also sit in a node tree with its
 * own list of children.
 */
package com.lorlezo.lib_model.bean.linetiku

import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.library.adapter.base.entity.node.BaseExpandNode
import com.lorlezo.library.adapter.base.entity.node.BaseNode

/**
 * The defaulted fields at the end can be left out by callers that only fill the core question
 * data. Fields declared with var, such as answer, user_answer, is_right, is_wrong and s_num, can
 * change after creation; fields declared with val cannot. The generated equals, hashCode and copy
 * use every constructor field, including both lists.
 */
data class OnlineQuestionBean(
        var answer: String,
        var blanks_answer: String?,
        val chapter_disorder_id: String,
        val chapter_disorder_parent_id: String,
        val chapter_id: String,
        val chapter_parent_id: String,
        val chapter_parent_title: String,
        val chapter_title: String,
        val collect_count: String,
        val comment_count: String,
        val cron_comment_count: String,
        val ctime: String,
        val difficulty: String,
        val explain: String,
        val explain_img: String,
        val explainn: String,
        val explainn_img: String,
        val is_case: String,
        val is_coll: String,
        val is_comment: String,
        val is_del: String,
        val is_high_test: String,
        val is_note: String,
        var is_right: String,
        var is_wrong: String,
        val media_id: String,
        val media_img: String,
        val number: String,
        val question_id: String,
        val question_type: String,
        val recovery: String,
        val recovery_img: String,
        val related_question: String,
        val restore: String,
        val restore_img: String,
        val restoren: String,
        val right_count: String,
        val s_a: String,
        val s_a_img: String,
        val s_b: String,
        val s_b_img: String,
        val s_c: String,
        val s_c_img: String,
        val s_d: String,
        val s_d_img: String,
        val s_e: String,
        val s_e_img: String,
        var s_num: String,
        val score: String,
        val syllabus: String,
        val tags_remarks: String,
        val title: String,
        val title_img: String,
        val type: String,
        var user_answer: String,
        val user_right_count: String,
        val user_wrong_count: String,
        val wrong_count: String,
        val year: String,
        val year_id: String,
        val year_parent_id: String,
        val option: MutableList<OptionBean>,
        val question_list: MutableList<OnlineQuestionNumberBean>,
        val right_percent: String,
        val materials_id: String,
        var question_type_tips: String,
        var isContinue: Boolean = false,//是否为继续做题
        var tab_key: String = "",//本地做题tab
        var page_num: String? = "",//本地做题页码
        var source: String? = "",//本地做题来源
        var test_type_show: String? = "",
        var dispute_content: String? = "",//质疑内容
        var section_id: String? = "",
        var section_title: String? = "",
        var is_b_y: Boolean = false,
        var user_id: String = "",
        var title_vod_url: String = "",
        var title_vod_img_url: String = ""
) : BaseExpandNode() {
        // Because this field is declared in the class body and not in the constructor, it is left
        // out of equals, hashCode, toString and copy. Each instance, including one made by copy(),
        // therefore starts with its own empty list, and children added to one bean are not carried
        // into its copies.
        override val childNode: MutableList<BaseNode> = mutableListOf()
}
