package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.login.MsgVerifyData
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.bean.linetiku.EditUserBean
import com.lorlezo.lib_model.bean.personal.RewardItemBean
import com.lorlezo.lib_model.bean.personal.RewardListBean
import com.lorlezo.lib_model.bean.personal.UserDepartmentVo
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.service.TKUserService
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.lib_model.util.Util
import io.reactivex.Observable

/**
 * The account calls of the login-by-code, one-click, password reset, reward and agent screens.
 * Captcha, SMS code, code login and phone password reset use UserModel's calls (phone sent AES
 * encrypted there); the rest go to TKUserService. Each reply is unwrapped by WebManager.flatResult.
 */
class TKUserModel(private val mUserModel: UserModel, private val mService: TKUserService) {

    /** Image captcha, keyed like UserModel's by the device's hashed address. */
    fun getVerifyCode(mobile: String): Observable<VerifyCodeData> =
        mUserModel.getVerifyCode(Md5Util.MD5Encode(UUID10Utils.getIpAddress())).flatMap { WebManager.flatResult(it) }

    fun getMsgVerifyCode(type: String, mobile_desc: String, yzm: String, ip: String, mobile: String): Observable<MsgVerifyData> =
        mUserModel.getMsgVerifyCode(type, mobile_desc, yzm, ip, mobile)

    fun loginByMsgCode(code: String, uuid: String, mobile: String): Observable<EditUserBean> =
        mUserModel.loginByMsgCodeNew(MobileUtils.getMobileDesc(mobile), code, uuid, mobile)

    fun loginOnClick(uuid: String, token: String): Observable<EditUserBean> =
        mService.loginOnClick(uuid, token, "3", Util.getLastAppForLogin()).flatMap { WebManager.flatResult(it) }

    fun getEmailCode(emali: String): Observable<String> =
        mService.getEmailCode(emali).flatMap { WebManager.flatResult(it) }

    fun checkUserEmail(email: String, type: String): Observable<Any> =
        mService.checkUserEmail(email, type).flatMap { WebManager.flatResult(it) }

    fun resetPassword(pwd: String, phone: String, msgCode: String): Observable<Any> =
        mUserModel.modifyUserPsdMergerNew(MobileUtils.getMobileDesc(phone), Md5Util.MD5Encode(pwd), msgCode, phone)

    fun passEmailFindPwd(email: String, password: String, code: String): Observable<Any> =
        mService.passEmailFindPwd(email, password, code).flatMap { WebManager.flatResult(it) }

    fun getRewardGoodsList(appId: String, appType: String): Observable<RewardListBean> =
        mService.getRewardGoodsList(appId, appType).flatMap { WebManager.flatResult(it) }

    fun getRewardInfo(id: String, serviceId: String, rewardType: String, appId: String, appType: String): Observable<RewardItemBean> =
        mService.getRewardInfo(id, serviceId, rewardType, appId, appType).flatMap { WebManager.flatResult(it) }

    fun getUserDepartment(appId: String, appType: String, bigUserId: String): Observable<ArrayList<UserDepartmentVo>> =
        mService.getUserDepartment(appId, appType, bigUserId).flatMap { WebManager.flatResult(it) }

    fun getAgentInvitationPersonList(appId: String, appType: String, page: Int, pageSize: Int): Observable<ArrayList<Any>> =
        mService.getAgentInvitationPersonList(appId, appType, page, pageSize).flatMap { WebManager.flatResult(it) }

    fun getAgentClassInvitationPersonList(appId: String, appType: String, page: Int, pageSize: Int): Observable<ArrayList<Any>> =
        mService.getAgentClassInvitationPersonList(appId, appType, page, pageSize).flatMap { WebManager.flatResult(it) }
}
