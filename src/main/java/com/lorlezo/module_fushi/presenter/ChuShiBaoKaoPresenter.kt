/*
 * Loads the profession and school lists for one app id and type in a single request and hands both
 * to the view. setAppIdType must run before refresh, because appId and appType start empty and are
 * only normalised there. refresh shows a wait dialog, and the request hides it whether it succeeds
 * or fails.
 */
package com.lorlezo.module_fushi.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.module_fushi.contract.ChuShiBaoKaoContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ChuShiBaoKaoPresenter : BasePresenter<ChuShiBaoKaoContract.View>(),
    ChuShiBaoKaoContract.Presenter {
    var userModel: UserModel = AllModelSingleton.getUserModel()
    var appId = ""
    var appType = ""

    override fun setAppIdType(appId: String?, appType: String?) {
        this.appId = appId.detailAppId()
        this.appType = appType.detailAppType()
    }

    override fun refresh() {
        mView.showWaitDialog("加载中")
        getMajorLlist()
    }

    /**
     * School and major lists both come from this one request.
     */
    private fun getMajorLlist() {
        // The request runs on the io scheduler with results delivered on the main thread.
        // addDispose registers the subscription with the base presenter.
        addDispose(userModel.getMajorList(appId, appType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { data ->
                mView.showMajorList(data.profession_list.toMutableList())
                mView.showSchoolList(data.school_list.toMutableList())
                // The dialog closes only after both lists have reached the view.
                mView.hideDialog()
            }, Consumer { e ->
                mView.hideDialog()
                // On failure no list is updated; the error is converted to a message by WebManager
                // and shown as a short toast.
                ToastUtils.showShort(WebManager.setThrowable(e))
            }))
    }
}
