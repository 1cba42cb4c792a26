/*
 * Loads a shop category list into a view. getData reads the "app_types" string from the view's
 * intent data and passes it to findModel. The request runs on the io scheduler, and its result is
 * delivered on the Android main thread.
 */
package com.lorlezo.module_find.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.module_find.contract.ShopTypeListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShopTypeListPresenter : BasePresenter<ShopTypeListContract.View>(), ShopTypeListContract.Presenter {
    private var findModel = AllModelSingleton.iiKuLineModel

    override fun refresh() {
    }

    override fun getData() {
        // If the view has no intent data, the safe call passes null as the type argument.
        val subscribe = findModel.getShopCateList(mView.getIntentData()?.getString("app_types"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it != null) {
                        mView.showData(it)
                    }
                    // refreshSuccess is called on the success path, even when the result is null.
                    mView.refreshSuccess()
                }) {
                    // It is also called on the error path, so the view leaves its refresh state
                    // whether the request succeeds or fails.
                    mView.refreshSuccess()
                }
        addDispose(subscribe)
    }


}
