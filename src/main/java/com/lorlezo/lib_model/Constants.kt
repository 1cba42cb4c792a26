/*
 * Gathers the string and numeric constants shared across the program, plus a few values computed
 * at runtime. Most members are `const val`, which Kotlin inlines at each use, so reading them
 * never runs this object's initializer. Touching any non-const member does run it, and that
 * evaluates the two `Util.getAppKey` lookups against the running application. The share fields and
 * the two image-link helpers parse the start data stored in MMKV under `app_start_data` again on
 * every read. The agreement, privacy and image links also change with the flag returned by
 * `NightModeUtil.isNightMode()`.
 */
package com.lorlezo.lib_model

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.bean.app.AppStartDataBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.Util
import com.tencent.mmkv.MMKV

object Constants {


    /**
     * Two adjacent view-type codes, 0 and 1. A consumer that switches on them must treat any other
     * value itself.
     */
    const val VIEW_TYPE_DEFAULT = 0
    const val VIEW_TYPE_ONE = 1

    /**
     * The two unread keys below are separate strings, so system and personal unread state can be
     * stored and cleared independently.
     */
    const val SYSTEM_HAS_UNREAD = "system_has_unread"

    const val PERSONAL_HAS_UNREAD = "personal_has_unread"

    const val TYPE = "type"
    const val POSITION = "position"
    const val TITLE = "title"
    const val SECRET = "secret"
    const val WHERE_FROM = "where_from"
    const val UUID = "uuid"
    const val CUSTOM_TAB = 1
    /**
     * `COMMON_YES` and `COMMON_NO` are the strings "1" and "0", not booleans or ints. Any
     * comparison against them must be done on strings.
     */
    const val COMMON_YES = "1"
    const val COMMON_NO = "0"
    const val USER_TAB = 2
    /**
     * An upper bound of 10 on how many items may be selected. The limit is enforced wherever this
     * constant is checked, not here.
     */
    const val MAX_SELECT_TIKU_NUM = 10


    const val SHARE_IMG_URL = "share_img_url"
    const val SHARE_TITLE = "share_title"
    const val SHARE_CONTENT = "share_content"


    const val IS_LOGIN = "is_login_700"

    const val USER_ID = "user_id"
    const val AVATAR = "avatar"
    const val IS_NIGHT_MODE = "is_night_mode"
    const val NICKNAME = "nickname"
    const val GROUP_ALL_MEMBER = "group_all_member"
    const val IS_FROM_GROUP = "is_from_group"
    const val GROUP_ACTIVITY_ID = "group_activity_id"
    const val FIND_EXAM_ID = "find_exam_id"
    const val FIND_EXAM_TITLE = "find_exam_title"
    const val IS_SEARCH = "is_search"
    const val IS_EDIT = "is_edit"
    const val WORK_HOSPITAL = "work_hospital"
    const val WORK_DEPARTMENT = "work_department"
    const val WORK_DEPARTMENT_ID = "work_department_id"
    const val WORK_SECTION = "work_section"
    const val WORK_SECTION_ID = "work_section_id"
    const val WORK_UNIT = "work_unit"
    const val WORK_UNIT_ID = "work_unit_id"
    const val WORK_TIME = "work_time"
    const val WORK_TIME_ID = "work_time_id"
    const val IS_NEW_USER = "is_new_user"
    const val HOSPITAL = "hospital"

    const val IS_LEVEL = "level"
    const val JPUSH_JSON_STR = "jpush_json_str"
    const val FORUM_TAB_SELECT_STR = "forum_tab_select_str"
    const val FORUM_TAB_CHECK_ID = "forum_tab_check_id"
    const val EX_LOCKED_NUM = "ex_locked_num"


    const val IS_EDIT_ADDRESS = "is_edit_address"
    const val IS_ALLOW_PUSH = "is_allow_push"
    const val ADDRESS_INFO = "address_info"
    const val SELECT_ADDRESS_INFO = "select_Address_info"
    const val CHAPTER_ID = "chapter_id"
    const val CHAPTER_PARENT_ID = "chapter_parent_id"
    const val QUESTION_ID = "question_id"


    const val BIG_USER_ID = "big_user_id"
    const val LAST_APP_TYPE = "last_app_type"
    const val IS_SYSTEM_MESSAGE = "is_system_message"
    const val SYSTEM_MESSAGE_COUNT = "system_message_count"
    const val ATTENTION_ID = "attention_id"


    const val MESSAGE_ID = "message_id"
    const val APP_TYPE = "app_type"
    const val APP_ID = "app_id"
    const val PROGRAM_KEY = "program_key"
    const val IS_OFFICIAL = "is_official"
    const val CCID = "YOUR_CC_ID"

    const val MAJOR_ID = "major_id"
    const val MAJOR_NAME = "major_name"
    const val COLLEGES_NAME = "colleges_name"
    const val COLLEGES_ID = "colleges_id"

    //CourseAppraise
    const val IS_COURSE_APPRAISE = "is_course_appraise"
    const val APPRAISE_TYPE = "appraise_type"
    const val EXPERIENCE_ID = "experience_id"

    const val SCHOOL_ID = "school_id"
    const val CATE_ID = "cate_id"

    const val IS_SHOP = "is_shop"
    const val IS_PAY = "is_pay"
    const val IS_BUY = "is_buy"
    const val IS_UNLOCK = "is_unlock"
    const val JSON_CONTENT = "json_content"
    const val IS_GO_COMMENT = "is_go_comment"
    const val GOODS_ID = "goods_id"

    const val SHOP_BUY_NUM = "shop_buy_num"
    const val SHOP_COMMENT_LABEL = "shop_comment_label"
    const val SHOP_MAX_BUT_COUNT = "shop_max_buy_count"
    const val SHOP_SELECT_GOODS_INFO = "shop_select_goods_info"
    const val SHOP_SELECT_GOODS_STR = "shop_select_goods_str"
    const val SHOP_SELECT_ONE_LIST = "shop_select_one_list"

    //完善学员信息
    const val POSTGRADUATE_SCHOOL_NAME = "postgraduate_school_name"
    const val POSTGRADUATE_ID = "postgraduate_id"
    const val POSTGRADUATE_MAJOR_NAME = "postgraduate_major_name"
    const val POSTGRADUATE_MAJOR_ID = "postgraduate_major_id"
    const val POSTGRADUATE_XUELI_NAME = "postgraduate_xueli_name"
    const val POSTGRADUATE_DATE = "postgraduate_date"
    const val POSTGRADUATE_NAME = "postgraduate_name"

    const val VIDEO_VID_STS_URL = "video_vid_sts_url"
    const val VIDEO_IMG_URL = "video_img_url"
    const val WEB_VIEW_URL = "web_view_url"
    const val WEB_VIEW_TITLE = "web_view_title"
    const val JUMP_URL = "jump_url"

    const val POP_ENTER_ANSWER_SHOW = "pop_enter_answer_show"
    const val RIGHT_ANSWER_REMOVE = "right_answer_remove"
    const val RIGHT_ANSWER_NOT_REMOVE_SHOW = "right_answer_not_remove"

    const val CATEGORY_CAN_CHANGE = "category_can_change"
    const val CATEGORY_CHILD_ID = "category_child_id"
    const val CATEGORY_CHILD_NAME = "category_child_name"
    const val CATEGORY_CHILD_TYPE = "category_child_type"
    const val CATEGORY_ID = "category_id"
    const val CATEGORY_NAME = "category_name"

    const val CIRCLE_ID = "circle_id"
    const val COMMENT_ID = "comment_id"
    const val TOPIC_ID = "topic_id"
    const val TOPIC_NAME = "topic_name"
    const val TOPIC_TYPE = "topic_type"
    const val QTT_ID = "qtt_id"

    const val TOKEN = "token"
    const val USER_INFO = "user_info"
    const val USER_INFO_LIST = "user_info_list"
    const val AUTHORITY_DATA = "authority_data"
    const val AGREEMENT_BEAN = "agreement_bean"
    const val AUTO_GET_FOCUSABLE = "autoGetFocusable"
    const val DAKA_DATE = "daka_date_count"
    const val GUIDE_ANSWER_CARD_PRO_TIME = "guide_answer_card_pro_time"
    /**
     * A plain count of 5, unlike the string keys around it.
     */
    const val TEST_SEE_NUM = 5

    const val DEFAULT_USER_AGREEMENT_TITLE = "用户协议"
    const val DEFAULT_USER_PRIVACY_TITLE = "隐私政策"


    const val VIDEO_PLAY_HISTORY = "videoPlayHistory"
    const val AUDIO_PLAY_HISTORY = "audioPlayHistory"


    const val DES_KEY = "YOUR_DES_KEY"
    const val DES_PHONE_KEY = "YOUR_DES_PHONE_KEY"
    const val DES_PHONE_SUFIX = "YOUR_DES_PHONE_SUFFIX"

    const val IS_FORM_SHEET_EXAM = "is_from_sheet_exam"
    const val SHEET_SHARE_TXT = "sheet_share_txt"

    //请求码
    object RequestCode {
        /**
         * Request codes sit in the 1100 and 1200 ranges, while the result codes in `ResultCode`
         * use 2100. A request and its matching result therefore differ by 1000, as with
         * `FORUM_SELECT_TAB` 1105 and 2105.
         */
        const val SHOP_TYPE_RQ = 1100           //商品类型
        const val SHOP_TYPE_RESULT = 1101

        const val MECHANISM_RQ = 1102           //机构
        const val MECHANISM_RESULT = 1103
        const val MECHANISM_RESULT_FINISH = 1104

        const val FORUM_SELECT_TAB = 1105           //论坛版块
        const val TAKE_AVATAR_PHOTOS = 1201
        const val TAKE_PHOTOS = 1202
    }

    //结果码
    object ResultCode {
        /**
         * `SELECT_TOPIC_RESULT_CODE` is 2101, which sits below the forum codes in this range. Its
         * value does not follow the request-plus-1000 pattern above.
         */
        const val FORUM_SELECT_TAB = 2105           //论坛版块
        const val FORUM_CHECK_TAB = 2106
        const val SELECT_TOPIC_RESULT_CODE = 2101   //话题
    }

    /**
     * These are plain `val`s, not `const val`. Reading one triggers object initialization and with
     * it the application lookups further down. `SELECT_NONE` is -1 and the rest run from 0 to 7,
     * so they fit zero-based positions.
     */
    val SELECT_NONE = -1
    val SELECT_5 = 0
    val SELECT_10 = 1
    val SELECT_12 = 2
    val SELECT_15 = 3
    val SELECT_20 = 4
    val SELECT_25 = 5
    val SELECT__3 = 6
    val SELECT__5 = 7
    /**
     * User-facing fallback messages, one for a failed connection and one for a device with no
     * network.
     */
    const val Error_tip = "连接失败，请稍后重试"
    const val NET_CONNECT_FAIL = "当前无网络，请检查网络设置"
    const val FORM_TYPE = "form_type"
    /**
     * Source-screen codes run consecutively from 1001 to 1005. They are meant to be passed with
     * the `FORM_TYPE` key declared just above.
     */
    object FormType {
        const val ENTER_ANSWER = 1001            //进入答题
        const val BOOK_DETAILS = 1002           //图书详情
        const val FORUM = 1003                  //论坛
        const val HOME = 1004                  //首页
        const val SR_QD = 1005
    }

    object programaKey {
        const val CIRCLE = "circle"
    }

    /**
     * Circle list modes. Values 1 to 4 are consecutive, while `Preview` jumps to 10, so code that
     * iterates a 1..4 range will not include it.
     */
    object CIRCLE {
        const val Attention = 1
        const val Recommend = 2
        const val Official = 3
        const val Search = 4
        const val Preview = 10
    }

    /**
     * 我的-学习进度
     */
    const val LEARNING_PROGRESS = "learning_progress"

    const val START_COUNT = "start_count"

    const val LOCAL_USER_PHONE = "user_local_phone"

    const val SEND_VERITY_CODE_TIME = "send_verity_code_time"

    /**
     * This key's string value is identical to its constant name, unlike the lowercase keys
     * elsewhere. Renaming the constant does not change what is stored.
     */
    const val SP_TEMP_PHONE_NUM_FOR_LOGIN_INPUT = "SP_TEMP_PHONE_NUM_FOR_LOGIN_INPUT"

    const val ORDER_APP_ID = "order_app_id"
    const val ORDER_APP_TYPE = "order_app_type"
    const val ORDER_CATE_ID = "order_cate_id"
    const val ORDER_GOODS_ID = "order_goods_id"
    const val ORDER_FROM_TYPE = "order_from_type"

    const val ORDER_ITEM_GOODS_IMG = "order_item_goods_img"
    const val ORDER_ITEM_ORDER_ID = "order_item_order_id"
    const val ORDER_ITEM_ORDER_TIME = "order_item_order_time"

    const val STATE_STOP = "state_stop"
    const val STATE_DOWN = "state_down"


    const val CIRCLE_DEFAULT_SCHOOL_NAME = "示例考生"
    //是否需要检查圈子的个人信息
    const val CHECK_USERINFO_FOR_CIRCLE = "CHECK_USERINFO_FOR_CIRCLE"

    //是否需要检查新用户的姓名和头像
    const val CHECK_USERNICK_FOR_COMMENT = "check_usernick_for_comment"

    const val SHARE_SUCCESS = "share_success"

    //当前版本是否展示过引导界面
    const val CURRENT_APP_VERSION_FOR_GUIDE = "CURRENT_APP_VERSION_FOR_GUIDE"
    const val AGREE_PRIVACY_POLICY = "AGREE_PRIVACY_POLICY"

    const val TIPS_SHOW_COURSE_LIVE_TIME = "TIPS_SHOW_COURSE_LIVE_TIME"
    const val TIPS_SHOW_COURSE_HOME_MY = "TIPS_SHOW_COURSE_HOME_MY"


    const val SHOW_MAJOR_DETAIL = "show_major_detail"

    //来自院校详情页面和院校专业详情页面
    const val FROM_SCHOOL_DETAIL = "school_detail"
    const val FROM_MAJOR_DETAIL = "major_detail"

    const val DIALOG_SIFT_CHANGE = "dialog_sift_change"
    const val DIALOG_SIFT_CHANGE_NEVER_SHOW = "dialog_sift_change_never_show"

    /**
     * Default app id and app type. Callers can fall back to these when no other id or type is
     * available.
     */
    const val defaultAppId = "westernmd_1011"

    const val defaultAppType = "zhuanshuo"


    /**
     * The single `%s` is the slot for the sale id, filled for example by
     * `String.format(PERFORMANCE_URL, id)`. The template must keep exactly one placeholder.
     */
    const val PERFORMANCE_URL = "https://m.example-school.example/app/achievement?sale_id=%s"

    /**
     * Both values are resolved once, when the object is first initialized, through
     * `BaseApplication.instance!!`. If the application instance is still null at that moment, the
     * `!!` throws `NullPointerException` and object initialization fails.
     */
    val MEDIA_DIR_NAME = Util.getAppKey(BaseApplication.instance!!.getApplication(), Util.APPKEYTYPE.MEDIA_DIR)
    val APP_NAME_PUSH= Util.getAppKey(BaseApplication.instance!!.getApplication(), Util.APPKEYTYPE.JPUSH_PREFIX)

    /**
     * A mutable holder shared through this singleton. Every reader sees the last value written,
     * for as long as the process lives.
     */
    var COMMENT_INPUT_CONTENT = ""

    var shareImageUrl = ""
        get() {
            // Reads the stored start data afresh on every access: the MMKV string under
            // `app_start_data` is parsed with Gson into `AppStartDataBean`. Any exception during
            // parsing turns into null, and the getter then returns an empty string.
            val mmkv = MMKV.defaultMMKV()
            val startJson: AppStartDataBean? = try {
                GsonUtils.fromJson(mmkv.decodeString("app_start_data"), AppStartDataBean::class.java)
            } catch (e: Exception) {
                null
            }
            return startJson?.shary_img_url ?: ""
        }

    var shareUrl = ""
        get() {
            // Same read-and-parse path as `shareImageUrl`, but it returns the bean's `shary_url`,
            // or "" when the data is missing or cannot be parsed.
            val mmkv = MMKV.defaultMMKV()
            val startJson: AppStartDataBean? = try {
                GsonUtils.fromJson(mmkv.decodeString("app_start_data"), AppStartDataBean::class.java)
            } catch (e: Exception) {
                null
            }
            return startJson?.shary_url ?: ""
        }

    var shareTitle = ""
        get() {
            // Same read-and-parse path, returning `shary_title`, or "".
            val mmkv = MMKV.defaultMMKV()
            val startJson: AppStartDataBean? = try {
                GsonUtils.fromJson(mmkv.decodeString("app_start_data"), AppStartDataBean::class.java)
            } catch (e: Exception) {
                null
            }
            return startJson?.shary_title ?: ""
        }

    var shareContent = ""
        get() {
            // Same read-and-parse path, but the value comes from the bean's `shary_head` field, or
            // "" on failure.
            val mmkv = MMKV.defaultMMKV()
            val startJson: AppStartDataBean? = try {
                GsonUtils.fromJson(mmkv.decodeString("app_start_data"), AppStartDataBean::class.java)
            } catch (e: Exception) {
                null
            }
            return startJson?.shary_head ?: ""
        }




    /**
     * Builds the agreement link with `type=1`. `is_night` is 1 or 0 according to the current
     * night-mode flag, and `app_id` comes from `Util.getBundleId()`. `is_merge` is "1" only when
     * the installed package name equals the one literal package compared here, otherwise "0".
     */
    fun getUserAgreementUrl(): String {
        return if (NightModeUtil.isNightMode()) {
            "http://user.example-school.example/index.php/central/app/user_agreement?is_night=1&app_id=${Util.getBundleId()}&is_merge=${if (AppUtils.getAppPackageName() != "com.lorlezo.lorlezo") "0" else "1"}&type=1"
        } else {
            "http://user.example-school.example/index.php/central/app/user_agreement?is_night=0&app_id=${Util.getBundleId()}&is_merge=${if (AppUtils.getAppPackageName() != "com.lorlezo.lorlezo") "0" else "1"}&type=1"
        }
    }
    /**
     * Identical construction to `getUserAgreementUrl`, except for `type=2`. The two links differ
     * only in that parameter, so changes to the shared query must be made in both methods.
     */
    fun getPrivacyUrl(): String {
        return if (NightModeUtil.isNightMode()) {
            "http://user.example-school.example/index.php/central/app/user_agreement?is_night=1&app_id=${Util.getBundleId()}&is_merge=${if (AppUtils.getAppPackageName() != "com.lorlezo.lorlezo") "0" else "1"}&type=2"
        } else {
            "http://user.example-school.example/index.php/central/app/user_agreement?is_night=0&app_id=${Util.getBundleId()}&is_merge=${if (AppUtils.getAppPackageName() != "com.lorlezo.lorlezo") "0" else "1"}&type=2"
        }
    }


    /**
     * 解释说明里面的图片链接
     */
    fun getExplainUrl(): String {
        // Parses the stored start data the same way as the share getters. A parse failure yields
        // null, and the method then returns "".
        val mmkv = MMKV.defaultMMKV()
        val startJson: AppStartDataBean? = try {
            GsonUtils.fromJson(mmkv.decodeString("app_start_data"), AppStartDataBean::class.java)
        } catch (e: Exception) {
            null
        }
        // A link is produced only when start data exists and `plsm_img_url` passes
        // `checkNotEmpty()`. Otherwise the result is the empty string.
        return if (startJson != null && startJson.plsm_img_url.checkNotEmpty()) {
            if (NightModeUtil.isNightMode()) {
                //夜间模式在文件名前加 night_ 前缀
                val nightAgreeUrl = startJson.plsm_img_url.split("/")
                // In night mode, the last path segment gets a `night_` prefix. For example, with
                // "a/b/c.png" the `lastIndexOf("/")` is 3, the slice 0..3 keeps "a/b/", and the
                // result is "a/b/night_c.png".
                if (nightAgreeUrl.isNotEmpty()) {
                    startJson.plsm_img_url.slice(IntRange(0, startJson.plsm_img_url.lastIndexOf("/"))) + "night_" + nightAgreeUrl[nightAgreeUrl.size - 1]
                } else {
                    startJson.plsm_img_url//保险措施，如果链接有问题，还走原来的链接
                }
            } else {
                // In day mode the stored link is returned unchanged.
                startJson.plsm_img_url
            }
        } else {
            ""
        }
    }

    /**
     * 功能介绍里面的图片链接
     */
    fun getFunctionIntroduceUrl(): String {
        // Same start-data read as `getExplainUrl`, returning "" when parsing fails.
        val mmkv = MMKV.defaultMMKV()
        val startJson: AppStartDataBean? = try {
            GsonUtils.fromJson(mmkv.decodeString("app_start_data"), AppStartDataBean::class.java)
        } catch (e: Exception) {
            null
        }
        // Unlike `getExplainUrl`, this branch checks only that start data exists and does not test
        // `gnsm_img_url` for emptiness.
        return if (startJson != null) {
            if (NightModeUtil.isNightMode()) {
                //夜间模式在文件名前加 night_ 前缀
                val nightAgreeUrl = startJson.gnsm_img_url.split("/")
                if (nightAgreeUrl.isNotEmpty()) {
                    // Applies the same `night_` rewrite to `gnsm_img_url`. For example, "x/y.jpg"
                    // gives slice 0..1, "x/", and the result is "x/night_y.jpg".
                    startJson.gnsm_img_url.slice(IntRange(0, startJson.gnsm_img_url.lastIndexOf("/"))) + "night_" + nightAgreeUrl[nightAgreeUrl.size - 1]
                } else {
                    startJson.gnsm_img_url//保险措施，如果链接有问题，还走原来的链接
                }
            } else {
                // The day-mode result is `gnsm_img_url` exactly as stored.
                startJson.gnsm_img_url
            }
        } else {
            ""
        }
    }




}
