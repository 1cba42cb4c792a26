/*
 * Declares the Retrofit endpoints for goods comments, purchase checks, shop info, orders, coupons
 * and course lists. Retrofit turns each abstract method into an HTTP call: @Query parameters go
 * into the URL and @Field parameters into a form-encoded body. Each method returns a cold RxJava
 * Observable, so no request is sent until a caller subscribes. Every response is parsed into
 * BaseObjectDto or BaseListObjectDto, and getAllInOneInfo leaves its payload as a Gson JsonObject
 * for the caller to read. Paths start with a slash, so Retrofit resolves them against the host of
 * the base URL and drops any path segment the base URL carries.
 */
package com.lorlezo.lib_model.service

import com.google.gson.JsonObject
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.lib_model.bean.find.GoodsAppraiseNewData
import com.lorlezo.lib_model.bean.find.OrderData
import com.lorlezo.lib_model.bean.find.OrderDetailData
import com.lorlezo.lib_model.bean.find.ShopAlreadyButData
import com.lorlezo.lib_model.bean.tiku.HealthShopListData

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Has no implementation of its own; an instance comes from Retrofit.create, which needs an RxJava
 * 2 call adapter to build the Observable return types.
 */
interface FindService {

    /**
     * 获取商品评论列表详情
     */
    @GET("/index.php/goods/GoodsComment/new_list")
    fun getAppraiseNew(
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("pagesize") pagesize: Int,
        @Query("is_shop") is_shop: String,
        @Query("goods_id") goods_id: String
    ): Observable<BaseObjectDto<GoodsAppraiseNewData>>

    /**
     * Form-encoded POST, so the six fields go in the request body, not the URL; star and img are
     * typed as strings, so callers format the rating and image value as text before the call.
     */
    @FormUrlEncoded
    @POST("/index.php/goods/GoodsComment/post")
    fun addGoodsComment(
        @Field("content") content: String,
        @Field("goods_id") goods_id: String,
        @Field("order_id") order_id: String,
        @Field("star") star: String,
        @Field("img") img: String,
        @Field("nickname") nickname: String
    ): Observable<BaseListObjectDto<Any>>

    /**
     * 查询用户是否购买过商品
     */

    @GET("/index.php/goods/order/is_buy")
    fun alreadyBuy(
        @Query("goods_id") goods_id: String?,
        @Query("property_id") property_id: String
    ): Observable<BaseObjectDto<ShopAlreadyButData>>

    /**
     *信息流
     */

    @GET("/index.php/goods/goods/healthShopListInfo")
    fun getHealthShopList(
        @Query("is_shop") is_shop: String,
        @Query("goods_id") goods_id: String,
        @Query("type") type: String,
        @Query("app_id") app_id: String?,
        @Query("app_type") app_type: String?
    ): Observable<BaseObjectDto<HealthShopListData>>

    //根据商品ID获取内容
    @GET("/index.php/goods/goods/allInOneInfo")
    fun getAllInOneInfo(@Query("goods_id") goods_id: String, @Query("is_shop") is_shop: String): Observable<BaseObjectDto<JsonObject>>

    /**
     * Pages are chosen by page and pagesize, and the reply is parsed as a list wrapper, unlike the
     * single-object wrapper of getOrderDetail.
     */
    @GET("/index.php/goods/order/orders")
    fun getOrderList(@Query("uid") uid: String, @Query("page") page: Int, @Query("pagesize") pagesize: Int): Observable<BaseListObjectDto<OrderData>>

    /**
     * The query key is orderid with no underscore, the same key pushOrder sends, not the order_id
     * that addGoodsComment uses.
     */
    @GET("/index.php/goods/order/info")
    fun getOrderDetail(@Query("orderid") orderid: String): Observable<BaseObjectDto<OrderDetailData>>

    /**
     * Every field is nullable, and Retrofit leaves out any field whose value is null, so a caller
     * can pass null for filters it does not use; the page-size key here is page_size, not
     * pagesize.
     */
    @FormUrlEncoded
    @POST("/index.php/goods/Coupon/coupons")
    fun getCouponList(@Field("amount") amount: String?, @Field("goods_id") goods_id: String?,@Field("type") type: String?,@Field("page") page: Int?,@Field("page_size") page_size: Int?): Observable<BaseListObjectDto<CouponItemBean>>

    /**
     * page and pagesize are strings here, so callers convert numbers themselves; a null
     * classify_id drops that key from the URL.
     */
    @GET("/index.php/goods/cate_vod/getMergeList")
    fun getFreeOrBoutiqueCourse(@Query("classify_id") classify_id: String?, @Query("page") page: String, @Query("pagesize") pagesize: String): Observable<BaseListObjectDto<ItemFreeOrBoutiqueCourse>>

    /**
     * All seventeen fields are non-null strings sent in the form body, so numeric values such as
     * order_amount, fee and goods_quantity must already be text; the reply payload is untyped
     * (Any).
     */
    @FormUrlEncoded
    @POST("/index.php/goods/order/put_order")
    fun pushOrder(
            @Field("uid") uid: String,
            @Field("pay_type") pay_type: String,
            @Field("service_type") service_type: String,
            @Field("type") type: String,
            @Field("is_test_order") is_test_order: String,
            @Field("goods_quantity") goods_quantity: String,
            @Field("goods_id") goods_id: String,
            @Field("goods_name") goods_name: String,
            @Field("order_amount") order_amount: String,
            @Field("discount") discount: String,
            @Field("goods_info") goods_info: String,
            @Field("valid_time") valid_time: String,
            @Field("valid_date") valid_date: String,
            @Field("is_charge") is_charge: String,
            @Field("fee") fee: String,
            @Field("addr_id") addr_id: String,
            @Field("orderid") orderid: String
    ): Observable<BaseObjectDto<Any>>


}
