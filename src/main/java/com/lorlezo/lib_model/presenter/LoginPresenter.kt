/*
 * Handles login by SMS code in steps. getVerifyCode fetches verification data for
 * showVerifyDialog. getMsgVerifyCode then requests the SMS code and stores the reply in
 * msgVerifyData and the phone in getCodePhoneNumber. toLogin compares the typed code and phone
 * against those two fields, so it can only pass after a successful getMsgVerifyCode. After login
 * the reply's is_have_password, is_choose_apptype and list choose one path: load categories then
 * loginSuccess, loginSuccess directly, reset the login flag with an error toast, or toNext.
 */
package com.lorlezo.lib_model.presenter

import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.linetiku.EditUserBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupListBean
import com.lorlezo.lib_model.bean.login.MsgVerifyData
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.contract.LoginContract
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {

    /**
     * This is set only by a successful getMsgVerifyCode. While it is null, a non-empty typed code
     * never matches it.
     */
    var msgVerifyData: MsgVerifyData? = null
    val userModel: UserModel = AllModelSingleton.getUserModel()
    /**
     * Holds the phone from the last successful code request; toLogin rejects any other phone.
     */
    var getCodePhoneNumber: String = ""

    override fun refresh() {
        if(TiKuOnLineHelper.getTouristsTiKu().size>0) {
            mView.showBackLayout()
        }else{
            mView.hideBackLayout()
        }
    }

    /**
     * These contract callbacks do nothing in this presenter.
     */
    override fun changeQuestionType() {}
    override fun dropView() {}
    override fun onCustomClick() {}

    /**
     * The phone check only gates the request, and only the hashed IP address is sent.
     */
    override fun getVerifyCode() {
        if (verifyPhone()) {
            addDispose(userModel.getVerifyCode(Md5Util.MD5Encode(UUID10Utils.getIpAddress()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<BaseObjectDto<VerifyCodeData>> {
                        mView.showVerifyDialog(it.data)
                    }, Consumer {
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    }))
        } else {
            ToastUtils.showShort("请输入正确的手机号")
        }
    }

    /**
     * The checks run in order. For example, if code "1234" was requested for one phone and the
     * phone field was then edited, the code matches but the phone check fails.
     */
    override fun toLogin() {
        if (!verifyPhone()) {
            ToastUtils.showShort("请输入正确的手机号")
        } else if (TextUtils.isEmpty(mView.getMsgVerifyCode())) {
            ToastUtils.showShort("请输入验证码")
        } else if (mView.getMsgVerifyCode() != msgVerifyData?.data) {
            ToastUtils.showShort("验证码不正确")
        } else if (mView.getPhone() != getCodePhoneNumber) {
            ToastUtils.showShort("输入手机号码与获取验证码手机号码不符")
        } else if (!mView.isSelectUserAgreement()) {
            ToastUtils.showShort("请同意用户协议")
        } else {
            TiKuOnLineHelper.saveLoginPhone(mView.getPhone())
            mView.showWaitDialog("正在登录...")
            // The SMS code is sent as typed, while the IP address is MD5 hashed.
            addDispose(userModel.loginByMsgCodeNew(MobileUtils.getMobileDesc(mView.getPhone()),
                    mView.getMsgVerifyCode(), Md5Util.MD5Encode(UUID10Utils.getIpAddress()),
                    mView.getPhone())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<EditUserBean> { bean ->
                        if (bean.app_type.isNullOrEmpty()) {
                            // A null or empty app_type is stored as "" before the user is saved.
                            bean.app_type = ""
                        }
                        UserUtils.saveLoginInfoGlobal(mView.getPhone(), bean)
                        // If neither flag is "1", the else branch runs. There toNext always gets
                        // false, because that branch is reached only when is_choose_apptype is not
                        // "1".
                        if ("1" == bean.is_have_password || "1" == bean.is_choose_apptype) {
                            // When is_have_password is "1" but is_choose_apptype is not, login
                            // goes straight to loginSuccess.
                            if ("1" == (bean.is_choose_apptype ?: "0")) {
                                // 有所属分类
                                if (bean.list.isNullOrEmpty()) {
                                    // 这里是有错误的，都没有要你怎么弄阿，退出登录吧
                                    SharedPreferencesUtil.getInstance().putValue("is_login_700",false)
                                    // With no entries, the is_login_700 flag is set to false and
                                    // loginSuccess is never called.
                                    ToastUtils.showShort("获取用户信息失败")
                                    mView.hideDialog()
                                } else {
                                    // 有所属的已购付费分区
                                    var appId = ""
                                    var loginAppUserId = "0"
                                    // The first entry matching the bundle id wins; otherwise the
                                    // first entry is used below. For example, with [A, B] and
                                    // bundle id C, A is chosen.
                                    for (user in bean.list.orEmpty()) {
                                        if (user.app_id == Util.getBundleId()) {
                                            appId = Util.getBundleId()
                                            loginAppUserId = user.info?.user_id ?: "0"
                                            break
                                        }
                                    }
                                    if (appId.checkEmpty()) {
                                        appId = bean.list?.get(0)?.app_id ?: ""
                                        loginAppUserId = bean.list?.get(0)?.info?.user_id ?: "0"
                                    }
                                    // The third argument is true when is_have_password is not "1".
                                    getUserTabList(appId, loginAppUserId, "1" != bean.is_have_password)
                                }
                            } else {
                                // 没有所属分类 直接进首页
                                mView.loginSuccess()
                            }
                        } else {
                            mView.hideDialog()
                            mView.toNext("1" == bean.is_choose_apptype)
                        }
                    }, Consumer { e ->
                mView.hideDialog()
                ToastUtils.showShort(WebManager.setThrowable(e))
            }))
        }

    }

    /**
     * Every outcome ends in loginSuccess. Only a non-empty oneself_list replaces the stored user
     * categories, converted with type 2. An empty list or an error leaves them unchanged.
     */
    private fun getUserTabList(appId:String,user_id:String,isNeedSetPsd:Boolean){
        addDispose(AllModelSingleton.getIiKuLineModel().getTiKuClassify(
                appId, "", user_id, "yes")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<TiKuOnLineGroupListBean> { bean ->
                    if (bean.oneself_list.isNullOrEmpty()) {
                        // 没有所属分类，直接进首页
                        mView.loginSuccess()
                    } else {
                        // 有所属分类的 先回到所属分类的首页
                        TiKuOnLineHelper.setUserTiKu(TransUtils.getTabInfoBeanList(bean.oneself_list,2))
                        mView.loginSuccess()
                    }
                }, Consumer { mView.loginSuccess() }))
    }

    /**
     * Uses the phone argument rather than the view's field, and does nothing when that phone fails
     * the length check.
     */
    override fun getMsgVerifyCode(verifyCode: String, phone: String) {
        if (verifyPhone(phone)) {
            userModel.getMsgVerifyCode("2", MobileUtils.getMobileDesc(phone), verifyCode
            , Md5Util.MD5Encode(UUID10Utils.getIpAddress()), phone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<MsgVerifyData> {
                        // A toast appears only when code is "0", but the reply and phone are
                        // stored for any code value.
                        if(it.code == "0") {
                            ToastUtils.showShort(it.message)
                        }
                        // Storing the phone lets toLogin detect a number changed after the code
                        // was requested.
                        getCodePhoneNumber = phone
                        msgVerifyData = it
                    }, Consumer {
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    })
        }
    }

    fun verifyPhone(phone: String): Boolean {
        // Only the length is checked, so any 11 characters pass.
        return !TextUtils.isEmpty(phone) && phone.length == 11
    }

    fun verifyPhone(): Boolean {
        val phone = mView.getPhone()
        return !TextUtils.isEmpty(phone) && phone.length == 11
    }
}
