/*
 * Declares the personal home page contract, where the presenter fetches a circle user's info and
 * delivers it through showUserInfo.
 */
package com.lorlezo.module_forum.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleUserInfoBean

interface PersonalHomePageContract {

    interface View : IBaseView{

        fun showUserInfo(circleUserInfoBean: CircleUserInfoBean)
        fun showDataIcon(code: String, type: String)
    }

    interface Presenter : IPresenter<View> {

        /**
         * Takes no user ID, so the target must come from presenter state.
         */
        fun getCircleUserInfo()
        fun setBundle(b: Bundle?)
    }

}
