/*
 * Routes a tapped home-page or system message to where it points: an in-app web view opened
 * through an ARouter path, an outside app reached with an ACTION_VIEW intent, a page-switch string
 * posted on the default EventBus, or the shop detail page. Both entry points branch on the
 * message's ltype code, "0" to "3". The home-page entry first checks detail_type and reads its
 * target from pos, which for code "2" is JSON parsed into JpushLinkBean. The system-message entry
 * reads the same fields from its already parsed link. An ltype that matches no branch does
 * nothing.
 */
package com.lorlezo.lib_model.util

import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.webkit.URLUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.bean.app.JpushLinkBean
import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean
import com.lorlezo.lib_model.bean.personal.SystemMessageData
import com.lorlezo.lib_model.extensions.checkNotEmpty
import org.greenrobot.eventbus.EventBus

object SystemMessageJumpUtils{

    /**
     * 首页消息跳转入口
     */
    fun goToJumpActivity(data: HomeMessageItemBean) {
        // Any detail_type other than "1" ignores ltype completely: a valid info_url opens in the
        // web view, anything else is dropped, and the method returns in both cases.
        if(data.detail_type != "1"){
            if(data.info_url != null && (Patterns.WEB_URL.matcher(data.info_url).matches() || URLUtil.isValidUrl(data.info_url))){
                // The night flag is joined with "&" when the URL already has a query and with "?"
                // when it does not. For example, a URL ending in "?a=1" becomes "?a=1&is_night=1"
                // in night mode, and a URL with no query gets "?is_night=0" in day mode.
                var webViewUrl=data.info_url + (if(data.info_url?.contains("?")==true){ "&is_night="+if(NightModeUtil.isNightMode()){"1"}else{"0"} }else{ "?is_night="+if(NightModeUtil.isNightMode()){"1"}else{"0"} })
                ARouter.getInstance().build("/module_model/WebViewActivity").withString("web_view_title", data.title?:"").withString("web_view_url", webViewUrl).navigation()
            }
            return
        }

        when(data.ltype){
            "0"->  {//跳转WebView
                if(data.info_url != null && (Patterns.WEB_URL.matcher(data.info_url).matches() || URLUtil.isValidUrl(data.info_url))){
                    var webViewUrl=data.info_url + (if(data.info_url?.contains("?")==true){ "&is_night="+if(NightModeUtil.isNightMode()){"1"}else{"0"} }else{ "?is_night="+if(NightModeUtil.isNightMode()){"1"}else{"0"} })
                    ARouter.getInstance().build("/module_model/WebViewActivity").withString("web_view_title", data.title?:"").withString("web_view_url", webViewUrl).navigation()
                }
            }
            "1"-> { //用外部应用打开链接
                // pos has to pass checkNotEmpty and one of the two URL checks before the intent is
                // sent. Anything else is ignored.
                if(data.pos.checkNotEmpty()){
                    if(Patterns.WEB_URL.matcher(data.pos).matches() || URLUtil.isValidUrl(data.pos)){
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(data.pos)
                        ActivityUtils.startActivity(intent)
                    }
                }
            }
            "2"->{  //发送页面跳转事件
                if(data.pos.checkNotEmpty()){
                     // pos is parsed as JSON here. Gson throws JsonSyntaxException on malformed
                     // text, and nothing in this method catches it.
                     val linkBean= Gson().fromJson(data.pos,JpushLinkBean::class.java)

                    // Each pos code maps to a fixed event string for whatever subscribes on the
                    // default EventBus. Codes not listed post nothing.
                    when(linkBean.pos){
                        "1"-> EventBus.getDefault().post("jump_course_list")
                        "2"-> EventBus.getDefault().post("jump_experience_list")
                        "3"->{
                            when(linkBean.level){
                                "1"->EventBus.getDefault().post("jump_shop_list")
                                "2"->{
                                    // With level "2", a user who is not logged in gets no
                                    // navigation at all. A logged-in user gets the shop-list event
                                    // first and then the detail page for linkBean.id.
                                    if(UserUtils.isLogin()){
                                        EventBus.getDefault().post("jump_shop_list")
                                        ARouterUtils.goToShopDetailActivity(linkBean.id,1,linkBean.app_id,linkBean.app_type,linkBean.qtt_service_ids)
                                    }
                                }
                            }
                        }
                        "4"->EventBus.getDefault().post("jump_tiku_sheet")
                        "5"->EventBus.getDefault().post("jump_shop_list")
                        "10"-> EventBus.getDefault().post("jump_tiku_home")
                    }
                }
            }
            "3"->{  //跳转WebView
                if(data.pos.checkNotEmpty()){
                    // In night mode "&is_night=1" is appended to pos exactly as written. In day
                    // mode pos is passed through unchanged.
                    var webViewUrl=if(NightModeUtil.isNightMode()){ data.pos+"&is_night=1" }else{ data.pos }
                    ARouter.getInstance().build("/module_model/WebViewActivity").withString("web_view_title", data.title?:"").withString("web_view_url", webViewUrl).navigation()
                }
            }
        }
    }


    /**
     * 系统消息跳转动作
     */
    fun goToJumpSystemActivity(data: SystemMessageData) {
        // Has no detail_type gate. The routing codes match goToJumpActivity, but the targets come
        // from data.link, and the web-view branches add no night flag.
        when(data.ltype){
            "0"->  {//跳转WebView
                if(data.link?.pos.checkNotEmpty() && data.info_url != null && Patterns.WEB_URL.matcher(data.info_url).matches() || URLUtil.isValidUrl(data.info_url) ){
                    ARouter.getInstance().build("/module_model/WebViewActivity").withString("web_view_title", data.title?:"").withString("web_view_url", data.info_url).navigation()
                }
            }
            "1"-> { //用外部应用打开链接
                if(data.link?.pos.checkNotEmpty() && Patterns.WEB_URL.matcher(data.link?.pos).matches() || URLUtil.isValidUrl(data.link?.pos)){
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(data.link?.pos)
                    ActivityUtils.startActivity(intent)
                }
            }
            "2"->{  //发送页面跳转事件
                // Returns straight away when link or its pos is null, so no event is posted.
                when(data.link?.pos?:return){
                    "1"-> EventBus.getDefault().post("jump_course_list")
                    "2"-> EventBus.getDefault().post("jump_experience_list")
                    "3"->{
                        when(data.link?.level){
                            "1"->EventBus.getDefault().post("jump_shop_list")
                            "2"->{
                                if(UserUtils.isLogin()){
                                    EventBus.getDefault().post("jump_shop_list")
                                    ARouterUtils.goToShopDetailActivity(data.link?.id,1,data.link?.app_id,data.link?.app_type,data.link?.qtt_service_ids)
                                }
                            }
                        }
                    }
                    "4"->EventBus.getDefault().post("jump_tiku_sheet")
                    "5"->EventBus.getDefault().post("jump_shop_list")
                    "10"-> EventBus.getDefault().post("jump_tiku_home")
                }
            }
            "3"->{  //跳转WebView
                // Opens the web view without any checks. A missing link or pos is passed as an
                // empty URL.
                ARouter.getInstance().build("/module_model/WebViewActivity").withString("web_view_title", data.title?:"").withString("web_view_url", data.link?.pos?:"").navigation()
            }


        }
    }
}
