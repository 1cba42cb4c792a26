/*
 * Runs a one-click login by sending the given token and an MD5 hash of a freshly generated UUID
 * through the user model, then saves the returned login info globally. When the response sets
 * is_choose_apptype to "1", it picks an account from the returned list and loads that account's
 * tab classification before telling the view the login succeeded. Both requests subscribe on the
 * io scheduler, deliver on the main thread and are registered through addDispose. A failed login
 * shows the error and finishes the activity, while a failed tab fetch still counts as success.
 */
package com.lorlezo.lib_model.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.contract.LoginOneClickContract
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginOneClickPresenter : BasePresenter<LoginOneClickContract.View>(), LoginOneClickContract.Presenter {


    override fun refresh() {


    }


    override fun toLoginByOneClick(token: String) {
        val observable = AllModelSingleton.getTKUserModel()
                .loginOnClick(Md5Util.MD5Encode(UUID10Utils.getNewUUID(true)), token)

        val disposable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            UserUtils.setLoginType("2")
            if (it.app_type.isNullOrEmpty()) {
                // A null app_type is replaced with an empty string before the response is saved.
                it.app_type = ""
            }
            //appType统一传""
            UserUtils.saveLoginInfoGlobal("", it)
            // Only the value "1" leads to account selection. Any other value, including null, ends
            // the login here.
            if ("1" == it.is_choose_apptype) {
                val list = it.list
                if (!list.isNullOrEmpty()) {
                    var app_id = ""
                    var user_id = "0"
                    //优先使用当前应用对应的账号，否则取列表第一个
                    list?.let {
                        for (i in it) {
                            // For example, if the list holds entries for apps A and B and the
                            // bundle id is B, B's entry is used. If nothing matches, app_id stays
                            // empty and the first entry is used instead. user_id falls back to "0"
                            // when the entry has no info.
                            if (i.app_id == Util.getBundleId()) {
                                app_id = Util.getBundleId()
                                user_id = i.info?.user_id ?: "0"
                                break
                            }
                        }
                        if (checkEmpty(app_id)) {
                            app_id = it[0].app_id ?: ""
                            user_id = it[0].info?.user_id ?: "0"
                        }
                    }
                    // The last argument is true whenever is_have_password is anything but "1", and
                    // that includes null.
                    getUserTabList(app_id, user_id, "1" != it.is_have_password)
                } else {
                    // With an empty list, the is_login_700 flag is cleared and a toast is shown.
                    // The view is neither told of success nor finished.
                    SharedPreferencesUtil.getInstance().putValue("is_login_700", false)
                    ToastUtils.showShort("获取用户信息失败")
                }
            } else {
                mView.loginSuccess()
            }
        }, {
            ToastUtils.showShort(WebManager.setThrowable(it))
            mView.finishActivity()
        })
        addDispose(disposable)
    }

    /**
     * Every outcome here ends in loginSuccess, so a missing or failed tab list never blocks the
     * login.
     */
    private fun getUserTabList(app_id: String, user_id: String, isNeedSetPsd: Boolean) {
        val observable = AllModelSingleton.getIiKuLineModel().getTiKuClassify(app_id, user_id, "yes")
        val disposable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            var oneself_list = it.oneself_list
            if (!oneself_list.isNullOrEmpty()) {
                val app_type = "2"
                // The personal list is converted with the fixed type 2 and stored in
                // TiKuOnLineHelper before success is reported.
                val tabOptionBeanList = TransUtils.getTabInfoBeanList(it.oneself_list, app_type.toInt())
                TiKuOnLineHelper.setUserTiKu(tabOptionBeanList)
                mView.loginSuccess()
            } else {
                mView.loginSuccess()
            }
        }, {
            mView.loginSuccess()
        })
        addDispose(disposable)
    }


}
