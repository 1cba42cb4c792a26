/*
 * Keeps the signed-in user's session and profile, and offers static getters over that data. The
 * data lives in flat SharedPreferencesUtil keys, in one cached EditUserBean and in MMKV stores.
 * Login runs saveLoginInfoGlobal, which writes the login flags and app ids, stores the bean
 * through setUserInfo and then copies its fields into the flat keys with
 * changeNowUserInfoForEvent. Most getters read those flat keys rather than the bean. Profile edits
 * go to the server through modifyUserInfo, and one overload writes the result back into the bean
 * and the keys. Logout runs reset on the UI thread, which blanks the keys, the bean, the per-user
 * MMKV data and helper caches before notifying the caller or posting an event.
 */
package com.lorlezo.lib_model.util

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ViewUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.bean.linetiku.EditUserBean
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.extensions.set
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.UpgradeHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class UserUtils {

    /**
     * The companion is named Static, and no member here is annotated for static access, so Java
     * callers reach these members as UserUtils.Static.
     */
    companion object Static {

        /**
         * In-memory copy of the stored user bean; null means it is not yet loaded or has been
         * cleared. getUserInfo fills it from the "user_info" object and setUserInfo replaces both.
         * saveLoginInfoGlobal and clearLoginInfoGlobal null it so the next read starts from
         * storage.
         */
        private var userInfo: EditUserBean? = null

        // Property forms of the getters below, for callers that read them as properties.
        @get:JvmName("isLoginValue")
        val isLogin: Boolean get() = isLogin()
        @get:JvmName("isOnlyLoginValue")
        val isOnlyLogin: Boolean get() = isOnlyLogin()
        @get:JvmName("bigUserIDValue")
        val bigUserID: String get() = getBigUserID()
        @get:JvmName("userIDValue")
        val userID: String get() = getUserID()
        @get:JvmName("userIconValue")
        val userIcon: String get() = getUserIcon()
        @get:JvmName("userPhoneValue")
        val userPhone: String get() = getUserPhone()
        @get:JvmName("userNameValue")
        val userName: String get() = getUserName()
        @get:JvmName("userHospitalValue")
        val userHospital: String get() = getUserHospital()
        @get:JvmName("bigIsOfficialValue")
        val bigIsOfficial: Boolean get() = getBigIsOfficial()
        @get:JvmName("userWorkUnitValue")
        val userWorkUnit: String get() = getUserWorkUnit()
        @get:JvmName("userWorkTimeValue")
        val userWorkTime: String get() = getUserWorkTime()
        @get:JvmName("userXueLiNameValue")
        val userXueLiName: String get() = getUserXueLiName()
        @get:JvmName("userCollegesNameValue")
        val userCollegesName: String get() = getUserCollegesName()
        @get:JvmName("userCollegesMajorNameValue")
        val userCollegesMajorName: String get() = getUserCollegesMajorName()
        @get:JvmName("userPostgraduateNameValue")
        val userPostgraduateName: String get() = getUserPostgraduateName()
        @get:JvmName("userPostgraduateMajorNameValue")
        val userPostgraduateMajorName: String get() = getUserPostgraduateMajorName()
        @get:JvmName("userPostgraduateTimeValue")
        val userPostgraduateTime: String get() = getUserPostgraduateTime()

        /**
         * Reads the "is_login_700" flag, which is false when absent. When the flag is false it
         * also opens the "/lib_model/LoginActivity" route through ARouter before returning false,
         * so use isOnlyLogin to test the flag without navigating.
         */
        fun isLogin(): Boolean {
            val b: Boolean =
                    SharedPreferencesUtil.getInstance().getValue("is_login_700", false) as Boolean
            if (!b) {
                ARouter.getInstance().build("/lib_model/LoginActivity").navigation()
                return false
            }
            return true
        }

        /**
         * Same flag as isLogin but with no side effect; getUserIDByAppId relies on it so its
         * lookup never navigates.
         */
        fun isOnlyLogin(): Boolean {
            return SharedPreferencesUtil.getInstance().getValue("is_login_700", false) as Boolean
        }

        //登录成功的时候调用
        fun saveLoginInfoGlobal(phone: String, it: EditUserBean) {
            //保存登录态
            userInfo = null
            // The reset of userInfo just above drops any previous account's bean before the new
            // one is stored. The phone, the login flag and is_new_user are written first;
            // isNewUser later counts only the value "1" as new.
            SharedPreferencesUtil.getInstance().putValue("user_local_phone", phone)
            SharedPreferencesUtil.getInstance().putValue("is_login_700", true)
            SharedPreferencesUtil.getInstance().putValue("is_new_user", it.is_new_user)
            // When checkEmpty holds for the bean's own app_id, the first list entry supplies
            // app_id and last_app_type, each written only if non-null. An empty or null list
            // leaves both keys as they were. For example, an empty app_id with list = [{app_id
            // "A", info.app_type "T"}] stores app_id "A" and last_app_type "T". Otherwise the
            // bean's own app_id and app_type are written directly.
            if (it.app_id.checkEmpty()) {
                it.list?.takeIf { l -> l.isNotEmpty() }?.let { list ->
                    val app_id = list[0].app_id
                    if (app_id != null) {
                        SharedPreferencesUtil.getInstance().putValue("app_id", app_id)
                    }
                    val itemInfo = list[0].info
                    if (itemInfo != null) {
                        val app_type = itemInfo.app_type
                        if (app_type != null) {
                            SharedPreferencesUtil.getInstance().putValue("last_app_type", app_type)
                        }
                    }
                }
            } else {
                SharedPreferencesUtil.getInstance().putValue("app_id", it.app_id)
                SharedPreferencesUtil.getInstance().putValue("last_app_type", it.app_type)
            }
            //保存用户id
            SharedPreferencesUtil.getInstance().putValue("big_user_id", it.big_user_id)
            // The crash reporter's scene tag takes big_user_id as an integer only when
            // checkNotEmpty holds; reset sets the tag back to 0.
            if (it.big_user_id.checkNotEmpty()) {
                CrashReport.setUserSceneTag(BaseApplication.context(), (it.big_user_id ?: "0").toInt())

            }
            //保存删除错题
            MMKV.defaultMMKV().encode("right_answer_remove-${it.big_user_id}", it.is_remove_wrong == "1")
            // The MMKV flag above is keyed per big_user_id and is true only when is_remove_wrong
            // is "1". setUserInfo must come before changeNowUserInfoForEvent, because the latter
            // reads the bean back through getUserInfo to fill the flat keys and to pick the
            // current app's user_id and token. Passing true lets it post
            // "modify_user_info_success" when an entry matches.
            setUserInfo(it)
            changeNowUserInfoForEvent(true)
            // Receives the same bean once the keys for the new user are in place.
            UpgradeHelper.upgradeOldUserDbData(it)
        }

        /**
         * Drops only the login flag, phone, is_new_user, app_id, last_app_type and the stored
         * bean. big_user_id, user_id, token and the profile keys stay until reset, which calls
         * this near its end.
         */
        fun clearLoginInfoGlobal() {
            userInfo = null
            SharedPreferencesUtil.getInstance().putValue("is_login_700", false)
            SharedPreferencesUtil.getInstance().putValue("user_local_phone", "")
            SharedPreferencesUtil.getInstance().putValue("is_new_user", "")
            SharedPreferencesUtil.getInstance().putValue("app_id", "")
            SharedPreferencesUtil.getInstance().putValue("last_app_type", "")
            setUserInfo(null)
        }


        /**
         * True only for the stored string "1"; the default "0" and the "" written on logout both
         * give false.
         */
        fun isNewUser(): Boolean {
            val temp: String = SharedPreferencesUtil.getInstance().getValue("is_new_user", "0") as String
            return temp == "1"
        }

        /**
         * 获取当前app_id下的 user_id
         */
        fun getUserID(): String {
            // Looks up, in the stored bean's list, the user_id for the app id that detailAppId
            // derives; see getUserIDByAppId for when "0" or "" comes back.
            return getUserIDByAppId("".detailAppId())
        }

        /**
         * 获取用户的 big_user_id
         */
        fun getBigUserID(): String {
            // Written at login and blanked by reset, so a read after logout returns "".
            // getChapterRecord and setChapterRecord pass this value to getUserBucketMMKV to pick
            // their store.
            return SharedPreferencesUtil.getInstance().getValue("big_user_id", "").toString()
        }

        /**
         * Records how the user logged in ("1" SMS code, "2" one-click).
         */
        fun setLoginType(type: String) {
            // Nothing in this file reads "login_type" back.
            SharedPreferencesUtil.getInstance().putValue("login_type", type)
        }

        /**
         * 返回用户的token
         */
        fun getToken(): String {
            // Falls back to "0" when unset, and reset writes "0" back, so the token after logout
            // is "0" rather than empty. changeNowUserInfoForEvent fills it from the current app's
            // list entry.
            return SharedPreferencesUtil.getInstance().getValue("token", "0").toString()
        }

        /**
         * 返回用户的secre
         */
        fun getSecret(): String {
            // Same "0" default as getToken; the only write of "secret" in this file is reset's
            // "0".
            return SharedPreferencesUtil.getInstance().getValue("secret", "0").toString()
        }

        /**
         * 获取用户大学名称
         */
        fun getUserCollegesName(): String {
            return SharedPreferencesUtil.getInstance().getValue("colleges_name", "").toString()
        }

        /**
         * 获取用户大学id
         */
        fun getUserCollegesId(): String {
            // Serves as the default for collegesId in both modifyUserInfo overloads, so an omitted
            // argument resends the stored value; the other profile getters play the same role for
            // their parameters.
            return SharedPreferencesUtil.getInstance().getValue("colleges_id", "").toString()
        }

        /**
         * 获取用户科目id
         */
        fun getUserCollegesMajorID(): String {
            return SharedPreferencesUtil.getInstance().getValue("major_id", "").toString()
        }

        /**
         * 获取用户科目名称
         */
        fun getUserCollegesMajorName(): String {
            return SharedPreferencesUtil.getInstance().getValue("major_name", "").toString()
        }

        fun getUserPostgraduateId(): String {
            return SharedPreferencesUtil.getInstance().getValue("postgraduate_id", "").toString()
        }

        /**
         * 获取用户科目名称
         */
        fun getUserPostgraduateName(): String {
            return SharedPreferencesUtil.getInstance().getValue("postgraduate_name", "").toString()
        }

        fun getUserPostgraduateMajorID(): String {
            return SharedPreferencesUtil.getInstance().getValue("postgraduate_major_id", "").toString()
        }

        /**
         * 获取用户科目名称
         */
        fun getUserPostgraduateMajorName(): String {
            return SharedPreferencesUtil.getInstance().getValue("postgraduate_major_name", "").toString()
        }

        /**
         * 获取用户学历名称
         */
        fun getUserXueLiName(): String {
            // Holds the bean's education field, copied by changeNowUserInfoForEvent.
            return SharedPreferencesUtil.getInstance().getValue("postgraduate_xueli_name", "").toString()
        }

        /**
         * 获取用户工作时间
         * 文字类型
         */
        fun getUserWorkTime(): String {
            // Filled from the bean's work_time; getUserWorkHours reads the same key.
            return SharedPreferencesUtil.getInstance().getValue("work_time", "").toString()
        }

        /**
         * 获取用户工作时间
         * ID
         */
        fun getUserWorkTimeId(): String {
            // No method here fills work_time_id; only reset writes it, with "". The same holds for
            // the department, section, work unit id, school name and work_hospital keys read
            // below.
            return SharedPreferencesUtil.getInstance().getValue("work_time_id", "").toString()
        }

        /**
         * 获取用户单位名称
         */
        fun getUserWorkDepartment(): String {
            return SharedPreferencesUtil.getInstance().getValue("work_department", "").toString()
        }

        /**
         * 获取用户单位名称
         */
        fun getuserWorkDepartmentID(): String {
            return SharedPreferencesUtil.getInstance().getValue("work_department_id", "").toString()
        }

        /**
         * 获取用户单位科室
         */
        fun getUserWorkSection(): String {
            return SharedPreferencesUtil.getInstance().getValue("work_section", "").toString()
        }

        /**
         * 获取用户单位科室
         */
        fun getuserWorkSectionID(): String {
            return SharedPreferencesUtil.getInstance().getValue("work_section_id", "").toString()
        }

        /**
         * 获取用户工作时间
         */
        fun getUserWorkHours(): String {
            // Reads the same key as getUserWorkTime, and getuserWorkHoursID reads the same key as
            // getUserWorkTimeId.
            return SharedPreferencesUtil.getInstance().getValue("work_time", "").toString()
        }
        /**
         * 获取用户工作时间
         */
        fun getuserWorkHoursID(): String {
            return SharedPreferencesUtil.getInstance().getValue("work_time_id", "").toString()
        }

        /**
         * 获取用户单位
         */
        fun getUserWorkUnit(): String {
            // Filled from the bean's work_unit_hospital field by changeNowUserInfoForEvent.
            return SharedPreferencesUtil.getInstance().getValue("work_unit", "").toString()
        }


        /**
         * 获取用户单位
         */
        fun getUserWorkUnitID(): String {
            return SharedPreferencesUtil.getInstance().getValue("work_unit_id", "").toString()
        }

        /**
         * 获取用户学校名称
         */
        fun getUserSchoolName(): String {
            return SharedPreferencesUtil.getInstance().getValue("postgraduate_school_name", "").toString()
        }


        fun getUserPhone(): String {
            // Stored from the phone passed to saveLoginInfoGlobal and cleared to "" by
            // clearLoginInfoGlobal.
            return SharedPreferencesUtil.getInstance().getValue("user_local_phone", "").toString()
        }


        /** 上次注册选的类型 */
        fun getUserLastAppType(): String {
            // Set at login from the bean's app_type, or from the first list entry's info.app_type
            // when the bean's app_id is empty.
            return SharedPreferencesUtil.getInstance().getValue("last_app_type", "").toString()
        }

        /** 上次注册的app i*/
        fun getUserLastAppId(): String {
            // Reads the "app_id" key that saveLoginInfoGlobal fills and clearLoginInfoGlobal
            // blanks.
            return SharedPreferencesUtil.getInstance().getValue("app_id", "").toString()
        }

        /**
         * 用户是否编辑过全部信息
         */
        fun isEdit(): Boolean {
            // True only for "1", copied from the bean's is_edit; reset writes "", so this reads
            // false after logout.
            val bv: String = SharedPreferencesUtil.getInstance().getValue("is_edit", "0").toString()
            return bv == "1"
        }

        fun getUserPostgraduateTime(): String {
            // Holds the bean's test_time, copied by changeNowUserInfoForEvent;
            // getUserPostgraduateDateDown reads the same key.
            return SharedPreferencesUtil.getInstance().getValue("postgraduate_date", "").toString()
        }


        /**
         * 返回用户的昵称
         */
        fun getUserName(): String {
            return SharedPreferencesUtil.getInstance().getValue("nickname", "").toString()
        }

        /**
         * 返回用户的头像
         */
        fun getUserIcon(): String {
            return SharedPreferencesUtil.getInstance().getValue("avatar", "").toString()
        }

        /**
         * 获取用户医院
         */
        fun getUserHospital(): String {
            return SharedPreferencesUtil.getInstance().getValue("hospital", "").toString()
        }

        /**
         * 获取用户医院
         */
        fun getWorkHospital(): String {
            return SharedPreferencesUtil.getInstance().getValue("work_hospital", "").toString()
        }


        /**
         * 是否是专家用户
         */
        fun getIsOfficial(): String {
            // Returns the stored string, or "0" when unset, which changeNowUserInfoForEvent copies
            // from the current app's list entry; the two methods below read the bean instead.
            return SharedPreferencesUtil.getInstance().getValue("is_official", "0").toString()
        }

        /**
         * 是否是专家用户
         */
        fun getIsOfficial(appId: String): Boolean {
            // Scans the bean's list for entries whose app_id equals appId. The first such entry
            // with non-null info decides, by whether its is_official is "1"; matching entries with
            // null info are skipped. No bean, no list or no match gives false.
            val userInfo = getUserInfo()
            if (userInfo != null && userInfo.list != null) {
                for (data in userInfo.list!!) {
                    if (data.app_id == appId) {
                        data.info?.let { return it.is_official == "1" }
                    }
                }
            }
            return false
        }

        /**
         * 是否是专家用户
         */
        fun getBigIsOfficial(): Boolean {
            // Uses the bean's top-level is_official rather than a per-app entry; false when no
            // bean is loaded.
            return getUserInfo()?.is_official == "1"
        }

        /**
         * 是否是代理
         */
        fun getIsAgent(): Boolean {
            // True only when a bean is loaded and its is_agent is "1".
            val userInfo = getUserInfo()
            if (userInfo != null) {
                return userInfo.is_agent == "1"
            }
            return false
        }

        fun getIMPassword(): String {
            // The "password" key is overwritten with the bean's password each time
            // changeNowUserInfoForEvent runs, and is cleared by clearIMAccount and by reset.
            return SharedPreferencesUtil.getInstance().getValue("password", "").toString()
        }

        fun getIMAccount(): String {
            return SharedPreferencesUtil.getInstance().getValue("huanxin_account", "").toString()
        }

        /**
         * reset also blanks "password" but leaves "huanxin_account"; in this file only this method
         * clears the account key.
         */
        fun clearIMAccount() {
            SharedPreferencesUtil.getInstance().putValue("password", "")
            SharedPreferencesUtil.getInstance().putValue("huanxin_account", "")
        }

        fun logOut() {
            // Posts reset to the UI thread with no callback, so reset ends by posting
            // "ONLINE_REFRESH_TAB".
            ViewUtils.runOnUiThread { reset(null) }
        }

        fun logOut(success: () -> Unit) {
            // Runs reset on the UI thread with the callback, which is called in place of the
            // "ONLINE_REFRESH_TAB" event rather than in addition to it.
            ViewUtils.runOnUiThread { reset(success) }
        }

        //时间括弧
        fun getUserPostgraduateDateDown(): String {
            return SharedPreferencesUtil.getInstance().getValue("postgraduate_date", "").toString()
        }

        /**
         * 如登录之前，需要切换使用当前用户的信心，在 多登录中，切换用户信息
         */
        fun changeNowUserInfo(appType: String) {
            // The appType argument is not read. The entry that is chosen is the one whose app_id
            // matches TiKuOnLineHelper.currentAppId, and the log line reports the user id that
            // results.
            changeNowUserInfoForEvent(true)
            LogUtils.d("xiaoming", "UserUtils.changeNowUserInfo", "切换用户", "userId", getUserID())
        }

        /**
         * 取出用户信息
         */
        fun getUserInfo(): EditUserBean? {
            // Loads lazily. On a cache miss it reads the "user_info" object and keeps it only if
            // it is an EditUserBean. Any exception is caught and printed, leaving the cache null
            // so the next call tries storage again.
            if (userInfo == null) {
                try {
                    val obj = SharedPreferencesUtil.getInstance().getObject("user_info")
                    if (obj is EditUserBean) {
                        userInfo = obj
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return userInfo
        }

        /**
         * 保存用户信息
         */
        fun setUserInfo(bean: EditUserBean?) {
            // A non-null bean is stored under "user_info" and cached. Null removes that entry and
            // the cache, after which getUserInfo returns null until a new bean is set.
            if (bean != null) {
                SharedPreferencesUtil.getInstance().putObject("user_info", bean)
                userInfo = bean
            } else {
                LogUtils.d("xiaoming", this, "UserUtils.setUserInfo", "删除userInfo")
                SharedPreferencesUtil.getInstance().remove("user_info")
                userInfo = null
            }
        }

        /** 保存章节练习记录 */
        fun setChapterRecord(tab_type: String, appType: String, record: OnlineUserAnswerCacheBean) {
            // Stores the record in the current user's bucket under
            // "user_record_<appType>_<tab_type>"; for example, appType "T" with tab_type "1" gives
            // "user_record_T_1".
            getUserBucketMMKV(getBigUserID()).set("user_record_" + appType + "_" + tab_type, record)
        }

        fun getChapterRecord(tab_type: String, appType: String): OnlineUserAnswerCacheBean? {
            val mmkv = getUserBucketMMKV(getBigUserID())
            var js: String? = null
            // Builds the same key as setChapterRecord. The value is read back as a string and
            // parsed with GsonUtils, and an exception while decoding or parsing returns null, just
            // as an absent record does.
            val key: String = "user_record_" + appType + "_" + tab_type
            if (!StringUtils.isEmpty(key)) {
                try {
                    js = mmkv.decodeString(key)
                    return GsonUtils.fromJson(js, OnlineUserAnswerCacheBean::class.java)
                } catch (e: Exception) {
                    return null
                }
            }
            return null
        }

        fun getUserBucketMMKV(big_user_id: String): MMKV {
            // Opens a separate MMKV store per id, named "user_<id>", so big user id "42" gives
            // "user_42".
            val mmkv = MMKV.mmkvWithID("user_$big_user_id")
            return mmkv
        }

        fun getUserIDByAppId(app_id: String): String {
            // Returns "0" when not logged in, when no bean or list is loaded, or when no entry
            // with non-null info has a matching app_id. A match whose user_id is null returns "".
            if (isOnlyLogin()) {
                val userInfo = getUserInfo()
                if (userInfo?.list != null) {
                    for (data in userInfo.list!!) {
                        if (data.info != null) {
                            if (data.app_id == app_id) {
                                return data.info?.user_id ?: ""
                            }
                        }
                    }
                }
            }
            return "0"
        }

        /**
         * Sends a full profile to the user model, so each omitted argument defaults to its stored
         * value and is resent unchanged. icon and userName default to "", and on success an empty
         * one is replaced by the stored avatar or nickname. test_time "0" leaves the bean's
         * test_time as it was. The returned Disposable lets the caller cancel the request.
         */
        fun modifyUserInfo(icon: String = "",
                           userName: String = "",
                           sex: String = "",
                           collegesId: String = getUserCollegesId(),
                           collegesName: String = getUserCollegesName(),
                           collegesMajorID: String = getUserCollegesMajorID(),
                           collegesMajorName: String = getUserCollegesMajorName(),
                           postgraduateId: String = getUserPostgraduateId(),
                           postgraduateName: String = getUserPostgraduateName(),
                           postgraduateTime: String = getUserPostgraduateTime(),
                           tiKuType: String = TiKuOnLineHelper.getCurrentAppType() ?: "",
                           postgraduateMajorID: String = getUserPostgraduateMajorID(),
                           postgraduateMajorName: String = getUserPostgraduateMajorName(),
                           xueLiName: String = getUserXueLiName(),
                           workTime: String = getUserWorkTime(),
                           workUnitID: String = getUserWorkUnitID(),
                           workUnit: String = getUserWorkUnit(),
                           workDepartmentID: String = getuserWorkDepartmentID(),
                           workDepartment: String = getUserWorkDepartment(),
                           workSectionID: String = getuserWorkSectionID(),
                           workSection: String = getUserWorkSection(),
                           workTimeId: String = getUserWorkTimeId(),
                           hospital: String = getUserHospital(),
                           work_hospital: String = getWorkHospital(),
                           test_time: String = "0"
        ): Disposable {
            // The tiKuType parameter is ignored; the current app type is read again here. Errors
            // are discarded; on success the stored user takes what the server now holds, as
            // the profile-completion screen does, so the profile shows it when opened again.
            return AllModelSingleton.getUserModel().editUserInfo(icon,
                    userName,
                    sex,
                    collegesId,
                    collegesName,
                    collegesMajorID,
                    collegesMajorName,
                    postgraduateId,
                    postgraduateName,
                    postgraduateTime,
                    TiKuOnLineHelper.getCurrentAppType() ?: "",
                    postgraduateMajorID,
                    postgraduateMajorName,
                    xueLiName,
                    workTime,
                    workUnitID,
                    workUnit,
                    workDepartmentID,
                    workDepartment,
                    workSectionID,
                    workSection,
                    workTimeId,
                    workTime,
                    hospital,
                    work_hospital,
                    test_time)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Runs on the main thread, and when no bean is loaded nothing is updated.
                        // Otherwise the bean is edited in place, persisted with setUserInfo and
                        // copied into the flat keys by changeNowUserInfoForEvent(false), which
                        // posts no event.
                        getUserInfo()?.let { user ->
                            user.avatar = if (icon.isEmpty()) getUserIcon() else icon
                            user.nickname = if (userName.isEmpty()) getUserName() else userName
                            user.colleges_id = collegesId
                            user.colleges_name = collegesName
                            user.major_id = collegesMajorID
                            user.major_name = collegesMajorName
                            user.postgraduate_id = postgraduateId
                            user.postgraduate_name = postgraduateName
                            user.postgraduate_major_id = postgraduateMajorID
                            user.postgraduate_major_name = postgraduateMajorName
                            user.education = xueLiName
                            // sex, the unit id, the department and section values, workTimeId and
                            // work_hospital are sent to the server but not copied into the bean.
                            user.work_time = workTime
                            user.hospital = hospital
                            user.work_unit_hospital = workUnit
                            if (test_time != "0") user.test_time = test_time
                            setUserInfo(user)
                            changeNowUserInfoForEvent(false)
                        }
                    }, {})
        }

        /**
         * Unlike the overload above, icon defaults to the stored avatar, and the trailing success
         * lambda, which also selects this overload, reports the outcome. The bean and the flat
         * keys are not updated here.
         */
        fun modifyUserInfo(icon: String = getUserIcon(),
                           userName: String = "",
                           sex: String = "",
                           collegesId: String = getUserCollegesId(),
                           collegesName: String = getUserCollegesName(),
                           collegesMajorID: String = getUserCollegesMajorID(),
                           collegesMajorName: String = getUserCollegesMajorName(),
                           postgraduateId: String = getUserPostgraduateId(),
                           postgraduateName: String = getUserPostgraduateName(),
                           postgraduateTime: String = getUserPostgraduateTime(),
                           tiKuType: String = TiKuOnLineHelper.getCurrentAppType() ?: "",
                           postgraduateMajorID: String = getUserPostgraduateMajorID(),
                           postgraduateMajorName: String = getUserPostgraduateMajorName(),
                           xueLiName: String = getUserXueLiName(),
                           workTime: String = getUserWorkTime(),
                           workUnitID: String = getUserWorkUnitID(),
                           workUnit: String = getUserWorkUnit(),
                           workDepartmentID: String = getuserWorkDepartmentID(),
                           workDepartment: String = getUserWorkDepartment(),
                           workSectionID: String = getuserWorkSectionID(),
                           workSection: String = getUserWorkSection(),
                           workTimeId: String = getUserWorkTimeId(),
                           hospital: String = getUserHospital(),
                           work_hospital: String = getWorkHospital(),
                           test_time: String = "0",
                           success: (Boolean) -> Unit
        ): Disposable {
            // Builds the same request as the overload above, including the current app type sent
            // in place of tiKuType.
            return AllModelSingleton.getUserModel().editUserInfo(icon,
                    userName,
                    sex,
                    collegesId,
                    collegesName,
                    collegesMajorID,
                    collegesMajorName,
                    postgraduateId,
                    postgraduateName,
                    postgraduateTime,
                    TiKuOnLineHelper.getCurrentAppType() ?: "",
                    postgraduateMajorID,
                    postgraduateMajorName,
                    xueLiName,
                    workTime,
                    workUnitID,
                    workUnit,
                    workDepartmentID,
                    workDepartment,
                    workSectionID,
                    workSection,
                    workTimeId,
                    workTime,
                    hospital,
                    work_hospital,
                    test_time)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // flatResult passes on only a response that reports success; a failed
                        // response arrives as a stream error, and both errors give false.
                        success(true)
                    }, {
                        // Runs on the main thread for a failed request, so the callback receives
                        // exactly one of true or false.
                        success(false)
                    })
        }

        /**
         * 修改信息之后收到消息切换本地信息
         */
        fun changeNowUserInfoForEvent(sendEvent: Boolean) {
            // Copies the cached bean's profile fields into the flat keys the getters read; with no
            // bean nothing is written.
            val userInfo = getUserInfo()
            if (userInfo != null) {
                SharedPreferencesUtil.getInstance().putValue("password", userInfo.password)
                SharedPreferencesUtil.getInstance().putValue("nickname", userInfo.nickname)
                SharedPreferencesUtil.getInstance().putValue("avatar", userInfo.avatar)
                SharedPreferencesUtil.getInstance().putValue("is_edit", userInfo.is_edit)
                SharedPreferencesUtil.getInstance().putValue("uuid", userInfo.uuid)
                SharedPreferencesUtil.getInstance().putValue("colleges_id", userInfo.colleges_id)
                SharedPreferencesUtil.getInstance().putValue("colleges_name", userInfo.colleges_name)
                SharedPreferencesUtil.getInstance().putValue("major_id", userInfo.major_id)
                SharedPreferencesUtil.getInstance().putValue("major_name", userInfo.major_name)
                SharedPreferencesUtil.getInstance().putValue("postgraduate_date", userInfo.test_time)
                SharedPreferencesUtil.getInstance().putValue("postgraduate_id", userInfo.postgraduate_id)
                SharedPreferencesUtil.getInstance().putValue("postgraduate_major_id", userInfo.postgraduate_major_id)
                SharedPreferencesUtil.getInstance().putValue("postgraduate_major_name", userInfo.postgraduate_major_name)
                SharedPreferencesUtil.getInstance().putValue("postgraduate_name", userInfo.postgraduate_name)
                SharedPreferencesUtil.getInstance().putValue("work_time", userInfo.work_time)
                SharedPreferencesUtil.getInstance().putValue("postgraduate_xueli_name", userInfo.education)
                SharedPreferencesUtil.getInstance().putValue("hospital", userInfo.hospital)
                SharedPreferencesUtil.getInstance().putValue("work_unit", userInfo.work_unit_hospital)
                // The whole list is also kept as JSON under "user_info_list" in the default MMKV
                // store, which reset blanks.
                if (userInfo.list != null) {
                    val kv: MMKV = MMKV.defaultMMKV()
                    kv.set("user_info_list", Gson().toJson(userInfo.list))

                    for (data in userInfo.list!!) {
                        // Only the first entry with non-null info whose app_id equals
                        // TiKuOnLineHelper.currentAppId acts. It sets user_id, token and
                        // is_official, tags the crash reporter with big_user_id and resets
                        // SharePreferencesUserUtil, and it posts "modify_user_info_success" when
                        // sendEvent is true. With no matching entry those keys keep their previous
                        // values and no event is posted.
                        if (data.info != null && data.app_id == TiKuOnLineHelper.currentAppId) {
                            LogUtils.d("存储当前的 用户ID ------>" + data.info?.user_id)
                            SharedPreferencesUtil.getInstance().putValue("user_id", data.info?.user_id)
                            SharedPreferencesUtil.getInstance().putValue("token", data.info?.token)
                            SharedPreferencesUtil.getInstance().putValue("is_official", data.info?.is_official)
                            CrashReport.setUserId(getBigUserID())
                            SharePreferencesUserUtil.getInstance().reset()
                            if (sendEvent) {
                                EventBus.getDefault().post("modify_user_info_success")
                            }
                            break
                        }
                    }
                }
            }
        }

        /**
         * Always returns "".
         */
        fun getUserPhoneDesc(): String {
            return ""
        }


        /**
         * 退出时要做的事情
         */
        fun reset(success: (() -> Unit)?) {
            //重置数据
            SharedPreferencesUtil.getInstance().putValue("user_id", "")
            // Blanks each per-user key. token and secret go back to their "0" defaults rather than
            // "", and the crash scene tag returns to 0.
            SharedPreferencesUtil.getInstance().putValue("big_user_id", "")
            CrashReport.setUserSceneTag(BaseApplication.context(), 0)
            SharedPreferencesUtil.getInstance().putValue("token", "0")
            SharedPreferencesUtil.getInstance().putValue("secret", "0")
            SharedPreferencesUtil.getInstance().putValue("colleges_name", "")
            SharedPreferencesUtil.getInstance().putValue("colleges_id", "")
            SharedPreferencesUtil.getInstance().putValue("major_id", "")
            SharedPreferencesUtil.getInstance().putValue("major_name", "")
            SharedPreferencesUtil.getInstance().putValue("postgraduate_id", "")
            SharedPreferencesUtil.getInstance().putValue("postgraduate_name", "")
            SharedPreferencesUtil.getInstance().putValue("postgraduate_major_id", "")
            SharedPreferencesUtil.getInstance().putValue("postgraduate_major_name", "")
            SharedPreferencesUtil.getInstance().putValue("is_edit", "")
            SharedPreferencesUtil.getInstance().putValue("postgraduate_date", "")
            SharedPreferencesUtil.getInstance().putValue("nickname", "")
            SharedPreferencesUtil.getInstance().putValue("avatar", "")
            SharedPreferencesUtil.getInstance().putValue("postgraduate_xueli_name", "")
            SharedPreferencesUtil.getInstance().putValue("work_time", "")
            SharedPreferencesUtil.getInstance().putValue("postgraduate_school_name", "")
            SharedPreferencesUtil.getInstance().putValue("hospital", "")
            SharedPreferencesUtil.getInstance().putValue("work_department", "")
            SharedPreferencesUtil.getInstance().putValue("work_department_id", "")
            SharedPreferencesUtil.getInstance().putValue("work_section", "")
            SharedPreferencesUtil.getInstance().putValue("work_section_id", "")
            SharedPreferencesUtil.getInstance().putValue("work_unit", "")
            SharedPreferencesUtil.getInstance().putValue("work_unit_id", "")
            SharedPreferencesUtil.getInstance().putValue("last_app_type", "")
            SharedPreferencesUtil.getInstance().putValue("work_hospital", "")
            SharedPreferencesUtil.getInstance().putValue("password", "")
            SharedPreferencesUtil.getInstance().putValue("uuid", "")
            // The stored app list is replaced with an empty string, then the bean is removed so
            // later getUserInfo calls return null.
            val kv: MMKV = MMKV.defaultMMKV()
            kv.set("user_info_list", "")
            setUserInfo(null)

            // After the keys and the bean, this clears the helper's cached profile data, the
            // per-user bucket, the crash user id and the login flags, and then calls
            // deleteUserTiKu.
            TiKuOnLineHelper.removeUserPerfectCachaInfo()
            getUserBucketMMKV(getBigUserID()).clearAll()
            CrashReport.setUserId("0")
            clearLoginInfoGlobal()
            TiKuOnLineHelper.deleteUserTiKu()
            // A null callback, as from logOut(), posts "ONLINE_REFRESH_TAB"; a given callback is
            // called instead and no event is posted.
            if (success == null) {
                EventBus.getDefault().post("ONLINE_REFRESH_TAB")
            } else {
                success()

            }
        }
    }


}
