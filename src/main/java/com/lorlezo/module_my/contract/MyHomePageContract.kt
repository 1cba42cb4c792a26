/*
 * Declares the personal home page contract. The presenter checks for app updates, shares the app,
 * loads a countdown and visited goods, and returns a year-begin time as a Long. The view shows the
 * message state, an update prompt, a share dialog, goods and countdown data.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.app.UpdateAppBean
import com.lorlezo.lib_model.bean.find.GoodsItemData
import com.lorlezo.lib_model.bean.fushi.ChuShiUnlockBean
import com.lorlezo.lib_model.bean.personal.TimeDownData

interface MyHomePageContract {

    interface View : IBaseView {
        fun showMessageState(visible:Boolean)
        /**
         * updateBean may be null, and canClose is passed alongside it to tell the view whether the
         * prompt may be closed.
         */
        fun showUpdateApp(updateBean: UpdateAppBean?, canClose:Boolean)
        fun showShareDialog(bean: ChuShiUnlockBean)
        fun showGoodList(list: MutableList<GoodsItemData>)
        fun setUnloginTime(data: TimeDownData)
    }

    interface Presenter : IPresenter<View> {
        fun getUpdateVersion()
        fun shareApp()
        fun getYearBeginTime() : Long
        fun getUnLoginTimeDown()
        fun getVisitGoods()
    }
}
