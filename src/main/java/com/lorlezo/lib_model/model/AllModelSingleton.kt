/*
 * Builds and holds one model per backend service area, each wrapping a Retrofit service interface
 * created over an OkHttp client. The init blocks run in declaration order when the object is first
 * loaded, so every eagerly built model is constructed on first access to any member, not on first
 * use of that model; the lazy properties only hand back those ready instances. Default clients
 * back ordinary requests and upload clients back the upload models, while each Retrofit wrapper
 * exposes a separately named instance per service area. tkUserModel is the only model built on
 * demand, and it depends on userModel.
 */
package com.lorlezo.lib_model.model

import android.annotation.SuppressLint
import com.lorlezo.lib_model.WebConstants
import com.lorlezo.lib_model.net.OkhttpDefault
import com.lorlezo.lib_model.net.OkhttpUpload
import com.lorlezo.lib_model.net.RetrofitDefault
import com.lorlezo.lib_model.net.RetrofitUpload
import com.lorlezo.lib_model.net.RetrofitUrlDefault
import com.lorlezo.lib_model.service.FindService
import com.lorlezo.lib_model.service.IMService
import com.lorlezo.lib_model.service.MainService
import com.lorlezo.lib_model.service.TKUserService
import com.lorlezo.lib_model.service.TiKuLineService
import com.lorlezo.lib_model.service.TiKuLineUploadService
import com.lorlezo.lib_model.service.UpdateService
import com.lorlezo.lib_model.service.UploadService
import com.lorlezo.lib_model.service.UserService

@SuppressLint("StaticFieldLeak")
object AllModelSingleton{

    // Callers read each model through a get function as well as through the property.
    fun getMainModel() = mainModel
    fun getIMModel() = IMModel
    /**
     * iMModel is a second property returning the same IMModel instance under a lowercase JVM
     * getter name.
     */
    @get:JvmName("iMModel") val iMModel get() = IMModel
    fun getFindModel() = findModel
    fun getUserModel() = userModel
    fun getUserUpload() = userUpload
    fun getIMUploadModel() = IMUploadModel
    fun getPayUploadModel() = payUploadModel
    fun getIiKuLineModel() = iiKuLineModel
    fun getTiKuLineUploadModel() = tiKuLineUploadModel
    fun getTKUserModel() = tkUserModel

    /**
     * Without these JvmName overrides, each property's generated getter (getMainModel and so on)
     * would have the same JVM signature as the matching get function above and fail to compile.
     */
    @get:JvmName("mainModel") val mainModel by lazy {
        assetsModel
    }
    /**
     * Assigned in the init block below; the lazy above reads it only on first access, after init
     * has already run.
     */
    private var assetsModel: MainModel
    init{
        val okhttpClient = OkhttpDefault().okhttpDefault
        val retrofit = RetrofitDefault(okhttpClient)
        val service = retrofit.retrofit.create(MainService::class.java)
        assetsModel = MainModel(service)
    }

    /**
     * No JvmName or get function here, so Java callers reach it through the default getUpdateModel
     * getter.
     */
    val updateModel by lazy {
        UPDATE_MODEL
    }
    private var UPDATE_MODEL: UpdateModel
    init{
        val okhttpClient = OkhttpDefault().okhttpDefault
        val retrofit = RetrofitDefault(okhttpClient)
        val service = retrofit.retrofitUpdate.create(UpdateService::class.java)
        UPDATE_MODEL = UpdateModel(service)
    }



    /**
     * Built on first read, and reading it also forces userModel's lazy, so the same UserModel is
     * shared rather than duplicated.
     */
    private val tkUserModel by lazy {
        val retrofit = RetrofitDefault(OkhttpDefault().okhttpDefault)
        TKUserModel(userModel, retrofit.retrofitUser.create(TKUserService::class.java))
    }

    @get:JvmName("IMModel") val IMModel by lazy {
        IM_MODEL
    }
    private val IM_MODEL : IMModel
    init{
        val okhttpClient = OkhttpDefault().okhttpDefault
        val retrofit = RetrofitDefault(okhttpClient)
        val service = retrofit.retrofitIM.create(IMService::class.java)
        IM_MODEL = IMModel(service)
    }

    /**
     * Same IMService as IM_MODEL but on the upload client; getIMUploadModel returns
     * UPLOAD_MODEL_IM, not this.
     */
    private val IM_MODEL_UPLOAD : IMModel
    init{
        val okhttpClient = OkhttpUpload().okhttpUpload
        val retrofit = RetrofitDefault(okhttpClient)
        val service = retrofit.retrofitIM.create(IMService::class.java)
        IM_MODEL_UPLOAD = IMModel(service)
    }

    @get:JvmName("findModel") val findModel by lazy {
        FIND_MODEL
    }
    private var FIND_MODEL: FindModel
    init{
        val okhttpClient = OkhttpDefault().okhttpDefault
        val retrofit = RetrofitDefault(okhttpClient)
        // FindService is created from the retrofitPay instance, not a dedicated find instance.
        val service = retrofit.retrofitPay.create(FindService::class.java)
        FIND_MODEL = FindModel(service)
    }


    @get:JvmName("userModel") val userModel by lazy {
        USER_MODEL
    }
    private var USER_MODEL: UserModel
    init{
        val okhttpClient = OkhttpDefault().okhttpDefault
        val retrofit = RetrofitDefault(okhttpClient)
        val service = retrofit.retrofitUser.create(UserService::class.java)
        USER_MODEL = UserModel(service)
    }

    val uploadModel by lazy {
        UPLOAD_MODEL
    }
    private var UPLOAD_MODEL:UploadModel
    init{
        val okhttpClient = OkhttpUpload().okhttpUpload
        // Unlike the other upload models, this one takes its base URL explicitly from
        // WebConstants.baseUrl instead of a named instance on RetrofitUpload.
        val retrofit = RetrofitUrlDefault(okhttpClient,WebConstants.baseUrl)
        val uploadService = retrofit.retrofit.create(UploadService::class.java)
        UPLOAD_MODEL = UploadModel(uploadService)
    }
    val circleUploadModel by lazy {
        UPLOAD_MODEL_CIRCLE
    }
    private val UPLOAD_MODEL_CIRCLE:UploadModel
    init{
        val okhttpClient = OkhttpUpload().okhttpUpload
        val retrofit = RetrofitUpload(okhttpClient)
        // Each of the following upload models differs only in which RetrofitUpload instance
        // creates its UploadService: circle, user, IM or pay.
        val uploadService = retrofit.retrofit_circle.create(UploadService::class.java)
        UPLOAD_MODEL_CIRCLE = UploadModel(uploadService)
    }
    @get:JvmName("userUpload") val userUpload by lazy {
        UPLOAD_USER
    }
    private val UPLOAD_USER:UploadModel
    init{
        val okhttpClient = OkhttpUpload().okhttpUpload
        val retrofit = RetrofitUpload(okhttpClient)
        val uploadService = retrofit.retrofit_user.create(UploadService::class.java)
        UPLOAD_USER = UploadModel(uploadService)
    }
    @get:JvmName("IMUploadModel") val IMUploadModel by lazy {
        UPLOAD_MODEL_IM
    }
    private val UPLOAD_MODEL_IM:UploadModel
    init{
        val okhttpClient = OkhttpUpload().okhttpUpload
        val retrofit = RetrofitUpload(okhttpClient)
        val uploadService = retrofit.retrofit_im.create(UploadService::class.java)
        UPLOAD_MODEL_IM = UploadModel(uploadService)
    }
    @get:JvmName("payUploadModel") val payUploadModel by lazy {
        UPLOAD_MODEL_PAY
    }
    private val UPLOAD_MODEL_PAY:UploadModel
    init{
        val okhttpClient = OkhttpUpload().okhttpUpload
        val retrofit = RetrofitUpload(okhttpClient)
        val uploadService = retrofit.retrofit_pay.create(UploadService::class.java)
        UPLOAD_MODEL_PAY = UploadModel(uploadService)
    }


    /**
     * The JVM getter name keeps the iiKuLine spelling so it matches getIiKuLineModel.
     */
    @get:JvmName("iiKuLineModel") val iiKuLineModel by lazy {
        TI_KU_LINE_MODEL
    }
    private var TI_KU_LINE_MODEL: TiKuLineModel
    init{
        val okhttpClient = OkhttpDefault().okhttpDefault
        val retrofit = RetrofitDefault(okhttpClient)
        val service = retrofit.retrofitTiKuLine.create(TiKuLineService::class.java)
        TI_KU_LINE_MODEL = TiKuLineModel(service)
    }
    @get:JvmName("tiKuLineUploadModel") val tiKuLineUploadModel by lazy {
        TI_KU_LINE_UPLOAD_MODEL
    }
    private var TI_KU_LINE_UPLOAD_MODEL: TiKuLineUploadModel
    init{
        val okhttpClient = OkhttpUpload().okhttpUpload
        // Reuses the retrofitTiKuLine instance from the line model above, but on the upload client
        // and with TiKuLineUploadService.
        val retrofit = RetrofitDefault(okhttpClient)
        val service = retrofit.retrofitTiKuLine.create(TiKuLineUploadService::class.java)
        TI_KU_LINE_UPLOAD_MODEL = TiKuLineUploadModel(service)
    }

}
