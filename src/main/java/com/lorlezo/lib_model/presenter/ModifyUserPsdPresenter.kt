/*
 * Changes the user's password through UserModel and reports the outcome to the view. modifyUserPsd
 * shows a wait dialog, derives a value from the phone number, MD5-encodes the password the view
 * supplies, and sends the request on the io scheduler. The result is handled on the main thread:
 * success calls toNext, failure hides the dialog and shows a toast.
 */
package com.lorlezo.lib_model.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.contract.ModifyUserPsdContract
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.MobileUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ModifyUserPsdPresenter() : BasePresenter<ModifyUserPsdContract.View>(), ModifyUserPsdContract.Presenter {

    val mainModel: MainModel
    val userModel: UserModel


    override fun refresh() {

    }
    /**
     * Both models are fetched once at construction from AllModelSingleton and kept for the
     * presenter's lifetime.
     */
    init {
        mainModel = AllModelSingleton.getMainModel()
        userModel = AllModelSingleton.getUserModel()
    }

    override fun modifyUserPsd(phone: String, code: String) {
        mView.showWaitDialog("")
        val verify = MobileUtils.StaticParams.getMobileDesc(phone)
        // The password is read from the view, not from the parameters, and only its MD5 form is
        // sent; code and phone go through unchanged.
        val password = Md5Util.MD5Encode(mView.getPsd())
        userModel.modifyUserPsdMergerNew(verify, password, code, phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.toNext()
            }, { throwable ->
                mView.hideDialog()
                throwable.printStackTrace()
                // The toast shows whatever text WebManager.setThrowable returns for the error.
                ToastUtils.showShort(WebManager.setThrowable(throwable))
            })
    }
}
