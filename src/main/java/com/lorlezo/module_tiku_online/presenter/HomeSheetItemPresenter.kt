/*
 * Loads the home sheet list for one user, app id and app type, and passes it to the view. The
 * three ids start empty and are filled by setUserIdAppIdType or by refresh, which reads them from
 * the view's getIntent. refreshData sends whichever ids were set last. Set them first, or the
 * request goes out with empty strings.
 */
package com.lorlezo.module_tiku_online.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.module_tiku_online.contract.HomeSheetItemContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeSheetItemPresenter : BasePresenter<HomeSheetItemContract.View>(), HomeSheetItemContract.Presenter {
    private var mModel : TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    var appID = ""
    private var userID = ""
    var appType = ""

    /**
     * Null arguments are stored as empty strings, so refreshData never passes null ids to the
     * model.
     */
    fun setUserIdAppIdType(appID: String?, appType: String?, userID: String?) {
        this.appID = appID ?: ""
        this.appType = appType ?: ""
        this.userID = userID ?: ""
    }

    override fun refresh() {
        val intent = mView.getIntent()
        if (intent != null) {
            appID = intent.getString("app_id")?:""
            appType = intent.getString("app_type")?:""
            userID = intent.getString("user_id")?:""
        }
    }

    /**
     * The request runs on the io scheduler and its callbacks run on the main thread.
     * refreshSuccess is called on both success and error, so the view's refresh indicator always
     * ends. The subscription is handed to addDispose.
     */
    override fun refreshData() {
        val disposable = mModel.getHomeSheetList(userID, appID, appType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
               if (it!=null){
                   mView.showData(it)
               }
                mView.refreshSuccess()
            },{
                mView.refreshSuccess()
            })
        addDispose(disposable)
    }
}
