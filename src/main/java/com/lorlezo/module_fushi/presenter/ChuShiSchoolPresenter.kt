/*
 * Loads the full school list on each refresh and filters it locally by name. refresh fetches the
 * list through the user model on an io thread, then replaces allSchoolList on the main thread and
 * shows it. searchText filters that cached list without another request, so it only has data after
 * a refresh has succeeded. The app id and type from setAppIdType go into every request, so they
 * should be set before refresh.
 */
package com.lorlezo.module_fushi.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.fushi.ChuShiMaterialItemBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.module_fushi.contract.ChuShiSchoolContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ChuShiSchoolPresenter : BasePresenter<ChuShiSchoolContract.View>(),
        ChuShiSchoolContract.Presenter {
    private var mUserModel: UserModel = AllModelSingleton.getUserModel()
    private var allSchoolList: ArrayList<ChuShiMaterialItemBean> = arrayListOf()
    /**
     * Reused buffer for filter results: it is cleared on each non-empty search, so the list last
     * passed to the view changes with it.
     */
    private val searchList: ArrayList<ChuShiMaterialItemBean> = arrayListOf()
    var appId: String = ""
    var appType: String = ""

    override fun setAppIdType(appId: String?, appType: String?) {
        this.appId = appId.detailAppId()
        this.appType = appType.detailAppType()
    }
    override fun refresh() {
        mView.showWaitDialog("")
        val disposable = mUserModel.getPreliminaryFromList(null, null, null, appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Clearing first replaces the list instead of appending to it, so repeated
                    // refreshes don't duplicate schools.
                    allSchoolList.clear()
                    allSchoolList.addAll(it)
                    mView.showSchoolList(allSchoolList)
                    mView.hideDialog()
                }, Consumer{
                    // On error the previous list stays in place and only the wait dialog is
                    // hidden.
                    mView.hideDialog()
                })
        addDispose(disposable)
    }

    // Empty text shows every school, otherwise only those whose name contains the text
    override fun searchText(text: String) {
        if (text.isEmpty()) {
            mView.showSchoolList(allSchoolList)
        } else {
            searchList.clear()
            allSchoolList.forEach { bean ->
                if (bean.name?.contains(text) == true) {
                    searchList.add(bean)
                }
            }
            mView.showSchoolList(searchList)
        }
    }
}
