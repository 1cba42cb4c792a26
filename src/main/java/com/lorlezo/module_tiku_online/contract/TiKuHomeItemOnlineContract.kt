/*
 * Defines the home-tab screen's contract. The Presenter fetches tabs, messages and ads by app id,
 * app type and user id, checks avatar need against a tab list, and declares startUpZipForService.
 * The View shows tabs, menus, right-side ads, banners, pop-up ads and message counts, or reports a
 * load failure.
 */
package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.bean.linetiku.BannerAdBean
import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean
import com.lorlezo.lib_model.bean.linetiku.HomeTabResult
import com.lorlezo.lib_model.bean.linetiku.ItemAdBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo
import java.util.ArrayList

interface TiKuHomeItemOnlineContract {
    interface Presenter : com.lorlezo.lib_model.base.interfaces.IPresenter<View> {
        fun getHomeTabList(app_id:String,app_type:String,user_id:String)
        fun getHomeMessageList(app_id:String,app_type:String,user_id:String)
        fun getAdList(app_id:String, app_type:String,user_id:String)
        /**
         * The tab list is a required argument, so a caller must already hold the tabs before
         * asking for this check.
         */
        fun checkIsNeedAvatar(app_id: String,app_type: String, tabList: List<TiKuOnlineTabInfo>)
        fun startUpZipForService(app_id: String, app_type: String)
    }
    interface View : com.lorlezo.lib_model.base.interfaces.IBaseView {
        fun loadDataFailed()
        fun showHomeTabList(it:HomeTabResult)
        fun passPopAd()
        fun showHomeMenu(list:List<ItemAdBean>)
        fun showRightAd(list:List<ItemAdBean>)
        /**
         * Both counts are passed as Strings, not numbers.
         */
        fun showHomeMessage(messageCount:String,personCount:String,messageList:ArrayList<HomeMessageItemBean>)
        fun showBannerLayout(bannerBean:BannerAdBean)
        fun showPopAd(bean: com.lorlezo.lib_model.bean.linetiku.ItemAdBean)
        /**
         * The View has an explicit hide call for the banner as well as a show call.
         */
        fun hideBannerLayout()
    }
}
