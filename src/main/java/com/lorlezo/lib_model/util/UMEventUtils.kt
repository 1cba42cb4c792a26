/*
 * Holds the Umeng analytics event IDs used across the app, and reports one event at a time to
 * MobclickAgent. Before sending, onEvent adds the current user's big user id and the current app
 * type to the attribute map.
 */
package com.lorlezo.lib_model.util

import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.umeng.analytics.MobclickAgent

object UMEventUtils {
    const val TEST1 = "test1"

    const val CHANGE_APP_TYPE = "change_app_type"   // 切换模块

    const val USER_ENTER_QUESTION_DETAIL = "user_enter_question_detail" // 进入题目详情

    const val USER_CHANGE_NIGHT_MODE = "user_change_night_mode" // 用户切换夜间模式

    const val USER_ENTER_CIRCLE_DETAIL_PAGE = "user_enter_circle_detail_page"  // 用户进入圈内详情页

    const val USER_PUBLISH_CIRCLE = "user_publish_circle"   // 用户发布圈内消息

    const val USER_PUBLISH_COMMENT = "user_publish_comment" // 用户发布评论

    const val USER_ENTER_VIDEO_PAGE = "user_enter_video_page"  //用户进入视频页面

    const val USER_SETTING_TO_MARKET = "user_setting_to_market" // 用户点击设置里跳转到应用市场

    const val USER_SETTING_SHARE_APP = "user_setting_share_app" // 用户设置里分享APP

    const val USER_CLEAR_CACHE = "user_clear_cache" // 用户点击清除缓存

    const val USER_WRITE_NOTE = "user_write_note"   // 用户记笔记

    const val FLUSH_USER_ANSWER = "flush_user_answer"   // 刷新用户答案

    const val USER_PAY_SUCCESS = "user_pay_success" // 用户支付成功

    const val USER_EXPORT_PDF = "user_export_pdf"   // 用户导出PDF





    /**
     * 记录用户事件
     */
    fun onEvent(eventId:String,map:HashMap<String,Any>){
        // If BaseApplication has no instance yet, the event is silently dropped.
        val context=BaseApplication.getInstance()
        if(context!=null){
            // Writes into the caller's map, replacing any big_user_id or app_type the caller
            // already set. A null app type is sent as an empty string.
            map["big_user_id"]=UserUtils.getBigUserID()
            map["app_type"]=TiKuOnLineHelper.getCurrentAppType()?:""
            MobclickAgent.onEventObject(context.application, eventId, map)
        }
    }


}
