/*
 * Handles a nickname change and a password change guarded by an SMS code. The nickname path checks
 * the length locally, then calls UserUtils.modifyUserInfo and on success caches the name, posts an
 * EventBus event and closes the screen. The password path needs a call order: getVerifyCode
 * fetches data for a verification dialog, getMsgCode sends the entered code and stores the
 * response in msgVerifyData, and modifyUserPsd checks the user's SMS code against that stored data
 * before submitting.
 */
package com.lorlezo.module_my.presenter

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.Event.EventCode
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.login.MsgVerifyData
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.ModifyUserNickContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class ModifyUserNickPresenter : BasePresenter<ModifyUserNickContract.View>(), ModifyUserNickContract.Presenter {
    private var userModel: UserModel = AllModelSingleton.getUserModel()
    /**
     * Set by getMsgCode and null until that request succeeds; modifyUserPsd compares codes against
     * its data.
     */
    var msgVerifyData: MsgVerifyData? = null

    override fun refresh() {
    }

    override fun modifyUserNick() {

        // Each rejected input hides the view's dialog and shows a toast without sending any
        // request.
        if (TextUtils.isEmpty(mView.getUserNickName())) {
            mView.hideDialog()
            ToastUtils.showShort("请输入昵称")
        } else if (mView.getUserNickName().length ?: 0 > 12) {
            mView.hideDialog()
            ToastUtils.showShort("昵称1-12个字符之间")
        } else {
            UserUtils.modifyUserInfo(
                    userName = mView.getUserNickName(),
                    success = {
                        mView.hideDialog()
                        if (it) {
                            // The new name is cached and announced over EventBus only when the
                            // callback reports true; on false the dialog is hidden and the screen
                            // stays open.
                            SharedPreferencesUtil.getInstance().putValue("nickname", mView.getUserNickName())
                            EventBus.getDefault().post(EventCode.MODIFY_USER_NICK_NAME_SUCCESS)
                            mView.finishActivity()
                        }
                    })
        }

    }

    override fun modifyUserPsd(code: String, pwd: String, phone: String) {
        // If no SMS code was requested yet, msgVerifyData is null, the comparison is false and the
        // user sees the wrong-code toast.
        if (code == msgVerifyData?.data) {
            // The password is MD5-hashed before it is sent together with the entered code and
            // phone.
            userModel.modifyUserPsdMergerNew(
                MobileUtils.getMobileDesc(UserUtils.getUserPhone()), Md5Util.MD5Encode(pwd),code,phone
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        ToastUtils.showShort("修改成功")
                        mView.modifySuccess()
                    }, {
                    })
                    .let {
                        addDispose(it)
                    }
        } else {
            ToastUtils.showShort("验证码不正确")
        }
    }

    override fun getVerifyCode() {
        // The request carries an MD5 hash of the value from UUID10Utils.getIpAddress, and the
        // returned data is shown in the verification dialog.
        userModel.getVerifyCode(Md5Util.MD5Encode(UUID10Utils.getIpAddress()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it ->
                    mView.showVerifyDialog(it.data)
                }, {
                })
                .let {
                    addDispose(it)
                }


    }

    override fun getMsgCode(verifyCode: String) {
        userModel.getMsgVerifyCode("2",MobileUtils.getMobileDesc(UserUtils.getUserPhone()), verifyCode,
                Md5Util.MD5Encode(UUID10Utils.getIpAddress()),UserUtils.getUserPhone()
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A toast appears only when the response code is "0", but the response is
                    // stored either way, so later modifyUserPsd calls compare against whatever
                    // data it carries.
                    if (it.code == "0") {
                        ToastUtils.showShort(it.message)
                    }
                    msgVerifyData = it
                }, {
                })
                .let {
                    addDispose(it)
                }
    }


}
