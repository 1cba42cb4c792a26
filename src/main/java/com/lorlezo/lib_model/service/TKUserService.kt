package com.lorlezo.lib_model.service

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.linetiku.EditUserBean
import com.lorlezo.lib_model.bean.personal.RewardItemBean
import com.lorlezo.lib_model.bean.personal.RewardListBean
import com.lorlezo.lib_model.bean.personal.UserDepartmentVo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Description: 用户中心（一键登录、邮箱找回密码、奖励中心、代理邀请、科室）; the SMS and password
 * calls TKUserModel makes go through UserService.
 */
interface TKUserService {

    @FormUrlEncoded
    @POST("index.php/user/StartUp/login")
    fun loginOnClick(@Field("uuid") uuid: String,
                     @Field("token_one_click") token: String,
                     @Field("login_type") login_type: String,
                     @Field("last_app") last_app: String): Observable<BaseObjectDto<EditUserBean>>

    @FormUrlEncoded
    @POST("/index.php/user/StartUp/sendEmailVerify")
    fun getEmailCode(@Field("email") email: String): Observable<BaseObjectDto<String>>

    @FormUrlEncoded
    @POST("/index.php/user/StartUp/checkEmail")
    fun checkUserEmail(@Field("email") email: String, @Field("type") type: String): Observable<BaseObjectDto<Any>>

    @FormUrlEncoded
    @POST("/index.php/user/StartUp/emailSavePassword")
    fun passEmailFindPwd(@Field("email") email: String,
                         @Field("password") password: String,
                         @Field("code") code: String): Observable<BaseObjectDto<Any>>

    @GET("/index.php/user/Reward/goodsList")
    fun getRewardGoodsList(@Query("app_id") app_id: String, @Query("app_type") app_type: String): Observable<BaseObjectDto<RewardListBean>>

    @GET("/index.php/user/Reward/info")
    fun getRewardInfo(@Query("id") id: String,
                      @Query("service_id") service_id: String,
                      @Query("reward_type") reward_type: String,
                      @Query("app_id") app_id: String,
                      @Query("app_type") app_type: String): Observable<BaseObjectDto<RewardItemBean>>

    @GET("/index.php/user/StartUp/getDepartment")
    fun getUserDepartment(@Query("app_id") app_id: String,
                          @Query("app_type") app_type: String,
                          @Query("big_user_id") big_user_id: String): Observable<BaseListObjectDto<UserDepartmentVo>>

    @GET("/index.php/user/Agent/invitationList")
    fun getAgentInvitationPersonList(@Query("app_id") app_id: String,
                                     @Query("app_type") app_type: String,
                                     @Query("page") page: Int,
                                     @Query("pagesize") pagesize: Int): Observable<BaseListObjectDto<Any>>

    @GET("/index.php/user/Agent/classInvitationList")
    fun getAgentClassInvitationPersonList(@Query("app_id") app_id: String,
                                          @Query("app_type") app_type: String,
                                          @Query("page") page: Int,
                                          @Query("pagesize") pagesize: Int): Observable<BaseListObjectDto<Any>>
}
