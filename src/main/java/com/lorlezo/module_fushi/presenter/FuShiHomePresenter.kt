/*
 * Fetches the home data for the configured app id and type and pushes it to the view. refresh
 * shows a wait dialog and calls getHomeInfo. getHomeInfo runs the request on an io thread and
 * handles the result on the main thread. The share info is kept in shareInfo for later reads. The
 * list is shown on every success, but the ad is shown only when its image is non-empty.
 */
package com.lorlezo.module_fushi.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.fushi.ReTestShareInfo
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.module_fushi.contract.FuShiHomeContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class FuShiHomePresenter : BasePresenter<FuShiHomeContract.View>(), FuShiHomeContract.Presenter {
    var shareInfo: ReTestShareInfo? = null
    var userModel: UserModel = AllModelSingleton.getUserModel()
    var appId : String = ""
    var appType : String = ""
    override fun refresh() {
        mView.showWaitDialog("加载中")
        getHomeInfo()
    }

    override fun setAppIdType(appId: String?, appType: String?) {
        this.appId = appId.detailAppId()
        this.appType = appType.detailAppType()
    }
    private fun getHomeInfo() {
        // The subscription is registered with addDispose, so it is cleared when the
        // presenter is released.
        addDispose(userModel.getReTestHomeData(appId,appType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { data ->
                    shareInfo = data.share
                    mView.showoList(data.list)
                    // When the ad image is empty, showAdInfo is skipped entirely, so no ad data
                    // reaches the view.
                    if (data.ad.ad_img.checkNotEmpty()) {
                        mView.showAdInfo(data.ad)
                    }
                    mView.hideDialog()
                }, Consumer { t ->
                    mView.hideDialog()
                    // A failure hides the dialog and shows a short toast with the message built
                    // from the throwable, and shareInfo keeps its previous value.
                    ToastUtils.showShort(WebManager.setThrowable(t))
                }))
    }
}
