/*
 * Holds the extra names that screens pass to one another when routing, plus nested objects that
 * group the values some of those extras may carry, such as tab, rank, note, sheet and export
 * kinds. Nothing here keeps state or needs calls in a set order. Sender and receiver must both
 * read the same constant for a value to arrive. Because every member is a const val, Kotlin copies
 * its value into the code that uses it, so changing a value means rebuilding every module that
 * depends on this one.
 */
package com.lorlezo.lib_model.help

object ArouterParams{
    /**
     * key_value
     */
    const val USER_ID = "user_id"
    const val TO_USER_ID = "to_user_id"
    const val SHEET_ID = "sheet_id"
    const val COMMENT_ID = "comment_id"
    const val COMMENT_CONTENT = "comment_content"
    const val SUB_TITLE = "sub_title"
    const val GOODS_ID = "goods_id"
    const val APP_ID = "app_id"
    const val HAVE_TEST_SEE = "have_test_see"
    const val SCHOOL_ID = "school_id"
    const val SCHOOL_NAME = "school_name"
    const val SHOW_YEAR_SELECT = "show_year_select"
    const val MAJOR_ID = "major_id"
    const val QUESTION_ID = "question_id"
    const val CHAPTER_PARENT_ID = "chapter_parent_id"
    const val CHAPTER_ID = "chapter_id"
    const val POSITION = "position"
    const val CATEGORY_ID = "category_id"
    const val IS_HOME = "is_home"
    /**
     * YEAR holds "year", the same string as TabKey.YEAR, so a bundle keyed by one can be read back
     * with the other.
     */
    const val YEAR = "year"
    const val NOTE_MODE = "note_mode"
    const val NOTE_TYPE = "note_type"
    const val ORDER_ID = "order_id"
    const val IS_AGREE = "is_agree"
    const val IS_UNLOCK = "is_unlock"
    const val IS_OFFICIAL = "is_official"
    const val RANK_TYPE = "rank_type"
    const val RANK_DES = "rank_des"
    const val WRONG_TYPE = "wrong_type"
    const val IS_SHOP = "is_shop"
    const val NOTE_CONTENT = "note_content"
    const val FROM_SCHOOL_TYPE = "from_school_type"
    const val NOTE_ID = "note_id"
    const val BOOK_ID = "book_id"
    const val TEST_MODEL = "test_model"
    const val TOTAL_TIME = "total_time"
    const val TOTAL_NUM = "total_num"
    const val TITLE = "title"
    const val URL = "url"
    const val SCHOOL_IS_SEARCH = "school_is_search"
    const val SCHOOL_SEARCH_RECORDER = "school_search_recorder"
    const val HAVE_ANSWER_MODEL = "have_answer_model"
    const val START_TIME = "start_time"
    const val EXAM_TIPS = "exam_tips"
    const val EXAM_SCORE = "exam_score"
    const val LIMIT_TIME = "limit_time"
    const val LIMIT_TIME_TIPS = "limit_time_tips"
    const val IS_LEVEL = "is_level"
    const val IS_HAVE_MY_COMMENT = "is_have_my_comment"
    const val IS_CHILD_QUESTION = "is_child_question"
    const val TEST_MODEL_QUESTION = "test_model_question"
    const val COLLEGES_NAME = "colleges_name"
    const val MAJOR_NAME = "major_name"
    const val YEAR_TITLE = "year_title"
    const val IS_FROM_BOOK = "is_from_book"
    const val CHAPTER_LEVEL = "chapter_level"
    const val SHOW_BOTTOM_LAYOUT = "show_bottom_layout"
    const val REGULATE_KEY = "regulate_key"
    const val END_TIME = "end_time"
    const val QUESTION_COMMENT_TYPE = "question_comment_type"
    const val IS_COLL = "is_coll"
    const val YEAR_ALL_TIME = "year_all_time"
    const val IS_MY = "is_my"
    const val COMMENT_SOURCE = "comment_source"
    const val SHOW_STATISTICS_BTN = "show_statistics_btn"
    const val TAB_TYPE = "tab_type"
    const val TAB_KEY = "tab_key"
    const val CHILD_TITLE = "child_title"
    const val SHEET_STYLE = "sheet_style"
    const val HOSPITAL_NAME = "hospital_name"
    const val HOSPITAL_ID = "hospital_id"
    /**
     * The key string is "sheet_type", shorter than the constant's name, so a hand-typed
     * "sheet_type_id" would find nothing.
     */
    const val SHEET_TYPE_ID = "sheet_type"
    const val SHEET_CATEGORY = "sheet_category"
    const val AUTHOR_ID = "author_id"
    const val POSTGRADUATE_NAME = "postgraduate_name"
    const val CIRCLE_ID = "circle_id"
    const val AVATAR = "avatar"
    const val NICKNAME = "nickname"
    /**
     * The value ends with an underscore, so only this constant matches it; a literal "from_type"
     * would read as absent.
     */
    const val FROM_TYPE = "from_type_"
    const val EXPORT_KEY = "export_key"
    const val CATE_ID = "cate_id"
    const val MECHANISM_CODE = "mechanism_code"
    const val APP_TYPE = "app_type"
    const val AD_CHAPTER_ID = "ad_chapter_id"
    /**
     * This is the only key here in camelCase rather than snake_case.
     */
    const val PROGRAMA_KEY = "programaKey"
    const val EMPLOYER_NAME = "employer_name"
    const val IS_ALLOW_PAUSE = "is_allow_pause"
    const val SHOW_MY = "show_my"
    const val BOOK_ANSWER = "book_answer"
    const val CURRENT_TIME = "current_time"
    const val EXAM_TYPE = "exam_type"
    const val HAVE_TEST_SEE_MODEL = "have_test_see_model"
    const val LOOK_USER_ID = "look_user_id"
    const val MECHANISM_NUM = "mechanism_num"
    const val RANKING = "ranking"
    /**
     * The string is "show_right_icon" although the name says title; only the string decides what
     * is matched.
     */
    const val SHOW_RIGHT_TITLE = "show_right_icon"
    const val TEST_TYPE = "test_type"

    /**
     * 后台标签类型
     */
    object TabType{
        /**
         * Each member has a TabKey twin with the same name. TabType holds the numeric code as a
         * string, so it is compared as text: "8" equals MAN_MACHINE, but the number 8 does not.
         */
        const val RAND = "1" //随机一题
        const val TEST = "2" //考试
        const val DAILY = "3" //每日一练
        const val CHAPTER = "4" //章节练习
        const val YEAR = "5" // 历年真题
        const val DISORDER = "6" //强化训练
        const val SCHOOL = "7" //院校押题
        const val MAN_MACHINE = "8" //人机大战
        const val SHEET = "100" //自定义标签
        const val COURSE = "101" //课程
        const val CIRCLE = "102" //圈子
        const val EXPERIENCE = "103" //考生心得
        const val SHEET_TEST = "104" //模考中心
    }
    /**
     * 后台标签参数
     */
    object TabKey{
        /**
         * Only the first nine keys carry this deprecation. COURSE, CIRCLE, EXPERIENCE and
         * SHEET_TEST below use no annotation and raise no warning.
         */
        @Deprecated ("不要使用此参数做tab类型判断，此参数仅用于给后台传递使用，如需判断tab类型，请使用TabType")
        const val RAND = "rand_question"
        @Deprecated ("不要使用此参数做tab类型判断，此参数仅用于给后台传递使用，如需判断tab类型，请使用TabType")
        const val TEST = "test_center"
        @Deprecated ("不要使用此参数做tab类型判断，此参数仅用于给后台传递使用，如需判断tab类型，请使用TabType")
        const val DAILY = "daily_question"
        @Deprecated ("不要使用此参数做tab类型判断，此参数仅用于给后台传递使用，如需判断tab类型，请使用TabType")
        const val CHAPTER = "chapter"
        @Deprecated ("不要使用此参数做tab类型判断，此参数仅用于给后台传递使用，如需判断tab类型，请使用TabType")
        const val YEAR = "year"
        @Deprecated ("不要使用此参数做tab类型判断，此参数仅用于给后台传递使用，如需判断tab类型，请使用TabType")
        const val DISORDER = "disorder_chapter"
        @Deprecated ("不要使用此参数做tab类型判断，此参数仅用于给后台传递使用，如需判断tab类型，请使用TabType")
        const val SCHOOL = "school_chapter"
        @Deprecated ("不要使用此参数做tab类型判断，此参数仅用于给后台传递使用，如需判断tab类型，请使用TabType")
        const val MAN_MACHINE = "man_machine"
        @Deprecated ("不要使用此参数做tab类型判断，此参数仅用于给后台传递使用，如需判断tab类型，请使用TabType")
        const val SHEET = "sheet"
        const val COURSE = "course"
        const val CIRCLE = "circle"
        const val EXPERIENCE = "experience"
        const val SHEET_TEST = "sheet_test_center"
    }

    /**
     * 题单对应的参数
     */
    object SheetCategory{
        /**
         * DEFAULT shares the string "default" with ExamType, WrongType and NoteType, so the value
         * alone does not show which group it came from.
         */
        const val DEFAULT = "default"
        const val EXAM_DEFAULT = "exam_default"
        const val EXAM_GUFEN = "exam_gufen"
    }


    /**
     * 排行榜类型
     */
    object RankType{
        /**
         * Unlike most groups, these are Ints. They must be stored and read as integers, because
         * the string "1" never equals CHU_SHI.
         */
        const val CHU_SHI = 1 //考生初试排行榜
        const val ALL = 2    //考生全部科目排行榜
        const val HOSPITAL = 3    //院校排行榜
        const val MAJOR = 4 //科目排行榜

    }

    object ShopGoods{
        /**
         * NAME and PRICE repeat strings used in Order ("price") and elsewhere. Putting both into
         * one bundle under the same key keeps only the value written last.
         */
        const val NAME = "name"
        const val PRICE = "price"
        const val THUMB_URL = "thumb_url"
    }
    object Order{
        const val LABEL = "label"
        const val PAY_TYPE = "pay_type"
        const val PRICE = "price"
        const val DOWN_TIME = "down_time"
    }

    object SheetTypeId{
        /**
         * The codes are distinct numeric strings, listed out of numeric order. Matching is by
         * string equality, never by position or size.
         */
        const val TEST = "80"
        const val CASE = "60"
        const val MOKAO = "50"
        const val JIAOCAI = "70"
    }
    /**
     * 练习类型
     */
    object ExamType{
        /**
         * A value outside these two strings matches neither branch of a check against them.
         */
        const val DEFAULT = "default"
        const val EXAM = "exam"
    }
    /**
     * 跳转类型
     */
    object FromType{
        const val SHOP_DETAIL = "shop_detail"
        const val ORDER_DETAIL = "order_detail"
        const val CONFIRM_ORDER = "confirm_order"
        const val WELCOME_PAGE = "welcome"
        /**
         * Holds "mechanism_code", the same string as the top-level MECHANISM_CODE key, although
         * here it serves as a value.
         */
        const val MECHANISM_CODE = "mechanism_code"
    }
    /**
     * 错题练习类型
     */
    object WrongType{
        const val DEFAULT = "default"
        /**
         * WRONG holds "wrong", the same string as ExportKey.TYPE_WRONG.
         */
        const val WRONG = "wrong"

        const val REVIEW = "review"//复习
        const val NOTE = "note"//笔记
        const val COLLECT = "collect"//收藏

    }
    /**
     * 笔记类型
     */
    object NoteType{
        const val DEFAULT = "default"
        const val BY_TIME = "by_time"//按时间排序
        /**
         * The numeric values pair up: odd codes (1, 3, 5) are the base kinds, and each following
         * even code (2, 4, 6) is the _COMMENT variant of the one before it.
         */
        const val BY_QUESTION_DEFAULT = "1"//按题笔记
        const val BY_QUESTION_DEFAULT_COMMENT = "2"//按题笔记
        const val BY_QUESTION_POINT = "3"//按题笔记
        const val BY_QUESTION_POINT_COMMENT = "4"//按题笔记
        const val BY_QUESTON_PRACTICE_DAILY = "5"//按题笔记
        const val BY_QUESTION_PRACTICE_DAILY_COMMENT = "6"//按题笔记
    }
    /**
     * 笔记模式
     */
    object NoteMode{
        const val ADD = "add"
        const val UPDATE = "update"
    }
    /**
     * 导出标识
     */
    object ExportKey{
        const val TYPE_WRONG = "wrong"
        /**
         * The value is the short "coll", not "collect" as in WrongType.COLLECT; it matches
         * QuestionCommentType.COLL_COMMENT instead.
         */
        const val TYPE_COLLECT = "coll"
        const val TYPE_NOTE = "note"
    }
    /**
     * 评论中点击查看大图是从哪发起的
     */
    object CommentSource{
        /**
         * All twelve values differ from one another, so a receiver can tell every source apart.
         * SHEET and COURSE hold the same strings as TabKey.SHEET and TabKey.COURSE.
         */
        const val QUESTION = "question"//问答-我的问答
        const val QUESTION_MY = "question_my"//问答-我的问答
        const val TEXTBOOK_FOR_CUSTOMS_CLEARANCE = "textbook_for_customs_clearance"//图书-章节练习
        const val TEXTBOOK_FOR_CUSTOMS_CLEARANCE_MY = "textbook_for_customs_clearance_my"//图书-我的问答
        const val TEXTBOOK_FOR_CUSTOMS_MY = "textbook_for_customs_my"//图书-我的评论
        const val FORUM_ALL = "forum_all"//论坛
        const val FORUM_OWNER = "forum_owner"//论坛
        const val SHEET = "sheet"//标签
        const val OTHER = "other"//其他
        const val COLLECTION = "collection"//收藏
        const val MY = "my"//我的
        const val COURSE = "course"//课程
    }
    /**
     * 是否从哪进入的选择学校页
     */
    object SchoolType{
        const val TARGET_SCHOOL = "target_school"//目标院校
        /**
         * The values do not follow the names: PERFECT_USER_INFO sends "user_school" and
         * HOME_SCHOOL_SELECT sends "question_type".
         */
        const val PERFECT_USER_INFO = "user_school"//完善用户信息
        const val HOME_SCHOOL_SELECT = "question_type"//主页院校押题
    }
    /**
     * 章节练习评论进入类型
     */
    object QuestionCommentType{
        const val HOT_COMMENT = "hot"//最热评论
        const val NEW_COMMENT = "new"//最新评论
        /**
         * "coll" is the same string as ExportKey.TYPE_COLLECT.
         */
        const val COLL_COMMENT = "coll"//我的收藏
    }

    /**
     * 院校等级
     */
    object RegulateValue{
        /**
         * These are Ints from 1 to 3, so they are read with integer comparisons, like RankType.
         */
        const val NOW = 1//应用级
        const val MAJOR = 2//专业学位
        const val SCHOOL = 3//学术学位
    }
}
