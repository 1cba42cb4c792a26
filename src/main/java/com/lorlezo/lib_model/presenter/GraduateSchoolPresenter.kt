/*
 * Loads a pick list of titled items, either schools or hospital data depending on the view's form
 * type, and filters it locally as the user types. refresh fetches the list on an IO thread, caches
 * it in allList and shows it on the main thread. searchTextInList filters that cache without
 * another request, so a refresh must have succeeded before a search can find anything.
 */
package com.lorlezo.lib_model.presenter

import android.text.TextUtils

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.app.IdAndTitleBean
import com.lorlezo.lib_model.contract.GraduateSchoolContract
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.UserModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class GraduateSchoolPresenter : BasePresenter<GraduateSchoolContract.View>(), GraduateSchoolContract.Presenter {
    var mUserModel: UserModel = AllModelSingleton.getUserModel()
    /**
     * Starts empty and is replaced whole on each successful load; a failed load shows an empty
     * list but keeps the previous cache, so later searches still run against the older data.
     */
    var allList: List<IdAndTitleBean> = ArrayList()

    override fun refresh() {
        mView.showWaitDialog("加载中")
        // Form types "1" and "2" start a request; in both, success and error each hide the dialog,
        // and the subscription is registered through addDispose.
        if (mView.getFormType() == "1") {
            val disposable: Disposable = mUserModel.getSchoolList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { result ->
                                allList = result
                                mView.showSchoolList(result)
                                mView.hideDialog()
                            }, {
                        mView.showSchoolList(ArrayList())
                        mView.hideDialog()
                    }
                    )
            addDispose(disposable)
        } else if (mView.getFormType() == "2") {
            val disposable: Disposable = mUserModel.getHospitaldata()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { result ->
                                allList = result
                                mView.hideDialog()
                                mView.showSchoolList(result)
                            }, {
                        mView.showSchoolList(ArrayList())
                        mView.hideDialog()
                    }
                    )
            addDispose(disposable)
        }
    }

    /**
     * A case-sensitive substring match on title that keeps the cached order, and items with a null
     * or empty title are always dropped. For titles ["Peking", "peking", ""] and text "Pek", only
     * "Peking" is shown; an empty text matches every item with a non-empty title.
     */
    override fun searchTextInList(text: CharSequence) {
        val list = ArrayList<IdAndTitleBean>()
        allList.forEach {
            if (!TextUtils.isEmpty(it.title)) {
                if (it.title!!.contains(text)) {
                    list.add(it)
                }
            }
        }
        mView.showSchoolList(list)
    }
}
