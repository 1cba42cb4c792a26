/*
 * Reads the launching Intent's extras into the presenter's fields, then starts three independent
 * requests on the shared iiKuLineModel: issue types, a hot issue list and custom info. Each
 * request runs on the IO scheduler and delivers its result to the view on the main thread. Each
 * subscription is passed to the base presenter's addDispose. The extras must be read first,
 * because the custom info request uses appID and appType.
 */
package com.lorlezo.module_my.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.CustomCenterContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomCenterPresenter : BasePresenter<CustomCenterContract.View>(),
    CustomCenterContract.Presenter {
    var lineModel = AllModelSingleton.iiKuLineModel
    var appID: String = ""
    var appType: String = ""
    var goodName: String = ""
    var goodPrice: String = ""
    var goodThumbUrl: String = ""
    var isShop: Boolean = false
    override fun refresh() {
        // If there is no Intent, appID and appType keep their earlier values (empty on the first
        // call), and all three requests still run.
        val intent = mView.getIntent()
        if (intent != null) {
            appID = intent.getStringExtra("app_id").detailAppId()
            appType = intent.getStringExtra("app_type").detailAppType()
            isShop = intent.getBooleanExtra("is_shop", false)
            // The goods fields are filled only when is_shop is true. A missing extra leaves its
            // field unchanged, because `?.run` does nothing on null, so values from an earlier
            // refresh can remain.
            if (isShop) {
                intent.getStringExtra("name")?.run {
                    goodName = this
                }
                intent.getStringExtra("price")?.run {
                    goodPrice = this
                }
                intent.getStringExtra("thumb_url")?.run {
                    goodThumbUrl = this
                }
            }
        }
        lineModel.getIssueTypeList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                mView.showIssueTypeList(it)
            },{
                // On failure the stack trace is only printed, and the view is not told.
                it.printStackTrace()
            }).apply {
                addDispose(this)
            }
        // This is the same call CustomIssueListPresenter uses with category id, "0", page and page
        // size. Here it passes empty strings and "1" in the second place.
        lineModel.getIssueList("", "1", "", "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showHotIssueList(it)
            }, {
                it.printStackTrace()
            }).apply {
                addDispose(this)
            }
        // This must stay after the Intent reads, because it sends the appID and appType they set.
        lineModel.getBeforeOrAfterCustomInfo(appID,appType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showCustomInfo(it)
            },{
                it.printStackTrace()
            }).apply {
                addDispose(this)
            }
    }
}
