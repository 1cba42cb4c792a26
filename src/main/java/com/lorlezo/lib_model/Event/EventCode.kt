/*
 * Gathers the tags used to mark events into one object of compile-time constants, all Strings
 * except a single Int. Code that sends and code that handles an event can import the same name and
 * so agree on its value without repeating literals. Because a const val is copied into each place
 * that uses it, modules built against an old value keep that value until rebuilt, so a changed
 * string must ship together with every module that uses it.
 */
package com.lorlezo.lib_model.Event

/**
 * An object holding only const members has no state and needs no instance; refer to each value as
 * EventCode.NAME.
 */
object EventCode {
    /**
     * Values here mix upper and lower case, and the exact string, case included, is what any user
     * of the constant receives.
     */
    const val ONLINE_REFRESH_TAB = "ONLINE_REFRESH_TAB"
    const val ONLINE_REFRESH_CHILD_TAB = "ONLINE_REFRESH_CHILD_TAB"
    const val ANSWER_MODEL_CHANGE = "answer_model_change"
    const val NIGHT_MODE_CHANGE = "night_mode_change"
    const val MODIFY_USER_INFO = "modify_user_info"
    /**
     * This value has no "_success" suffix even though the name does; renaming a constant changes
     * nothing at run time, but editing its string does.
     */
    const val MODIFY_USER_NICK_NAME_SUCCESS = "modify_user_nick_name"
    const val MODIFY_USER_ICON_SUCCESS = "modify_user_icon_success"
    const val MODIFY_USER_INFO_SUCCESS = "modify_user_info_success"
    const val DAKA = "daka"
    const val ADD_COMMENT = "add_comment"
    const val ADD_USER_ANSWER_SUCCESS = "ADD_USER_ANSWER_SUCCESS"
    const val LOGIN_SUCCESS = "login_success"
    const val LOGOUT_SUCCESS = "logout_success"
    const val PERFECT_USER_INFO_SUCCESS = "perfect_user_info_success"
    const val COMMIT_MMT_SUCCESS = "commit_mmt_success"
    const val REGISTER_SUCCESS = "register_success"
    const val MOIFY_POSTGRADUATE_TIME_SUCCESS = "moify_postgraduate_time_success"
    const val SELECT_WORK_DEPARTMENT_SUCCESS = "select_work_department_success"
    /**
     * The name and the value differ here: the value speaks of clearing an answer record, and that
     * string is what every user of REFRESH_SHEET_INFO gets.
     */
    const val REFRESH_SHEET_INFO = "sheet_clear_answer_record"
    const val BE_KNOCKED_DONW = "be_knocked_down"
    /**
     * PAY_SUCCESS and WX_PAY_SUCCESS hold separate values, so code checking one by equality will
     * not react to the other unless it tests both.
     */
    const val PAY_SUCCESS = "pay_sucess"
    const val WX_PAY_SUCCESS = "wx_pay_success"
    /**
     * The audio codes and the video codes below follow one pattern (download done, download
     * deleted, local copy deleted, list changed), and the video set also has start and update.
     */
    const val AUDIO_DOWN_SUCCESS = "audio_down_success"
    const val AUDIO_DOWN_DELETE_SUCCESS = "audio_down_delete_success"
    const val AUDIO_LOCAL_DELETE_SUCCESS = "audio_local_delete_success"
    const val AUDIO_LIST_DATA_CHANGED = "audio_list_data_changes"
    const val VIDEO_DOWN_SUCCESS = "video_down_success"
    const val VIDEO_DOWN_START = "video_down_start"
    const val VIDEO_DOWN_UPDATE = "video_down_update"
    const val VIDEO_DOWN_DELETE_SUCCESS = "video_down_delete_success"
    const val VIDEO_LOCAL_DELETE_SUCCESS = "video_local_delete_success"
    const val VIDEO_LIST_DATA_CHANGED = "video_list_data_changes"
    /**
     * These two values use mixed case, unlike the snake_case values around them; the spelling must
     * match exactly wherever they are compared.
     */
    const val EVENT_BUS_TAB = "EventBus_Tab"
    const val EVENT_BUS_TAB_CIRCLE = "EventBus_Tab_Circle"
    /**
     * The follow codes use camelCase values, another spelling that must be kept as written.
     */
    const val ADD_FOLLOW = "addFollow"
    const val DEL_FOLLOW = "delFollow"
    const val REFRESH_ATTENTION_DATA = "refresh_attention_data"
    const val REFRESH_NEW_RANK = "refresh_new_rank"
    const val REFRESH_COMMENT_STATE = "refresh_comment_state"
    const val REFRESH_COMMENT_LIST = "refresh_comment_list"
    const val REFRESH_NOTE_STATE = "refresh_note_state"
    const val REFRESH_MATERIAL_STATE = "refresh_material_state"
    const val REFRESH_SHOP_HOME = "refresh_shop_home"
    const val REFRESH_MY_ORDER = "REFRESH_MY_ORDER"
    const val REFRESH_ORDER_DETAIL = "REFRESH_ORDER_DETAIL"
    const val VIDEO_CANCEL_HIDE = "video_cancel_hide"
    const val COURSE_BUY_REFRESH = "COURSE_BUY_REFRESH"
    const val REFRESH_LECTURE_COMMENT_ADD = "refresh_lecture_comment_add"
    const val REFRESH_LECTURE_COMMENT_DEL = "refresh_lecture_comment_del"
    const val REFRESH_CIRCLE_DETAIL_ADD = "refresh_circle_detail_add"
    const val REFRESH_CIRCLE_DETAIL_DEL = "refresh_circle_detail_del"
    const val COMMENT_EXPERIENCE_ADD = "comment_experience_add"
    const val UPDATE_VIDEO_HISTORY = "update_video_history"
    const val UPDATE_NOTE_LIST = "update_note_list"
    const val COLLECT_EX_UPDATE = "collect_ex_update"
    const val COMMENT_CIRCLE_ADD = "comment_circle_add"
    const val REFRESH_LEARNING_PROGRESS = "refresh_learning_progress"
    const val FORUM_SEND_COMMENT = "forum_send_comment"
    const val SHEET_COLL = "sheet_coll"
    const val YEAR_EXAM_COMMIT_PAPER = "YEAR_EXAM_COMMIT_PAPER"
    const val JUMP_SHOP_LIST = "jump_shop_list"
    const val JUMP_SHOP_CATE_LIST = "jump_shop_cate_list"
    const val JUMP_EXPERIENCE_LIST = "jump_experience_list"
    const val JUMP_COURSE_LIST = "jump_course_list"
    const val JUMP_TIKU_HOME = "jump_tiku_home"
    const val LIVE_SHARE_UNLOCK_SUCCESS = "liveo_share_unlock_success"
    const val VIDEO_SHARE_UNLOCK_SUCCESS = "video_share_unlock_success"
    const val VIDEO_MARKET_UNLOCK = "video_market_unlock"
    const val JUMP_COURSE_LIST_FOR_PAY = "jump_course_list_for_pay"
    const val JUMP_COURSE_LIST_LATER = "jump_course_list_later"
    const val SHEET_QUESTION_ADD_COMMENT_SUCCESS = "sheet_question_add_comment_success"
    const val SHEET_QUESTION_ADD_COLLECT_SUCCESS = "sheet_question_add_collect_success"
    const val SHEET_DELETE_WRONG_QUESTION_SUCCESS = "sheet_delete_wrong_question_success"
    const val JUMP_COURSE_LIVE = "jump_course_live"
    const val JUMP_TIKU_SHEET = "jump_tiku_sheet"
    const val CHANGE_CURRENT_ADDRESS = "change_current_address"
    const val YEAR_EXAM_ADD_RECORD = "YEAR_EXAM_ADD_RECORD"
    const val CHAPTER_ADD_RECORD = "CHAPTER_ADD_RECORD"
    const val REFRESH_UNREAD_MESSAGE = "refresh_unread_message"
    const val NETWORK_DISCONNECTED = "NETWORK_DISCONNECTED"
    const val NETWORK_CONNECTED = "NETWORK_CONNECTED"
    /**
     * This is the only non-String member: it is an Int, so it cannot stand where a String code is
     * expected, and 10002 is also the value of EventMessageCode.FORUM_TAB.
     */
    const val VIDEO_COMMENT_NUM_CHANGME = 10002
    const val CARD_SELECT_CHANGED = "CARD_SELECT_CHANGED"
    const val HOME_SELECT_CHANGED = "HOME_SELECT_CHANGED"
    const val HOME_GUIDE_SHOW = "HOME_GUIDE_SHOW"
    const val GOTO_HOME_YEAR_TAB = "GOTO_HOME_YEAR_TAB"
    const val GOTO_HOME_CHAPTER_TAB = "GOTO_HOME_CHAPTER_TAB"
    const val SHOP_BANNER_VIDEO_PAUSE = "shop_banner_video_pause"
    const val CLEAR_RIGHTS_SHOW = "clear_rights_show"
    const val CLEAR_SYSTEM_NEW_MESSAGE = "clear_system_new_message"
    const val CIRCLE_COLLECTION = "circle_collection"
    const val EXPERIENCE_COLLECT = "experience_collect"
    const val CIRCLE_COLLECT = "circle_collect"
    const val CIRCLE_DELETE = "circle_delete"
    const val CIRCLE_OPPOSITION = "circle_opposition"
    const val CIRCLE_GIVE_UP = "circle_give_up"
    const val TIKU_ONLINE_CHOOSE_ITEM_CHECKED = "TIKU_ONLINE_CHOOSE_ITEM_CHECKED"
    const val DETAIL_GO_STUDY = "DETAIL_GO_STUDY"

    /**
     * The codes ending in _LOADING are values of their own, so JUMP_TIKU_HOME and
     * JUMP_TIKU_HOME_LOADING are two codes that do not match each other.
     */
    const val JUMP_FIND_RECOMMEND_LIST = "jump_find_recommend_list"
    const val JUMP_RAND_LOADING = "jump_rand_loading"
    const val JUMP_COURSE_VIDEO_LIST_LOADING = "jump_course_video_list_loading"
    const val JUMP_TIKU_HOME_LOADING = "jump_tiku_home_loading"
    const val JUMP_SHEET_GROUP_LOADING = "jump_sheet_group_loading"
    const val JUMP_SHEET_DETAIL_LOADING = "jump_sheet_detail_loading"
    const val JUMP_EXPERIENCE_TYPE_LIST_LOADING = "jump_experience_type_list_loading"
    const val JUMP_MY_COURSE = "jump_my_course"
    const val JUMP_FORUM_TAB = "jump_forum_tab"
    const val JUMP_FORUM_TAB_PARENT = "jump_forum_tab_parent"
    const val JUMP_FORUM_TAB_CHILD = "jump_forum_tab_child"
    const val JUMP_FORUM_CIRCLE = "jump_forum_circle"
    /**
     * When you add a code, choose a value that no other constant uses, because two names with the
     * same value cannot be told apart by any code that compares values.
     */
    const val JUMP_PERSON_CENTER = "jump_person_center"
}
