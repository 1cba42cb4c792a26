/*
 * Drives the address-management screen by turning each view request into a network call on a model
 * singleton and handing the result back to the view. Every method follows the same sequence: show
 * a wait dialog, run the request on the IO scheduler, observe on the Android main thread, hide the
 * dialog on either outcome, then pass data to the view or toast the text that
 * WebManager.setThrowable derives from the error. Each subscription is handed to addDispose so the
 * base presenter keeps track of it. Delete and set-default report success by reloading the whole
 * list through getUserAddressList rather than changing it locally.
 */
package com.lorlezo.module_find.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.module_find.contract.AddressManagerContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddressManagerPresenter:BasePresenter<AddressManagerContract.View>(),AddressManagerContract.Presenter{

    /**
     * Only the city data comes from the user model; list, save, delete and default calls all go to
     * the line model.
     */
    private var mUserModel: UserModel = AllModelSingleton.getUserModel()
    private var mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()

    override fun refresh() {

    }

    override fun getUserAddressList() {
        mView.showWaitDialog("加载中")
        // Because observeOn follows subscribeOn, the request runs on an IO thread while the
        // callbacks below, which touch the view, run on the main thread.
        val disposable = mLineModel.getUserAddressList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The dialog is hidden in both callbacks, so every path that shows it also
                    // closes it.
                    mView.hideDialog()
                    mView.setAddressList(it.data)
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        // Passing the disposable to addDispose keeps this subscription tracked by BasePresenter.
        addDispose(disposable)
    }

    override fun getCityData() {
        mView.showWaitDialog("加载中")
        val disposable = mUserModel.getCityData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    mView.setCitiesData(it.data)
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    /**
     * Adding and editing share this one call; the shown code does not tell them apart and forwards
     * all twelve strings unchanged, including addr_id and default.
     */
    override fun addOrEditUserAddress(addr_name: String, addr_mobile: String, addr_province: String, province_id: String, addr_city: String, city_id: String, addr_region: String, region_id: String, addr_detail: String, addr_code: String, default: String, addr_id: String) {
        mView.showWaitDialog("加载中")
        val disposable = mLineModel.addOrEditUserAddress(addr_name, addr_mobile,addr_province,province_id,addr_city,city_id,addr_region,region_id,addr_detail,addr_code,default,addr_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    // On success the server's message is shown and this view is closed rather than
                    // refreshed.
                    ToastUtils.showShort(it.message)
                    mView.finishView()
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    override fun deleteAddress(addr_id: String) {
        mView.showWaitDialog("加载中")
        val disposable = mLineModel.deleteAddress(addr_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    // The reload shows its own wait dialog straight after this one is hidden.
                    getUserAddressList()
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    override fun setDefaultAddress(addr_id: String) {
        mView.showWaitDialog("加载中")
        val disposable = mLineModel.setDefaultAddress(addr_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    getUserAddressList()
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }
}
