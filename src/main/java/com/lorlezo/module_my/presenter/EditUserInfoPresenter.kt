/*
 * Presenter for the profile editing screen: profile fields are written locally through
 * UserUtils.modifyUserInfo, while network requests run on the io scheduler, deliver results on the
 * main thread and have their subscriptions passed to addDispose. Changing the password takes three
 * calls in order: getVerifyCode asks the view to show a verify dialog, getMsgCode stores the SMS
 * response in msgVerifyData, and modifyUserPsd only sends the request when the typed code equals
 * that stored data. refresh fills userProfileList from the current app type's question tab, then
 * loads the work-time and education option lists.
 */
package com.lorlezo.module_my.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.bean.linetiku.PerfectUserInfoBean
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.login.MsgVerifyData
import com.lorlezo.lib_model.bean.personal.ModifyUserIconBean
import com.lorlezo.lib_model.bean.personal.WokerTimeData
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.EditUserInfoContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class EditUserInfoPresenter : BasePresenter<EditUserInfoContract.View>(), EditUserInfoContract.Presenter {

    /**
     * All models come from AllModelSingleton: mModel serves the option lists, userModel the
     * verification, password and work-hour calls, and userUploadModel the avatar upload.
     */
    private val mainModel = AllModelSingleton.getMainModel()
    private val mModel = AllModelSingleton.getIiKuLineModel()
    private val userUploadModel = AllModelSingleton.getUserUpload()
    private val userModel = AllModelSingleton.getUserModel()
    /**
     * Stays null until a getMsgCode request succeeds, and modifyUserPsd rejects every code while
     * it is null.
     */
    var msgVerifyData:MsgVerifyData? =null
    /**
     * Appended to by refresh and never cleared here, so each refresh adds the tab's entries again.
     */
    private val userProfileList = arrayListOf<String>()

    /**
     * 工作年限
     */
    var workTimeList = arrayListOf<PerfectUserInfoBean>()
    /**
     * 学历
     */
    var educationList = arrayListOf<PerfectUserInfoBean>()
    /**
     * These four values are passed unchanged as the arguments of the getWorkTime request.
     */
    private val userID= ""
    private val appType= ""
    private val appID= ""
    private val time= "1"

    override fun refresh() {
        // Nothing is added when getQuestionTab returns null, and a null user_profile adds an empty
        // list.
        TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.currentAppType)?.let {
            userProfileList.addAll(it.user_profile?: arrayListOf())
        }
        showItemInfo()
        getWorkTime()
    }

    private fun showItemInfo() {
    }

    /**
     * 获取工作年限选项
     */
    private fun getWorkTime() {
        // Results are appended to workTimeList and educationList, and the view is not notified
        // here, so readers see the options only after the response arrives.
        val disposable = mModel.getWorkTime(userID, appID, appType, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // A null response or a null field is skipped, so one missing list does not
                    // stop the other from loading.
                    it?.let {
                        it.work_time?.let { work_time -> workTimeList.addAll(work_time) }
                        it.edu_data?.let { edu_data -> educationList.addAll(edu_data) }
                    }
                }, Consumer<Throwable> {

                })
        addDispose(disposable)
    }

    override fun modifyUserColleges(id: String, name: String) {
        // Only the college id and name are passed to UserUtils.modifyUserInfo, and no request is
        // sent.
        UserUtils.modifyUserInfo(collegesId = id, collegesName = name)
    }

    override fun modifyUserPostgraduate(id: String, name: String) {
        UserUtils.modifyUserInfo(postgraduateId = id, postgraduateName = name)
    }

    override fun modifyUserPostgraduateTime(time: String) {
        UserUtils.modifyUserInfo(postgraduateTime = time)
    }

    override fun modifyUserMajor(id: String, name: String) {
        UserUtils.modifyUserInfo(collegesMajorID = id, collegesMajorName = name)
    }

    override fun getMsgCode(verifyCode: String) {
        // The phone number goes both through MobileUtils.getMobileDesc and raw, and the device
        // value sent is the MD5 of UUID10Utils.getIpAddress().
        val disposable = userModel.getMsgVerifyCode("2", MobileUtils.getMobileDesc(UserUtils.getUserPhone()),
                verifyCode, Md5Util.MD5Encode(UUID10Utils.getIpAddress()),UserUtils.getUserPhone())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The toast shows only for code "0", yet the next line stores the response
                    // whatever its code, replacing any earlier one.
                    if (it.code == "0") {
                        ToastUtils.showShort(it.message)
                    }
                    msgVerifyData = it
                }, Consumer<Throwable> { it.printStackTrace() })
        addDispose(disposable)
    }

    override fun getVerifyCode() {
        // The same MD5 of the IP address is sent here as in getMsgCode, and the returned data goes
        // straight to the view's verify dialog.
        val disposable = userModel.getVerifyCode(Md5Util.MD5Encode(UUID10Utils.getIpAddress()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { it ->
                    mView.showVerifyDialog(it.data)
                }, Consumer<Throwable> { it.printStackTrace() })
        addDispose(disposable)
    }

    override fun modifyUserPsd(code: String, pwd: String, phone: String) {
        // For example, if getMsgCode stored data "1234", typing "1234" sends the request, while
        // "1235" or a null msgVerifyData only shows the error toast.
        if (code == msgVerifyData?.data) {
            // The new password is MD5-hashed before it is sent; the view hears of success only on
            // a successful response, and errors just print their stack trace.
            val disposable = userModel.modifyUserPsdMergerNew(MobileUtils.getMobileDesc(UserUtils.getUserPhone()),
                    Md5Util.MD5Encode(pwd), code, phone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Any> {
                        ToastUtils.showShort("修改成功")
                        mView.modifySuccess()
                    }, Consumer<Throwable> { it.printStackTrace() })
            addDispose(disposable)
        } else {
            ToastUtils.showShort("验证码不正确")
        }
    }

    override fun modifyUserIcon(filePath: String) {
        val disposable = userUploadModel.modifyUserIcon(TiKuOnLineHelper.filesToMultipartBodyForAvatar(filePath))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<ModifyUserIconBean> {
                // The returned avatar value is saved under "avatar" and in the user info before
                // the view is told, so the view can read the new icon.
                SharedPreferencesUtil.getInstance().putValue("avatar", it.data)
                UserUtils.modifyUserInfo(icon = it.data)
                mView.modifyUserIconSuccess()
            }, Consumer<Throwable> { it.printStackTrace() })
        addDispose(disposable)
    }

    override fun getXYZYWorkTime() {
        // Work hours go straight to the view and are not added to workTimeList.
        val disposable = userModel.getWorkerTime()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { data: WokerTimeData ->
                mView.showWorkTime(data.work_hours)
            },Consumer{
                it.printStackTrace()
            })
        addDispose(disposable)
    }

    override fun modifyUserPostgraduateMajor(id: String, name: String) {
        UserUtils.modifyUserInfo(postgraduateMajorID = id, postgraduateMajorName = name)
    }

    override fun modifyUserXueli(id: String, name: String) {
        UserUtils.modifyUserInfo(xueLiName = name)
    }

    override fun modifyUserWorkTime(id: String, name: String) {
        UserUtils.modifyUserInfo(workTimeId = id, workTime = name)
    }

    override fun modifyUserWorkUnit(id: String, name: String) {
        UserUtils.modifyUserInfo(workUnitID = id, workUnit = name)
    }

    override fun modifyUserHospital(id: String, name: String) {
        UserUtils.modifyUserInfo(hospital = name)
    }

    override fun modifyUserWorkSection(id: String, name: String) {
        UserUtils.modifyUserInfo(workSectionID = id, workSection = name)
    }

}
