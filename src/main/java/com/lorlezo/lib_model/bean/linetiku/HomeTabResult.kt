/*
 * Holds home tab settings, made of a list of question tabs plus flag and text fields, most of them
 * read-only values fixed when the object is created.
 */
package com.lorlezo.lib_model.bean.linetiku

import com.lorlezo.lib_model.bean.tiku.QuestionTab

class HomeTabResult {
    /**
     * Code outside the class cannot assign this, and nothing in the class body assigns it, so it
     * stays null unless set by a means that bypasses the setter.
     */
    var question_tab: List<QuestionTab>? = null
        private set
    val is_forum = "1"//社区
    val school_is_search = "0"
    val sign_string = ""
    val encry_prefix = ""
    val user_profile = mutableListOf<String>()//是否显示个人中心模块
    val recovery = ""
    val restoren = "" //答题卡排序
    val is_case_vod = "0"//是否显示考中
    val is_complete_questions = "1"//满分计分规则
    val is_real_question = "0"//仿真模考是否显示分享按钮
    val is_high = "0"//(高端)状态下，是否可以查看答案、做题、查看真题
    val is_school_alone_request = "0"//是否单人
    val is_rand_question_type = "1"//试卷类型
    val rand_question_num = ""//试卷数量
    val is_kaoyan = ""//是否是统考
    val source = ""//首页来源
    val is_analysis_copy = ""//解析是否能复制
    val is_year = "0"//是否显示历年真题
    val is_show_sheet = "0"//是否显示考区
    var min_year: String? = ""
    var max_year: String? = ""
    var power_words:String? = ""
    var power_h5_url:String? = ""
    /**
     * Typed as Any?, so readers must check its runtime type before using it.
     */
    var rand_question_type: Any? = null
        private set
    var is_note_outside: String? = ""
}
