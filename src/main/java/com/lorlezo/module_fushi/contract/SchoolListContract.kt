/*
 * Declares the presenter–view contract for a school list screen. The presenter loads cities and
 * directions, pages through school items with loadMore, opens an item's detail and unlocks an
 * item. The view exposes the current search, major, source and sort values as read-only properties
 * and receives the list, ad and completion callbacks.
 */
package com.lorlezo.module_fushi.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.ReTestAdData
import com.lorlezo.lib_model.bean.fushi.ReTestSchoolItemData
import com.lorlezo.lib_model.bean.tiku.ChiShiCityItemBean

interface SchoolListContract {

    interface Presenter : IPresenter<View> {
        fun getCityList()

        fun setAppIdType(appId: String?, appType: String?, is_buy: Boolean)

        fun getDirectionList()

        //点击列表某一项
        fun goToDetail(item: ReTestSchoolItemData)

        //加载更多
        fun loadMore()

        fun reTestUnLock(bean: ReTestSchoolItemData)
    }

    interface View : IBaseView {
        val searchInfo: String
        val majorId: String
        val twoMajorID: String
        val from: String //上级页面的标识
        val sort: String
        /**
         * cityData is the only var here, so a presenter can both read and replace the city list
         * held by the view.
         */
        var cityData: MutableList<ChiShiCityItemBean>
        fun showSchoolList(schoolList: MutableList<ReTestSchoolItemData>)

        fun showAdInfo(adInfo: ReTestAdData)

        fun refreshSuccess()

        fun loadMoreSuccess()

        //显示专业名称和分类名称的列表
        fun showPopWindowData()
    }

}
