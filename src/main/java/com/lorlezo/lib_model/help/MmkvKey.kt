/*
 * Collects the string keys used to save and read locally stored values: the tab state, answer
 * modes, answer-card caches, filters, form caches and lookup data. Each constant's value is the
 * literal key, so editing a value makes reads use a different key from any data already saved
 * under the old one.
 */
package com.lorlezo.lib_model.help

object MmkvKey {
    const val UM_PUB_AROUTER_PARAMS = "UM_PUB_AROUTER_PARAMS"
    const val USER_RECORD = "user_record"
    const val HOME_TAB = "home_tab"
    const val BUCKET_USER_PREFIX = "user_"
    //底部tab栏appId
    const val CURRENT_TAB_APPID = "last_tab_appid"
    //底部tab栏appType
    const val CURRENT_TAB_APPTYPE = "last_tab_apptype"
    //底部tab栏tabKey
    const val CURRENT_TAB_TABKEY = "last_tab_tabkey"
    //答题模式答题页类型：分页、滑动、答题卡
    const val ANSWER_MODEL = "answer_model"
    //首页筛选
    const val HOME_SELECT_VOD = "home_select_vod"
    //首页年份筛选
    const val HOME_SELECT_YEAR = "home_select_year"
    //随机组卷试题答题卡数据
    const val RANDOM_ANSWER_CARD_DATA = "random_answer_card_data"
    //年度质询试题答题卡数据
    const val YEAR_REVIEW_CARD_DATA = "year_review_card_data"
    //年度质询考试初始信息
    const val YEAR_REVIEW_DATA = "year_review_data"
    const val YEAR_TYPE_INTRO_DATA = "year_type_intro_data"
    //考试时根据不同题目类型展示对应答题卡
    const val EXAM_QUESTION_TYPE_CARD = "exam_question_type_card"
    /**
     * These two keep their upper-case names as their values, and matching is case-sensitive, so
     * the exact spelling must be kept.
     */
    const val FEED_BACK_UPLOAD_LIMIT_COUNT = "FEED_BACK_UPLOAD_LIMIT_COUNT"
    const val FEED_BACK_UPLOAD_LIMIT_DATE = "FEED_BACK_UPLOAD_LIMIT_DATE"
    const val SP_TEMP_PHONE_NUM_FOR_LOGIN_INPUT = "sp_temp_phone_num_for_login_input"
    //编辑地址的临时存储
    const val EDIT_ADDRESS_CACHE_LIST = "EDIT_ADDRESS_CACHE_LIST"
    //完善身份信息数据缓存
    const val PERFECT_USER_INFO_CACHE = "perfect_user_info_cache"
    //完善用户身份信息item数据缓存
    const val PERFECT_USER_ITEM_LIST = "perfect_user_item_list"
    //备考资料筛选
    const val MATERIAL_SELECT = "material_select"
    //  离线备考资料列表选择状态
    const val SHEET_MATERIAL_DATA = "sheet_material_data_1"
    //离线备考题库列表选择状态
    const val SHEET_QUESTION_DATA = "sheet_question_data_1"
    //离线备考题库列表更过
    const val SHEET_LIST_MORE = "sheet_list_more"
    //日常练习垫图
    const val DAILY_PRACTICE_AD_IMG = "daily_practice_ad_img"
    //测试中心垫图
    const val TEST_CENTER_AD_IMG = "test_center_ad_img"

    const val APP_START_DATA = "app_start_data"

    /**
     * Keys come in pairs: a *_TIME key next to a *_DATA key for hospital, school and major.
     */
    const val HOSPITAL_TIME = "hospital_time"
    const val HOSPITAL_DATA = "hospital_data"
    const val SCHOOL_TIME = "school_time"
    const val SCHOOL_DATA = "school_data"
    const val MAJOR_TIME = "major_time"
    const val MAJOR_DATA = "major_data"
}
