package com.lorlezo.lib_model.Event

/**
 * EventBus events that carry up to two values. Each constant is one shared instance, so a poster
 * sets value (and value2) just before posting.
 */
enum class EventEnum {
    COURSE_BUY_VIDEO_LIST_WEB_PLAY,
    COURSE_BUY_VIDEO_LIST_WEB_RECIVE_INIT,
    COURSE_BUY_VIDEO_LIST_WEB_RECIVE_PLAY_STATE,
    COURSE_DETAIL_COURSE_NUM_REFRESH,
    DAKA,
    DETAIL_EXAM_CARD_SELECT,
    EXPERIENCE_IMG_CLICK,
    JUMP_CIRCLE_CLICK,
    QUANTITONG_CALL,
    REFRESH_QUESTION_NOTE;

    var value: Any? = null
    var value2: Any? = null
}
