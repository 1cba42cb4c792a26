/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation and turns each
 * call into an RxJava Observable that yields the server reply parsed into BaseObjectDto or
 * BaseListObjectDto. GET methods send their arguments as query parameters, and FormUrlEncoded POST
 * methods send them as form fields in the body. With Retrofit's RxJava adapter, no request goes
 * out until the Observable is subscribed. For parameters typed as nullable String, Retrofit leaves
 * a null argument out of the request entirely, while non-null parameters are always sent. Some
 * paths begin with a slash and some do not. Retrofit resolves a leading-slash path from the host
 * root, and resolves a path without one against the base URL's own path, so the two forms only
 * reach the same place when the base URL has no path.
 */
package com.lorlezo.lib_model.service

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.app.IdAndTitleBean
import com.lorlezo.lib_model.bean.app.ImAccountBean
import com.lorlezo.lib_model.bean.find.Province
import com.lorlezo.lib_model.bean.fushi.AllUserRankingBean
import com.lorlezo.lib_model.bean.fushi.ChuShiMaterialItemBean
import com.lorlezo.lib_model.bean.fushi.FuShiHomeListData
import com.lorlezo.lib_model.bean.fushi.PeopleIsRankingInfoBean
import com.lorlezo.lib_model.bean.fushi.ReTestDirectionBean
import com.lorlezo.lib_model.bean.fushi.ReTestHomeData
import com.lorlezo.lib_model.bean.fushi.ReTestSchoolData
import com.lorlezo.lib_model.bean.fushi.SchoolMajorDetailData
import com.lorlezo.lib_model.bean.linetiku.EditUserBean
import com.lorlezo.lib_model.bean.login.LoginSuccessData
import com.lorlezo.lib_model.bean.login.MsgVerifyData
import com.lorlezo.lib_model.bean.login.RegisterResponseData
import com.lorlezo.lib_model.bean.login.SchoolData
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.bean.personal.WokerTimeData
import com.lorlezo.lib_model.bean.personal.WorkDepartmentData

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The methods cover reference lists (cities, hospitals, schools, departments, work hours), image
 * and SMS verification codes, login, registration and password changes, profile editing, and
 * retest data such as rankings, school lists and details. loginByPsdNew and loginByMsgCodeNew post
 * to the same URL and differ only in sending a password field versus a code field. getReTestSchool
 * pages its results through the page and pagesize integers.
 */
interface UserService {

    /**
     * 获取城市列表
     */
    @GET("/index.php/Data/Data/get_citydata")
    fun getCityData(): Observable<BaseListObjectDto<Province>>

    /**
     * 获取医院列表
     */
    @GET("/index.php/Data/Data/hospitaldata")
    fun getHospitaldata(): Observable<BaseListObjectDto<IdAndTitleBean>>

    /**
     * 获取学校列表
     */
    @GET("/index.php/Data/Data/schooldata")
    fun getSchoolList(): Observable<BaseListObjectDto<IdAndTitleBean>>

    /**
     * 获取科室列表
     */
    @GET("/index.php/Data/Data/getdepartment")
    fun getWorkDepartment(): Observable<BaseListObjectDto<WorkDepartmentData>>

    /**
     * 获取工作时长列表
     */
    @GET("/index.php/Data/Data/getwork_hours")
    fun getWorkTime(): Observable<BaseObjectDto<WokerTimeData>>

    /**
     * 获取图形验证码
     */
    @GET("/index.php/user/index/sendVerifyImgs")
    fun getVerifyCode(
            @Query("uuid") uuid: String,
            @Query("app_id") app_id: String?,
            @Query("app_type") app_type: String?
    ): Observable<BaseObjectDto<VerifyCodeData>>

    /**
     * 获取手机验证码
     */
    @FormUrlEncoded
    @POST("/index.php/user/StartUp/sendNewVerify")
    fun getMsgVerifyCode(
            @Field("type") type: String,
            @Field("mobile_desc") mobile_desc: String,
            @Field("verify") verify: String,
            @Field("uuid") uuid: String,
            @Field("mob") mob: String
    ): Observable<BaseObjectDto<MsgVerifyData>>

    /**
     * 获取学校二级分类
     */
    @GET("/index.php/User/StartUp/getschoolData")
    fun getSchoolData(): Observable<BaseObjectDto<SchoolData>>

    //获取环信客服id
    @GET("index.php/user/StartUp/getServiceId")
    fun getHXServiceId(): Observable<BaseObjectDto<Any?>>


    /**
     * 新版 密码登录接口
     */
    @FormUrlEncoded
    @POST("index.php/user/StartUp/login")
    fun loginByPsdNew(
            @Field("mobile_desc") mobile_desc: String,
            @Field("password") password: String,
            @Field("uuid") uuid: String,
            @Field("login_type") login_type: String,
            @Field("mob") mob: String,
            @Field("last_app") last_app: String
    ): Observable<BaseObjectDto<EditUserBean>>

    /**
     * 新版 短信登录接口
     */
    @FormUrlEncoded
    @POST("index.php/user/StartUp/login")
    fun loginByMsgCodeNew(
            @Field("mobile_desc") mobile_desc: String,
            @Field("code") code: String,
            @Field("uuid") uuid: String,
            @Field("login_type") login_type: String,
            @Field("mob") mob: String,
            @Field("last_app") last_app: String
    ): Observable<BaseObjectDto<EditUserBean>>

    /**
     * @Description: 编辑或提交用户信息
     */
    @FormUrlEncoded
    @POST("/index.php/user/StartUp/onlineEdit")
    fun editUserInfo(@Field("avatar") avatar: String,
                     @Field("nickname") nickname: String,
                     @Field("sex") sex: String,
                     @Field("colleges_id") colleges_id: String,//学校id
                     @Field("colleges_name") colleges_name: String,//学校
                     @Field("major_id") major_id: String,//学校专业分类id
                     @Field("major_name") major_name: String,//学校专业分类名称
                     @Field("postgraduate_id") postgraduate_id: String,//就读硕士院校id
                     @Field("postgraduate_name") postgraduate_name: String,//就读硕士院校
                     @Field("postgraduate_date") postgraduate_date: String,//毕业时间
                     @Field("app_type") app_type: String,
                     @Field("postgraduate_major_id") postgraduate_major_id: String,//就读硕士专业ID
                     @Field("postgraduate_major_name") postgraduate_major_name: String,//就读硕士专业
                     @Field("education") education: String,//学历
                     @Field("work_time") work_time: String,//工作时长
                     @Field("hospital") hospital: String,//医院一级分类
                     @Field("school_name") school_name: String,//医院二级分类
                     @Field("mob") mob: String,
                     @Field("work_unit_id") work_unit_id: String,
                     @Field("work_unit") work_unit: String,
                     @Field("work_department_id") work_department_id: String,
                     @Field("work_department") work_department: String,
                     @Field("work_section_id") work_section_id: String,
                     @Field("work_section") work_section: String,
                     @Field("work_hours_id") work_hours_id: String,
                     @Field("work_hours") work_hours: String,
                     @Field("work_unit_hospital") work_hospital: String,
                     @Field("test_time") test_time: String
    ):
            Observable<BaseObjectDto<EditUserBean>>

    /**
     * 密码登录接口
     */
    @FormUrlEncoded
    @POST("/index.php/user/user/login")
    fun loginByPsd(
            @Field("mobile_desc") mobile_desc: String,
            @Field("password") password: String,
            @Field("uuid") uuid: String,
            @Field("login_type") login_type: String
    ): Observable<BaseObjectDto<LoginSuccessData>>

    /**
     * @Description: 注册
     */
    @FormUrlEncoded
    @POST("/index.php/user/user/reg")
    fun register(@Field("avatar") avatar: String,
                 @Field("password") password: String,
                 @Field("mobile_desc") mobile_desc: String,
                 @Field("nickname") nickname: String,
                 @Field("moblieinfo") moblieinfo: String,
                 @Field("sex") sex: String,
                 @Field("channel") channel: String,
                 @Field("code") code: String,
                 @Field("uuid") uuid: String):
            Observable<BaseObjectDto<RegisterResponseData>>

    /**
     * @Description: 修改密码
     */
    @FormUrlEncoded
    @POST("/index.php/user/user/password")
    fun modifyUserPsd(@Field("mobile_desc") mobile_desc: String,
                      @Field("password") password: String,
                      @Field("code") code: String
    ): Observable<BaseObjectDto<String>>

    /**
     * @Description: 修改密码
     */
    @FormUrlEncoded
    @POST("index.php/user/StartUp/savePassword")
    fun modifyUserPsdMergerNew(@Field("mobile_desc") mobile_desc: String,
                               @Field("password") password: String,
                               @Field("code") code: String,
                               @Field("mob") mob: String

    ): Observable<BaseListObjectDto<Any>>

    //注册环信对应的userId和密码
    @GET("/index.php/user/other/huanxinRegistered")
    fun huanxinRegistered(): Observable<BaseObjectDto<ImAccountBean>>

    /**
     * @Description: 获取复试专业列表
     */
    @FormUrlEncoded
    @POST("/index.php/home/Retest/index")
    fun getMajorList(@Field("app_id") app_id: String?, @Field("app_type") app_type: String?): Observable<BaseObjectDto<FuShiHomeListData>>

    //修改错题排除状态
    @FormUrlEncoded
    @POST("/index.php/user/StartUp/save_remove_status")
    fun changeRemoveWrongState(@Field("remove_status") remove_status: String?): Observable<BaseObjectDto<Any>>
    /**
     * @Description: 查询成绩是否上榜
     */
    @GET("/index.php/home/Retest/getPeopleIsRankingInfo")
    fun getPeopleIsRankingInfo(@Query("app_id") app_id: String?,
                               @Query("app_type") app_type: String?)
            : Observable<BaseObjectDto<PeopleIsRankingInfoBean>>


    /**
     * @Description: 加入成绩排名接口
     */
    @FormUrlEncoded
    @POST("/index.php/home/Retest/addRankingInfo")
    fun addRankingInfo(@Field("school_id") school_id: String?,
                       @Field("hospital_id") hospital_id: String?,
                       @Field("profession_id") profession_id: String?,
                       @Field("direction_id") direction_id: String?,
                       @Field("political_score") political_score: String?,
                       @Field("english_score") english_score: String?,
                       @Field("major_score") major_score: String?,
                       @Field("total_score") total_score: String?,
                       @Field("app_id") app_id: String?,
                       @Field("app_type") app_type: String?)
            : Observable<BaseObjectDto<Any>>

    /**
     * @Description: 获取成绩排名列表
     */
    @GET("/index.php/home/Retest/getAllUserRanking")
    fun getAllUserRanking(@Query("sort_type") sort_type: String, @Query("app_id") app_id: String, @Query("app_type") app_type: String): Observable<BaseListObjectDto<AllUserRankingBean>>

    //获取复试考研首页人数和分数列表
    @GET("/index.php/home/Retest/home")
    fun getReTestHomeData(@Query("app_id") app_id: String?, @Query("app_type") app_type: String?): Observable<BaseObjectDto<ReTestHomeData>>

    //获取初试教材
    @GET("/index.php/home/Retest/getPreliminaryFromList")
    fun getPreliminaryFromList(@Query("profession_id") profession_id: String?, @Query("hospital_id") hospital_id: String?, @Query("school_id") school_id: String?, @Query("app_id") app_id: String?, @Query("app_type") app_type: String?): Observable<BaseListObjectDto<ChuShiMaterialItemBean>>

    /**
     * @Description: 获取复试考研学校列表
     */
    @FormUrlEncoded
    @POST("/index.php/home/Retest/getSchoolList")
    fun getReTestSchool(
            @Field("page") page: Int,
            @Field("pagesize") pagesize: Int,
            @Field("search") search: String,
            @Field("profession_id") profession_id: String,
            @Field("sort") sort: String,
            @Field("two_profession_id") two_profession_id: String,
            @Field("app_id") app_id: String?,
            @Field("app_type") app_type: String?
    ): Observable<BaseObjectDto<ReTestSchoolData>>

    /**
     * @Description: 获取复试考研详情
     */
    @FormUrlEncoded
    @POST("/index.php/home/Retest/getSchoolProfessionDetail")
    fun getReTestSchoolDetail(
            @Field("school_id") school_id: String,
            @Field("profession_id") profession_id: String,
            @Field("app_id") app_id: String?,
            @Field("app_type") app_type: String?
    ): Observable<BaseObjectDto<SchoolMajorDetailData>>

    //获取某个复试院校的所有专业信息
    @GET("/index.php/home/Retest/getSchoolAllProfession")
    fun getSchoolAllMajorInfo(@Query("school_id") school_id: String, @Query("app_id") app_id: String?, @Query("app_type") app_type: String?): Observable<BaseObjectDto<SchoolMajorDetailData>>

    /**
     * @Description: 获取复试方向
     */
    @GET("/index.php/home/Retest/getDrectionList")
    fun getDirectionList(@Query("profession_id") profession_id: String, @Query("app_id") app_id: String?, @Query("app_type") app_type: String?): Observable<BaseObjectDto<ReTestDirectionBean>>
}
