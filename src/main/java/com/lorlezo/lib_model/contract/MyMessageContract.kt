/*
 * Declares a paged message list contract. refreshData is paired with showMessageData and
 * refreshSuccess, and loadMoreData with showMoreData and loadMoreSuccess, whose noMore flag tells
 * the view whether further pages exist.
 */
package com.lorlezo.lib_model.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean
import java.util.ArrayList

interface MyMessageContract {
    interface View : IBaseView {
        fun showMessageData(mList: ArrayList<HomeMessageItemBean>)
        /**
         * Returns a nullable Bundle, so callers must handle the case where it is absent.
         */
        fun getIntent(): Bundle?
        fun refreshSuccess()
        fun showMoreData(mList: ArrayList<HomeMessageItemBean>)
        fun loadMoreSuccess(noMore: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun refreshData()
        fun loadMoreData()
        fun goDetails(item: HomeMessageItemBean)
        fun goComment(item: HomeMessageItemBean)
        fun getCircleInfo(circleId: String, appType: String, appID: String)
        fun getPointInfo(isNight: String, pointId: String)
        fun getFaqContent(faqId: String)
        fun getVideoDetails(videoId: String)
    }
}
