/*
 * Fetches circle user info for a personal home page view, using values read from a launch Bundle.
 * setBundle should run before getCircleUserInfo, because that call sends toUserID, circleId,
 * programKey, appId, appType and the derived userId. The result reaches the view through
 * showUserInfo on the main thread, and errors are dropped.
 */
package com.lorlezo.module_forum.presenter

import android.os.Bundle

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_forum.contract.PersonalHomePageContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 个人主页Presenter
 */
class PersonalHomePagePresenter: BasePresenter<PersonalHomePageContract.View>(), PersonalHomePageContract.Presenter {

    var mLineModel = AllModelSingleton.getIiKuLineModel()
    var userId = ""
    var circleId = ""
    var bigUserId = ""
    var programKey = ""
    var appType = ""
    var appId = ""
    var tabKey = ""
    var toUserID = ""


    override fun setBundle(b: Bundle?) {
        if (b != null) {
            toUserID = b.getString("to_user_id","")
            circleId = b.getString("circle_id","")
            bigUserId = b.getString("big_user_id","")
            programKey = b.getString("program_key","")
            // When app_type, app_id or tab_key is missing, the value falls back to an empty
            // string, the same as the defaulted keys above.
            appType = b.getString("app_type") ?: ""
            appId = b.getString("app_id") ?: ""
            tabKey = b.getString("tab_key") ?: ""
            // This line must follow the appId read, because the user ID is derived from the app ID
            // taken from this bundle, not from toUserID.
            userId = UserUtils.getUserIDByAppId(appId)
        }

    }

    override fun getCircleUserInfo() {
        val disposable = mLineModel.getCircleUserInfo(toUserID, circleId, "", programKey, appId, appType,
                userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showUserInfo(it)
                }, { })
        addDispose(disposable)
    }

    override fun refresh() {}
}
