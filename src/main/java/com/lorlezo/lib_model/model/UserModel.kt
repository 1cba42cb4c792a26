/*
 * Wraps a UserService in RxJava calls for login, registration, verification codes, profile editing
 * and exam-retest data, forwarding each method's arguments to the matching service call. Most
 * methods chain flatMap through WebManager.flatResult, so callers receive the payload type, such
 * as a List, a bean or Any, instead of the wrapped response. getCityData, huanxinRegistered,
 * getHXServiceId, getVerifyCode and getSchoolData return the wrapped BaseObjectDto or
 * BaseListObjectDto untouched. Calls that carry a phone number first AES-encrypt it in CBC mode
 * with PKCS5 padding and send the Base64 text. The class keeps no state of its own beyond the
 * injected service.
 */
package com.lorlezo.lib_model.model

import android.text.TextUtils
import com.blankj.utilcode.util.EncryptUtils
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.app.IdAndTitleBean
import com.lorlezo.lib_model.bean.app.ImAccountBean
import com.lorlezo.lib_model.bean.find.Province
import com.lorlezo.lib_model.bean.fushi.ChuShiMaterialItemBean
import com.lorlezo.lib_model.bean.fushi.FuShiHomeListData
import com.lorlezo.lib_model.bean.fushi.PeopleIsRankingInfoBean
import com.lorlezo.lib_model.bean.fushi.ReTestDirectionBean
import com.lorlezo.lib_model.bean.fushi.ReTestHomeData
import com.lorlezo.lib_model.bean.fushi.ReTestSchoolData
import com.lorlezo.lib_model.bean.fushi.SchoolMajorDetailData
import com.lorlezo.lib_model.bean.linetiku.EditUserBean
import com.lorlezo.lib_model.bean.login.MsgVerifyData
import com.lorlezo.lib_model.bean.login.RegisterResponseData
import com.lorlezo.lib_model.bean.login.SchoolData
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.bean.personal.WokerTimeData
import com.lorlezo.lib_model.bean.personal.WorkDepartmentData
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.service.UserService
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import io.reactivex.Observable

/**
 * The service is the only dependency, so request shapes live in UserService. This class only
 * adapts result types and fills in derived values such as the login type, default app ids and the
 * encrypted phone.
 */
class UserModel(private val mUserService: UserService) {
    /**
     * Returns the wrapped list as received. getSchoolCityData calls the same endpoint but unwraps
     * the list.
     */
    fun getCityData(): Observable<BaseListObjectDto<Province>> {
        return mUserService.getCityData()
    }

    /**
     * Makes the same request as getCityData. flatResult turns the BaseListObjectDto into its
     * Province list, so subscribers see the list itself.
     */
    fun getSchoolCityData(): Observable<List<Province>> {
        return mUserService.getCityData()
                .flatMap {  t -> WebManager.flatResult(t)}
    }



    /**
     * 环信 IM 账号注册
     */
    fun huanxinRegistered(): Observable<BaseObjectDto<ImAccountBean>> {
        return mUserService.huanxinRegistered()
    }

    /**
     * Passes the wrapped response, with its Any? payload, straight through. Any unwrapping and
     * null checks are left to the caller.
     */
    fun getHXServiceId():Observable<BaseObjectDto<Any?>> {
        return mUserService.getHXServiceId()
    }

    /**
     * 快捷登陆
     */
    fun loginByMsgCodeNew(mobile_desc: String, code: String, uuid: String, phone: String): Observable<EditUserBean> = mUserService.loginByMsgCodeNew(
            mobile_desc,
            code,
            uuid,
            // 登录方式：2 快捷登录
            "2",
            String(EncryptUtils.encryptAES2Base64(phone.toByteArray(), "YOUR_AES_KEY_16B".toByteArray(), "AES/CBC/PKCS5Padding", "YOUR_AES_KEY_16B".toByteArray()), Charsets.UTF_8),
            Util.getLastAppForLogin()
                                                                                                                         ).flatMap {  t -> WebManager.flatResult(t)}

    /**
     * Forwards all nine values in the same order to the service. Unlike the two login calls, it
     * sends no encrypted phone and no login-type code.
     */
    fun register(avatar: String, psd: String, mobile_desc: String, nickName: String, mobileInfo: String, sex: String,
                 channel: String, code: String, uuid: String): Observable<RegisterResponseData> {
        return mUserService
                .register(avatar, psd, mobile_desc, nickName, mobileInfo, sex, channel, code, uuid)
                .flatMap {t -> WebManager.flatResult(t)}
    }

    /**
     * Sends the new password with the SMS code and mobile_desc as given. modifyUserPsdMergerNew
     * makes the same kind of request and also carries the encrypted phone.
     */
    fun modifyUserPsd(mobile_desc: String, psd: String, code: String): Observable<String> {
       return mUserService.modifyUserPsd(mobile_desc, psd, code)
               .flatMap {t -> WebManager.flatResult(t)}
    }

    /**
     * Fetches a verification code keyed by uuid. The SMS, login and register methods also take a
     * uuid, and the result stays wrapped in BaseObjectDto.
     */
    fun getVerifyCode(uuid: String): Observable<BaseObjectDto<VerifyCodeData>> {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the default. For
        // example, an unset current app id sends "westernmd_1011".
        var app_id = TiKuOnLineHelper.getCurrentAppId()
        if (TextUtils.isEmpty(app_id)) {
            app_id = "westernmd_1011"
        }
        // This default is applied separately from app_id. A set id paired with an empty type still
        // sends the type "zhuanshuo".
        var app_type = TiKuOnLineHelper.getCurrentAppType()
        if (TextUtils.isEmpty(app_type)) {
            app_type = "zhuanshuo"
        }
        // The resolved id and type are never empty when they reach the service, unlike the retest
        // calls, which forward their nullable values unchanged.
        return mUserService.getVerifyCode(uuid, app_id, app_type)
    }

    /**
     * Only the phone is encrypted here; type, mobile_desc and verify are sent as given. The
     * response is unwrapped to MsgVerifyData.
     */
    fun getMsgVerifyCode(type: String, mobile_desc: String, verify: String, uuid: String, phone: String): Observable<MsgVerifyData> {
        return mUserService.getMsgVerifyCode(type, mobile_desc, verify, uuid,
                String(EncryptUtils.encryptAES2Base64(phone.toByteArray(), "YOUR_AES_KEY_16B".toByteArray(), "AES/CBC/PKCS5Padding", "YOUR_AES_KEY_16B".toByteArray()), Charsets.UTF_8)
        ).flatMap {  t -> WebManager.flatResult(t)}
    }

    fun getSchoolData(): Observable<BaseObjectDto<SchoolData>> {
        return mUserService.getSchoolData()
    }

    /**
     * Takes 26 profile strings but no phone argument. The encrypted phone is built from
     * UserUtils.getUserPhone() at call time, so it reflects whichever user is stored when the call
     * is made.
     */
    fun editUserInfo(avatar: String,
                     nickName: String,
                     sex: String,
                     colleges_id: String,
                     colleges_name: String,
                     major_id: String,
                     major_name: String,
                     postgraduate_id: String,
                     postgraduate_name: String,
                     postgraduate_date: String,
                     app_type:String,
                     postgraduate_major_id: String,
                     postgraduate_major_name: String,
                     education: String,
                     work_time: String,
                     work_unit_id: String,
                     work_unit: String,
                     work_department_id: String,
                     work_department: String,
                     work_section_id: String,
                     work_section: String,
                     work_hours_id: String,
                     work_hours: String,
                     hospital: String,
                     work_hospital: String,
                     test_time: String): Observable<EditUserBean>{
        // The service's parameter order differs from this signature: hospital and colleges_name
        // follow work_time, then comes the encrypted phone, then the work unit fields. Any added
        // or moved parameter must follow the service's order, not the order declared above.
        return mUserService.editUserInfo(avatar,
                nickName,
                sex,
                colleges_id,
                colleges_name,
                major_id,
                major_name,
                postgraduate_id,
                postgraduate_name,
                postgraduate_date,
                app_type, postgraduate_major_id,
                postgraduate_major_name,
                education, work_time,
                hospital,
                colleges_name,
                String(EncryptUtils.encryptAES2Base64(UserUtils.getUserPhone().toByteArray(), "YOUR_AES_KEY_16B".toByteArray(), "AES/CBC/PKCS5Padding", "YOUR_AES_KEY_16B".toByteArray()), Charsets.UTF_8),
                work_unit_id, work_unit,
                work_department_id, work_department,
                work_section_id,
                work_section,
                work_hours_id,
                work_hours,
                work_hospital,
                test_time).flatMap {  t -> WebManager.flatResult(t)}
    }

    /**
     * Unwraps the school list to plain IdAndTitleBean items.
     */
    fun getSchoolList(): Observable<List<IdAndTitleBean>> {
        return mUserService.getSchoolList().flatMap {  t -> WebManager.flatResult(t)}
    }

    /**
     * Unwraps the hospital list in the same way as getSchoolList.
     */
    fun getHospitaldata(): Observable<List<IdAndTitleBean>> {
        return mUserService.getHospitaldata().flatMap { t -> WebManager.flatResult(t)}
    }

    /**
     * 账号密码登录
     */
    fun loginByPsdNew(mobile_desc: String, psd: String, uuid: String, phone: String): Observable<EditUserBean> = mUserService.loginByPsdNew(
            mobile_desc,
            psd,
            uuid,
            // 登录方式：1 账号密码登录
            "1",
            String(EncryptUtils.encryptAES2Base64(phone.toByteArray(), "YOUR_AES_KEY_16B".toByteArray(), "AES/CBC/PKCS5Padding", "YOUR_AES_KEY_16B".toByteArray()), Charsets.UTF_8),
            Util.getLastAppForLogin()
                                                                                                                    ).flatMap {  t -> WebManager.flatResult(t)}

    /**
     * 获取专硕的科室属性
     */
    fun getWorkDepartment(): Observable<ArrayList<WorkDepartmentData>> {
        // Unwraps the response to an ArrayList of WorkDepartmentData, which is the type the
        // service result carries.
        return mUserService.getWorkDepartment().flatMap {  t -> WebManager.flatResult(t)}
    }

    /**
     * Calls the service method getWorkTime, whose name differs from this wrapper's; the result is
     * unwrapped to WokerTimeData.
     */
    fun getWorkerTime(): Observable<WokerTimeData> {
        return mUserService.getWorkTime().flatMap {  t -> WebManager.flatResult(t)}
    }

    /**
     * 修改密码接口合并
     */
    fun modifyUserPsdMergerNew(mobile_desc: String, psd: String, code: String, phone: String): Observable<Any> {
        // Sends the same values as modifyUserPsd plus the encrypted phone. The payload is typed
        // Any, so callers get no typed result, only the stream's completion or error.
        return mUserService.modifyUserPsdMergerNew(mobile_desc, psd, code,
                String(EncryptUtils.encryptAES2Base64(phone.toByteArray(), "YOUR_AES_KEY_16B".toByteArray(), "AES/CBC/PKCS5Padding", "YOUR_AES_KEY_16B".toByteArray()), Charsets.UTF_8)
        ).flatMap {  t -> WebManager.flatResult(t)}
    }

    /**
     * appId and appType are nullable and forwarded as they are. Unlike in getVerifyCode, no
     * default is filled in.
     */
    fun getMajorList(appId: String?, appType: String?): Observable<FuShiHomeListData> {
        return mUserService.getMajorList(appId, appType).flatMap { t -> WebManager.flatResult(t) }
    }

    /**
     * page, pagesize and the filters are not checked here, so zero, negative or empty values reach
     * the service unchanged.
     */
    fun getReTestSchool(page: Int, pagesize: Int, search: String, profession_id: String, sort: String, two_profession_id: String, app_id: String?, app_type: String?): Observable<ReTestSchoolData> {
        return mUserService.getReTestSchool(page, pagesize, search, profession_id, sort, two_profession_id, app_id, app_type).flatMap { t -> WebManager.flatResult(t) }
    }

    /**
     * Returns the detail for one major at one school. getSchoolAllMajorInfo returns the same type
     * for every major of that school.
     */
    fun getReTestSchoolDetail(school_id: String, major_id: String, app_id: String?, app_type: String?): Observable<SchoolMajorDetailData> {
        return mUserService.getReTestSchoolDetail(school_id, major_id, app_id, app_type).flatMap { t -> WebManager.flatResult(t) }
    }

    fun getReTestHomeData(app_id: String?, app_type: String?): Observable<ReTestHomeData> {
        return mUserService.getReTestHomeData(app_id, app_type).flatMap { t -> WebManager.flatResult(t) }
    }

    /**
     * Keyed only by school_id, so it uses the same result type as getReTestSchoolDetail but covers
     * all majors of the school.
     */
    fun getSchoolAllMajorInfo(school_id: String, app_id: String?, app_type: String?): Observable<SchoolMajorDetailData> {
        return mUserService.getSchoolAllMajorInfo(school_id, app_id, app_type).flatMap { t -> WebManager.flatResult(t) }
    }

    /**
     * Lists research directions for one profession. Its ids are the ones addRankingInfo later
     * sends as direction_id.
     */
    fun getDirectionList(profession_id: String, app_id: String?, app_type: String?): Observable<ReTestDirectionBean> {
        return mUserService.getDirectionList(profession_id, app_id, app_type).flatMap { t -> WebManager.flatResult(t) }
    }

    /**
     * Unwraps the ranking summary to PeopleIsRankingInfoBean; app_id and app_type may be null.
     */
    fun getPeopleIsRankingInfo(app_id: String?, app_type: String?): Observable<PeopleIsRankingInfoBean> {
        return mUserService.getPeopleIsRankingInfo(app_id, app_type).flatMap { t -> WebManager.flatResult(t) }
    }

    /**
     * All five filters are nullable and forwarded unchanged, so a null filter reaches the service
     * as null and is not replaced by an empty string.
     */
    fun getPreliminaryFromList(profession_id: String?, hospital_id: String?, school_id: String?, app_id: String?, app_type: String?): Observable<ArrayList<ChuShiMaterialItemBean>> {
        return mUserService.getPreliminaryFromList(profession_id, hospital_id, school_id, app_id, app_type).flatMap { t -> WebManager.flatResult(t) }
    }

    /**
     * Scores travel as strings and are neither parsed nor summed. total_score is sent exactly as
     * given rather than derived from the other three scores.
     */
    fun addRankingInfo(school_id: String?, hospital_id: String?, profession_id: String?, direction_id: String?, political_score: String?,
                       english_score: String?, major_score: String?, total_score: String?, app_id: String?, app_type: String?):Observable<Any> {
        return mUserService.addRankingInfo(school_id, hospital_id, profession_id, direction_id, political_score, english_score, major_score, total_score, app_id, app_type).flatMap { t -> WebManager.flatResult(t) }
    }

    /**
     * Forwards remove_status as given and returns an Any payload, which carries no typed result
     * for the caller.
     */
    fun changeRemoveWrongState(remove_status: String?):Observable<Any> {
        return mUserService.changeRemoveWrongState(remove_status).flatMap { t -> WebManager.flatResult(t) }
    }

}
