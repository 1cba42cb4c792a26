/*
 * A two-way contract for editing the user's info. The presenter loads the info, commits it,
 * changes nickname and icon together, or changes the icon from a local image path. The view shows
 * the icon and nickname, returns the typed nickname and is told of success.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface EditUserInfoSingleContract {
    interface View : IBaseView {
        fun showTips(tips: String)
        fun setIcon(url: String)
        fun setNick(userName: String)
        fun getUserNickName(): String
        fun modifySuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getUserInfo()
        fun commitUserInfo()
        fun modifyUserNickAndIcon()
        fun modifyUserIcon(imgPath: String)
    }
}
