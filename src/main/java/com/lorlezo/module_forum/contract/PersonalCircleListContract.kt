/*
 * Pairs a personal circle list View with its Presenter; personCircle fetches a page of circles and
 * the result returns through showData, while getCircleIcon answers through showDataIcon.
 */
package com.lorlezo.module_forum.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.PersonalCircleListBean

interface PersonalCircleListContract {
    interface View : IBaseView {

        fun showData(list : ArrayList<PersonalCircleListBean>)
        fun showDataIcon(circleId: String, type: String)

        /**
         * The View supplies app type and ID, which personCircle expects as explicit arguments from
         * its caller.
         */
        fun getAppType(): String
        fun getAppID(): String
    }

    interface Presenter : IPresenter<View> {

        fun personCircle(author_id:String, circle_id:String?, programa_key: String?, page: Int, pageSize: Int, lastTime: String, is_collect: String, appType: String, appID: String)
        fun getCircleIcon(circleId:String,type:String?)
    }

}
