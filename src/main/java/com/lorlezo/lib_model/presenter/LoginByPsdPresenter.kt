/*
 * Handles password login: it checks the phone and password from the view, sends the login request
 * on the io scheduler and handles the reply on the main thread. It saves the returned user
 * globally, then decides whether to fetch the user's own question-bank categories before calling
 * loginSuccess. If categories are needed, getUserTabList picks one app entry and user id from the
 * reply and loads them. Each subscription is passed to addDispose.
 */
package com.lorlezo.lib_model.presenter

import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.EditUserBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupListBean
import com.lorlezo.lib_model.contract.LoginByPsdConstract
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class LoginByPsdPresenter : BasePresenter<LoginByPsdConstract.View>(), LoginByPsdConstract.Preserent {
    val userModel: UserModel = AllModelSingleton.getUserModel()
    override fun refresh() {
        // The back layout shows only when at least one tourist bank entry is stored.
        if(TiKuOnLineHelper.getTouristsTiKu().size>0) {
            mView.showBackLayout()
        }else{
            mView.hideBackLayout()
        }
    }

    override fun loginByPsd() {
        // The checks run in order, and the first one that fails shows a toast and sends no
        // request. For example, an empty phone stops at the first check, and "1380013800" (10
        // characters) stops at the second.
        if(TextUtils.isEmpty(mView.getPhone())){
            ToastUtils.showShort("请输入手机号")
        }else if(!verifyPhone()){
            ToastUtils.showShort("请输入正确的手机号码")
        }else if(TextUtils.isEmpty(mView.getPsd())){
            ToastUtils.showShort("请输入密码")
        }else {
            // The phone is saved before the request is sent, so it stays saved even if the login
            // fails.
            TiKuOnLineHelper.saveLoginPhone(mView.getPhone())
            mView.showWaitDialog("正在登录...")
            // The phone is sent twice, once through MobileUtils.getMobileDesc and once as typed.
            // The password and the IP address are MD5 hashed.
            addDispose(userModel.loginByPsdNew(MobileUtils.getMobileDesc(mView.getPhone()),
                    Md5Util.MD5Encode(mView.getPsd()), Md5Util.MD5Encode(UUID10Utils.getIpAddress()),
                    mView.getPhone())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<EditUserBean> { bean ->
                        UserUtils.saveLoginInfoGlobal(mView.getPhone(), bean)
                        // A null is_choose_apptype counts as "0" and goes straight to
                        // loginSuccess.
                        if ("1" == (bean.is_choose_apptype ?: "0")) {
                            // 有所属分类
                            if (bean.list.isNullOrEmpty()) {
                                // 没有单独付费用户 直接进首页
                                mView.loginSuccess()
                            } else {
                                // 有所属的已购付费分区
                                var appId = ""
                                // "0" is used as the user id when the chosen entry has no info.
                                var loginAppUserId = "0"
                                // The first entry whose app_id equals the bundle id wins, and the
                                // loop stops there.
                                for (user in bean.list.orEmpty()) {
                                    if (user.app_id == Util.getBundleId()) {
                                        appId = Util.getBundleId()
                                        loginAppUserId = user.info?.user_id ?: "0"
                                        break
                                    }
                                }
                                // When no entry matched, the first entry is used. The list is
                                // non-empty here because of the isNullOrEmpty branch above. For
                                // example, with entries [A, B] and bundle id B, B is chosen; with
                                // bundle id C, A is chosen.
                                if (appId.checkEmpty()) {
                                    appId = bean.list!![0].app_id ?: ""
                                    loginAppUserId = bean.list!![0].info?.user_id ?: "0"
                                }
                                getUserTabList(appId, loginAppUserId)
                            }
                        } else {
                            // 没有所属分类 直接进首页
                            mView.loginSuccess()
                        }
                    }, Consumer { e ->
                mView.hideDialog()
                // On failure the wait dialog is closed and WebManager.setThrowable supplies the
                // toast text.
                ToastUtils.showShort(WebManager.setThrowable(e))
            }))
        }
    }

    /**
     * Both the success and error callbacks end in loginSuccess, so a failed category fetch does
     * not block login. Only a successful fetch stores oneself_list, converted with type 2.
     */
    private fun getUserTabList(appId:String,user_id:String){
        addDispose(AllModelSingleton.getIiKuLineModel().getTiKuClassify(
                appId, "", user_id, "yes")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<TiKuOnLineGroupListBean> { bean ->
                    TiKuOnLineHelper.setUserTiKu(TransUtils.getTabInfoBeanList(bean.oneself_list,2))
                    mView.loginSuccess()
                }, Consumer { mView.loginSuccess() }))
    }

    fun verifyPhone(): Boolean {
        val phone = mView.getPhone()
        // Only the length is checked, so "abcdefghijk" passes.
        return !TextUtils.isEmpty(phone) && phone.length == 11
    }

}
