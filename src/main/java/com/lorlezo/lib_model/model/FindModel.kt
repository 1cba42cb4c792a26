/*
 * Wraps each FindService call so that callers get an Observable of the unwrapped payload type
 * instead of the service's raw response object. Every method passes its arguments unchanged to the
 * service method of the same name. It then flatMaps each emitted response through
 * WebManager.flatResult, and the Observable that call returns supplies the items the caller sees.
 * The class keeps no state beyond the injected service, so its methods can be called in any order.
 */
package com.lorlezo.lib_model.model

import com.google.gson.JsonObject
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.lib_model.bean.find.GoodsAppraiseNewData
import com.lorlezo.lib_model.bean.find.OrderDetailData
import com.lorlezo.lib_model.bean.find.ShopAlreadyButData
import com.lorlezo.lib_model.bean.tiku.HealthShopListData
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.service.FindService
import io.reactivex.Observable

/**
 * The caller supplies the service, and the model never creates or replaces it.
 */
class FindModel (private val mService: FindService){
    
    fun getOrderDetail(order_id: String): Observable<OrderDetailData> {
        return mService.getOrderDetail(order_id).flatMap { baseObjectDto -> WebManager.flatResult(baseObjectDto) }
    }

    fun addGoodsComment(content: String,goods_id: String,order_id: String,star : String,img: String,nickname: String): Observable<Any> {
        return mService.addGoodsComment(content,goods_id,order_id,star,img,nickname).flatMap { baseObjectDto -> WebManager.flatResult(baseObjectDto) }
    }

    /**
     * goods_id may be null and is passed to the service as null, while property_id is required.
     */
    fun alreadyBuy(goods_id: String?, property_id: String): Observable<ShopAlreadyButData> {
        return mService.alreadyBuy(goods_id, property_id).flatMap { baseObjectDto -> WebManager.flatResult(baseObjectDto) }
    }

    fun getFreeOrBoutiqueCourse(classify_id: String, page: String, pageSize: String): Observable<MutableList<ItemFreeOrBoutiqueCourse>>{
        return mService.getFreeOrBoutiqueCourse(classify_id, page, pageSize).flatMap { baseObjectDto -> WebManager.flatResult(baseObjectDto) }
    }

    /**
     * Paging here takes Int values, whereas getFreeOrBoutiqueCourse takes page and pageSize as
     * strings.
     */
    fun getAppraiseNew(type: String, page: Int, pagesize: Int, is_shop: String, goods_id: String): Observable<GoodsAppraiseNewData> {
        return mService.getAppraiseNew(type, page, pagesize, is_shop, goods_id).flatMap { baseObjectDto -> WebManager.flatResult(baseObjectDto) }
    }

    fun getHealthShopList(is_shop: String, goods_id: String, type: String, appId: String?, appType: String?): Observable<HealthShopListData> {
        return mService.getHealthShopList(is_shop, goods_id, type, appId, appType).flatMap { baseObjectDto -> WebManager.flatResult(baseObjectDto) }
    }

    /**
     * Every parameter is nullable, including the paging values, and each one is forwarded as
     * given, null included.
     */
    fun getCouponList(amount: String?, goods_id: String?, type: String?, page: Int?, page_size: Int?): Observable<MutableList<CouponItemBean>> {
        return mService.getCouponList(amount, goods_id, type, page, page_size).flatMap { baseObjectDto -> WebManager.flatResult(baseObjectDto) }
    }

    /**
     * The payload stays an untyped Gson JsonObject, so callers must read its fields by name
     * themselves.
     */
    fun getAllInOneInfo(goods_id: String, is_shop: String): Observable<JsonObject> {
        return mService.getAllInOneInfo(goods_id, is_shop).flatMap { baseObjectDto -> WebManager.flatResult(baseObjectDto) }
    }

}
