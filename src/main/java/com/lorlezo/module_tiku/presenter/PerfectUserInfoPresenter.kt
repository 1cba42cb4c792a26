/*
 * Drives a profile-completion screen. refresh() reads the required-field keys from
 * TiKuOnLineHelper, reveals the matching view rows, loads work-time and education options in the
 * background and restores any cached draft into the view. The shared userProfileList decides which
 * fields count as required, both for enabling the submit button in getBtnstatus() and for blocking
 * submission in goToStart(). goToStart() checks fields in a fixed order and fills gaps from values
 * stored in UserUtils. It then uploads everything with the avatar path set by modifyUserIcon(),
 * and on success updates the stored user, clears the cache and closes the screen.
 */
package com.lorlezo.module_tiku.presenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.OnLineUserInfoBean
import com.lorlezo.lib_model.bean.linetiku.PerfectUserInfoBean
import com.lorlezo.lib_model.bean.login.LoginSuccessData
import com.lorlezo.lib_model.bean.personal.ModifyUserIconBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.contract.PerfectUserInfoContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * Every RxJava request here observes on the Android main thread before it touches mView, and each
 * subscription is handed to addDispose.
 */
class PerfectUserInfoPresenter : BasePresenter<PerfectUserInfoContract.View>(), PerfectUserInfoContract.Presenter {

    val mainModel = AllModelSingleton.getMainModel()
    private var userUploadModel = AllModelSingleton.getUserUpload()
    /**
     * When true, getBtnstatus keeps the submit button disabled until avatarImg holds an uploaded
     * image path.
     */
    var isNeedAvatar = false
    /**
     * Set by setUserData to the cached draft from TiKuOnLineHelper, or to an empty
     * LoginSuccessData when no draft exists, so it is not null once refresh() has run.
     */
    var perfectUserCacheInfo: LoginSuccessData? = null
    private var TAG = PerfectUserInfoPresenter::class.java.simpleName

    private val mModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    /**
     * userID, appID and appType are read once, when the presenter is built, and are reused by both
     * work-time requests; a null app id or type becomes an empty string.
     */
    private var userID = UserUtils.getUserIDByAppId("".detailAppId())
    private var appID = TiKuOnLineHelper.getCurrentAppId() ?: ""
    private var appType = TiKuOnLineHelper.getCurrentAppType() ?: ""
    /**
     * Sent unchanged as the last argument of every getWorkTime call.
     */
    private var time = "1"
    /**
     * Filled only by a successful modifyUserIcon upload; goToStart sends it as the avatar, and
     * getBtnstatus checks it when isNeedAvatar is set.
     */
    var avatarImg = ""
    /**
     * Keys of the fields that must be filled: a key's presence makes its field visible and
     * mandatory, and its absence leaves the field optional.
     */
    private var userProfileList = ArrayList<String>()

    /**
     * Options appended by getWorkTime and getEducation. Neither method clears the lists, so each
     * successful response adds its entries after the earlier ones.
     */
    var workTimeList = arrayListOf<PerfectUserInfoBean>()
    var educationList = arrayListOf<PerfectUserInfoBean>()

    override fun refresh() {
        // The list must be filled before showItemInfo runs, because that method and getBtnstatus
        // read it; entries are appended, not replaced.
        val userProfileList = TiKuOnLineHelper.getUserProfileList()
        if (userProfileList != null) {
            this.userProfileList.addAll(userProfileList)
        }
        showItemInfo()
        getWorkTime()
        setUserData()
    }

    private fun setUserData() {
        perfectUserCacheInfo = TiKuOnLineHelper.getUserPerfectCacheInfo()
        // With no cached draft the view is left untouched, and only the empty placeholder object
        // is created.
        if (perfectUserCacheInfo == null) {
            LogUtils.d(TAG, "缓存的用户完善资料信息---null")
            //为了防止空指针
            perfectUserCacheInfo = LoginSuccessData()
        } else {
            LogUtils.d(TAG, "缓存的用户完善资料信息---不为空")
            perfectUserCacheInfo?.run {
                mView.setUserData(this)
            }

        }
    }

    private fun showItemInfo() {
        // Each branch only ever reveals a row by passing false; a field whose key is absent keeps
        // whatever visibility the view gave it.
        if (userProfileList.contains("benkeyuanxiao")) {
            mView.setGoneUndergraduateSchool(false)
        }
        if (userProfileList.contains("benkezhuanye")) {
            mView.setGoneUndergraduateMajor(false)
        }
        if (userProfileList.contains("kaoyanyuanxiao")) {
            mView.setGoneTargetSchool(false)
        }
        if (userProfileList.contains("kaoyanzhuanye")) {
            mView.setGoneTargetMajor(false)
        }
        if (userProfileList.contains("xueli")) {
            mView.setGoneEducation(false)
        }
        if (userProfileList.contains("gongzuoshijian")) {
            mView.setGoneWorkTime(false)
        }
        if (userProfileList.contains("yiyuan")) {
            mView.setGoneHospital(false)
        }
        if (userProfileList.contains("kaoshishijian")) {
            mView.setGoneExamTime(false)
        }
        if (userProfileList.contains("gongzuodanwei_yiyuan")) {
            mView.setGoneEmployer(false)
        }
        // Runs after the rows are set, so the button state reflects the freshly loaded required
        // keys.
        getBtnstatus()
    }

    private fun getWorkTime() {
        // A silent preload. On success both option lists grow, and the error handler does nothing,
        // so a failure leaves the lists as they were and the user is not told.
        val dis = mModel.getWorkTime(userID, appID, appType, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<OnLineUserInfoBean> { bean ->
                    if (bean != null) {
                        bean.work_time?.run {
                            workTimeList.addAll(this)
                        }
                        bean.edu_data?.run {
                            educationList.addAll(this)
                        }
                    }
                }, Consumer {

                })
        addDispose(dis)
    }

    override fun goToStart() {
        val undergraduateSchoolName: String
        val undergraduateMajorName: String
        val targetSchoolName: String
        val targetMajorName: String
        val educationName: String
        val workTimeName: String
        val hospitalName: String
        val examTime: String
        val employer: String

        // Each field follows the same pattern, in this fixed order. If its key is required and the
        // view shows empty text or its placeholder, a toast names the field and submission stops
        // at that first gap. Otherwise the view's text is used; when the view is blank, the value
        // stored in UserUtils is used instead, with a stored placeholder turned into an empty
        // string.
        if (userProfileList.contains("benkeyuanxiao") && (mView.getUndergraduateColleges().isEmpty() || "选择院校" == mView.getUndergraduateColleges())) {
            ToastUtils.showShort("请填写本(专)科院校")
            return
        } else {
            undergraduateSchoolName = if (mView.getUndergraduateColleges().isEmpty() || "选择院校" == mView.getUndergraduateColleges()) {
                UserUtils.getUserCollegesName().checkDefaultTextToEmpty("选择院校")
            } else {
                mView.getUndergraduateColleges()
            }
        }

        if (userProfileList.contains("benkezhuanye") && (mView.getUndergraduateMajor().isEmpty() || "选择专业" == mView.getUndergraduateMajor())) {
            ToastUtils.showShort("请填写本(专)科专业")
            return
        } else {
            undergraduateMajorName = if (mView.getUndergraduateMajor().isEmpty() || "选择专业" == mView.getUndergraduateMajor()) {
                UserUtils.getUserCollegesMajorName().checkDefaultTextToEmpty("选择专业")
            } else {
                mView.getUndergraduateMajor()
            }
        }
        if (userProfileList.contains("kaoyanyuanxiao") && (mView.getTargetColleges().isEmpty() || "选择院校" == mView.getTargetColleges())) {
            ToastUtils.showShort("请填写目标院校")
            return
        } else {
            targetSchoolName = if (mView.getTargetColleges().isEmpty() || "选择院校" == mView.getTargetColleges()) {
                UserUtils.getUserPostgraduateName().checkDefaultTextToEmpty("选择院校")
            } else {
                mView.getTargetColleges()
            }
        }
        if (userProfileList.contains("kaoyanzhuanye") && (mView.getTargetMajor().isEmpty() || "选择专业" == mView.getTargetMajor())) {
            ToastUtils.showShort("请填写目标专业")
            return
        } else {
            targetMajorName = if (mView.getTargetMajor().isEmpty() || "选择专业" == mView.getTargetMajor()) {
                UserUtils.getUserPostgraduateMajorName().checkDefaultTextToEmpty("选择专业")
            } else {
                mView.getTargetMajor()
            }
        }
        if (userProfileList.contains("xueli") && (mView.getEducation().isEmpty() || "选择学历" == mView.getEducation())) {
            ToastUtils.showShort("请选择学历")
            return
        } else {
            educationName = if (mView.getEducation().isEmpty() || "选择学历" == mView.getEducation()) {
                UserUtils.getUserXueLiName().checkDefaultTextToEmpty("选择学历")
            } else {
                mView.getEducation()
            }
        }
        if (userProfileList.contains("gongzuoshijian") && (mView.getWorkTime().isEmpty() || "工作时间" == mView.getWorkTime())) {
            ToastUtils.showShort("请选择工作时间")
            return
        } else {
            workTimeName = if (mView.getWorkTime().isEmpty() || "工作时间" == mView.getWorkTime()) {
                UserUtils.getUserWorkTime().checkDefaultTextToEmpty("工作时间")
            } else {
                mView.getWorkTime()
            }
        }
        if (userProfileList.contains("yiyuan") && (mView.getHospital().isEmpty() || "选择医院" == mView.getHospital())) {
            ToastUtils.showShort("请选择医院")
            return
        } else {
            hospitalName = if (mView.getHospital().isEmpty() || "选择医院" == mView.getHospital()) {
                UserUtils.getUserHospital().checkDefaultTextToEmpty("选择医院")
            } else {
                mView.getHospital()
            }
        }
        // Exam time also counts as missing when the view returns "0", but only if the field is
        // required. For an optional field, a "0" from the view passes through as examTime, since
        // the fallback test checks only for empty text and the placeholder.
        if (userProfileList.contains("kaoshishijian") && (mView.getExamTime().isEmpty() || "选择考试时间" == mView.getExamTime() || "0" == mView.getExamTime())) {
            ToastUtils.showShort("请选择考试时间")
            return
        } else {
            examTime = if (mView.getExamTime().isEmpty() || "选择考试时间" == mView.getExamTime()) {
                UserUtils.getUserPostgraduateTime().checkDefaultTextToEmpty("选择考试时间")
            } else {
                mView.getExamTime()
            }
        }
        if (userProfileList.contains("gongzuodanwei_yiyuan") && (mView.getEmployer().isEmpty() || "选择工作单位" == mView.getEmployer())) {
            ToastUtils.showShort("请选择工作单位")
            return
        } else {
            employer = if (mView.getEmployer().isEmpty() || "选择工作单位" == mView.getEmployer()) {
                UserUtils.getWorkHospital().checkDefaultTextToEmpty("选择工作单位")
            } else {
                mView.getEmployer()
            }
        }
        // From here on the values are final. IDs come from the view when non-empty and otherwise
        // from UserUtils. examTime is sent as both postgraduateTime and test_time, and employer as
        // both workUnit and work_hospital. tiKuType is read afresh from TiKuOnLineHelper rather
        // than taken from appType.
        LogUtils.d("工作单位----->$employer ,考试时间----->$examTime")
        //上传数据
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("网络异常,请检查网络设置")
            return
        }
        // The network check comes before the wait dialog, so an offline tap shows only a toast and
        // leaves no dialog to hide.
        mView.showWaitDialog("正在保存")
        // the two parameters after the avatar keep their default values
        UserUtils.modifyUserInfo(avatarImg,
                collegesId = if (mView.getUndergraduateSchoolID().isNullOrEmpty())
                    UserUtils.getUserCollegesId() else mView.getUndergraduateSchoolID(),
                collegesName = undergraduateSchoolName,
                collegesMajorID = if (mView.getUndergraduateMajorID().isNullOrEmpty())
                    UserUtils.getUserCollegesMajorID() else mView.getUndergraduateMajorID(),
                collegesMajorName = undergraduateMajorName,
                postgraduateId = if (mView.getTargetSchoolID().isNullOrEmpty())
                    UserUtils.getUserPostgraduateId() else mView.getTargetSchoolID(),
                postgraduateName = targetSchoolName,
                postgraduateTime = examTime,
                tiKuType = TiKuOnLineHelper.getCurrentAppType() ?: "",
                postgraduateMajorID = if (mView.getTargetMajorID().isNullOrEmpty())
                    UserUtils.getUserPostgraduateMajorID() else mView.getTargetMajorID(),
                postgraduateMajorName = targetMajorName,
                xueLiName = educationName,
                workTime = workTimeName,
                workUnitID = "",
                workUnit = employer,
                workDepartmentID = "",
                workDepartment = "",
                workSectionID = "",
                workSection = "",
                workTimeId = if (mView.getWorkTimeID().isNullOrEmpty())
                    UserUtils.getuserWorkHoursID() else mView.getWorkTimeID(),
                hospital = hospitalName,
                work_hospital = employer,
                test_time = examTime
        ) {
            // The dialog is hidden whatever the outcome. On a false result nothing else happens,
            // so the screen stays open with the entered values.
            mView.hideDialog()
            if (it){
                // the saved fields go into the stored user too, which the bank home's profile check reads
                UserUtils.getUserInfo()?.let { user ->
                    user.colleges_name = undergraduateSchoolName
                    user.major_name = undergraduateMajorName
                    user.postgraduate_name = targetSchoolName
                    user.postgraduate_major_name = targetMajorName
                    user.education = educationName
                    user.work_time = workTimeName
                    user.hospital = hospitalName
                    user.test_time = examTime
                    user.work_unit_hospital = employer
                    UserUtils.setUserInfo(user)
                    UserUtils.changeNowUserInfoForEvent(true)
                }
                //保存完成，清除缓存
                TiKuOnLineHelper.removeUserPerfectCachaInfo()
                // Runs even when getUserInfo returned null, in which case the stored user is not
                // updated. Listeners receive this plain string, not a typed event.
                EventBus.getDefault().post("perfect_user_info_success")
                mView.finishActivity()
            }
        }
    }

    /**
     * Maps a stored value that equals the placeholder to an empty string:
     * "选择专业".checkDefaultTextToEmpty("选择专业") gives "", while any other text is returned unchanged.
     * As a member extension, it can only be called inside this presenter.
     */
    fun String.checkDefaultTextToEmpty(defaultText: String): String {
        return if (this == defaultText) "" else this
    }

    /**
     * Repeats the required-field checks of goToStart without toasts. The button is enabled only if
     * every required field has non-placeholder text and, when isNeedAvatar is set, an avatar has
     * been uploaded. An exam time of "0" is not tested here; goToStart is the only place that
     * treats it as missing.
     */
    override fun getBtnstatus() {
        var noDependents = true
        if (userProfileList.contains("benkeyuanxiao") && (mView.getUndergraduateColleges().isNullOrEmpty() || "选择院校" == mView.getUndergraduateColleges())) {
            noDependents = false
        }
        if (userProfileList.contains("benkezhuanye") && (mView.getUndergraduateMajor().isNullOrEmpty() || "选择专业" == mView.getUndergraduateMajor())) {
            noDependents = false
        }
        if (userProfileList.contains("kaoyanyuanxiao") && (mView.getTargetColleges().isNullOrEmpty() || "选择院校" == mView.getTargetColleges())) {
            noDependents = false
        }
        if (userProfileList.contains("kaoyanzhuanye") && (mView.getTargetMajor().isNullOrEmpty() || "选择专业" == mView.getTargetMajor())) {
            noDependents = false
        }
        if (userProfileList.contains("xueli") && (mView.getEducation().isNullOrEmpty() || "选择学历" == mView.getEducation())) {
            noDependents = false
        }
        if (userProfileList.contains("gongzuoshijian") && (mView.getWorkTime().isNullOrEmpty() || "工作时间" == mView.getWorkTime())) {
            noDependents = false
        }
        if (userProfileList.contains("yiyuan") && (mView.getHospital().isNullOrEmpty() || "选择医院" == mView.getHospital())) {
            noDependents = false
        }
        if (userProfileList.contains("kaoshishijian") && (mView.getExamTime().isNullOrEmpty() || "选择考试时间" == mView.getExamTime())) {
            noDependents = false
        }
        if (userProfileList.contains("gongzuodanwei_yiyuan") && (mView.getEmployer().isNullOrEmpty() || "选择工作单位" == mView.getEmployer())) {
            noDependents = false
        }
        // When isNeedAvatar is set, an avatarImg that fails checkNotEmpty disables the button.
        if (isNeedAvatar && !avatarImg.checkNotEmpty()) {
            noDependents = false
        }
        mView.setBtnButton(noDependents)
    }

    override fun getEducation() {
        // Unlike the silent preload, this request shows a wait dialog. Once the lists have been
        // appended to, it opens the education picker, whether or not the response carried any
        // data.
        mView.showWaitDialog("")
        val dis = mModel.getWorkTime(userID, appID, appType, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<OnLineUserInfoBean> { bean ->
                    if (bean != null) {
                        bean.work_time?.run {
                            workTimeList.addAll(this)
                        }
                        bean.edu_data?.run {
                            educationList.addAll(this)
                        }
                    }
                    mView.showEducationDialog()
                    mView.hideDialog()
                }, Consumer {
                    mView.hideDialog()
                    // On failure the picker is not shown, and the toast text comes from
                    // WebManager.setThrowable.
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(dis)
    }

    override fun getSchoolData() {

    }


    override fun modifyUserIcon(filePath: String) {
        // The file at filePath is wrapped as a multipart body for upload. The returned data string
        // becomes avatarImg and is shown in the view.
        val dis = userUploadModel.modifyUserIcon(TiKuOnLineHelper.filesToMultipartBodyForAvatar(filePath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ModifyUserIconBean> { bean ->
                    avatarImg = bean.data
                    // This method does not call getBtnstatus itself, so a new avatar does not by
                    // itself change the button state.
                    mView.loadAvatar(bean.data)
                    LogUtils.d("---------上传头像完成------>")
                }, Consumer {
                    // A failed upload leaves avatarImg unchanged, so any earlier uploaded path is
                    // still the one goToStart sends.
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    LogUtils.d("---------上传头像异常---->")

                })
        addDispose(dis)
    }

}
