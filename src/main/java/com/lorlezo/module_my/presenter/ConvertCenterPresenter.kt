/*
 * Backs the exchange-code screen through the shared TiKuLineModel: it loads the record list and
 * submits codes. A successful submission hides the wait dialog, posts a string event on the
 * default EventBus, passes the result to the view and reloads the records so the new entry
 * appears.
 */
package com.lorlezo.module_my.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.module_my.contract.ConvertCenterContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class ConvertCenterPresenter : BasePresenter<ConvertCenterContract.View>(), ConvertCenterContract.Presenter {

    private var mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()

    override fun refresh() {
        getConvertRecord()
    }

    override fun getConvertRecord() {
        val observable = mLineModel.getConvertData()
        val disposable =
                observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    mView.showConvertRecord(it.toMutableList())
                }, {
                    // When loading fails, the view gets an empty list instead of an error message.
                    mView.showConvertRecord(arrayListOf())
                })
        addDispose(disposable)
    }

    override fun checkConvertCode(code: String) {
        mView.showWaitDialog("")
        val observable = mLineModel.commitConvertCode(code)
        val disposable =
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                mView.hideDialog()
                // Subscribers match on this exact string, so changing it silently stops them from
                // reacting.
                EventBus.getDefault().post("pay_sucess")
                mView.convertSuccess(it)
                getConvertRecord()
            }, {
                // The wait dialog is hidden on both the success path and the failure path.
                mView.hideDialog()
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }
}
