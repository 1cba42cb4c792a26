/*
 * Supplies a two-step picker. refresh loads the provinces with their cities, and getHospitals
 * loads the hospitals for a chosen province and city. Both run on the io scheduler, answer on the
 * main thread, and on failure only show a toast, leaving the view as it was.
 */
package com.lorlezo.module_my.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.SelectWorkPlaceProvinceContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads the provinces with their cities (UserModel.getCityData), then the hospitals of a city.
 */
class SelectWorkPlaceProvincePresenter : BasePresenter<SelectWorkPlaceProvinceContract.View>(), SelectWorkPlaceProvinceContract.Presenter {

    override fun refresh() {
        val disposable = AllModelSingleton.getUserModel().getCityData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Null data becomes an empty list, so the view still receives a list.
                mView.showProvinces(it.data ?: arrayListOf())
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }

    override fun getHospitals(provinceId: String, cityId: String) {
        // Called once per chosen city; each call adds its own disposable.
        val disposable = AllModelSingleton.getIiKuLineModel().getCityHospitalList(provinceId, cityId, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showHospitals(it)
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }
}
