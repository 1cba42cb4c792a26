package com.lorlezo.lib_model.model

import com.google.gson.JsonObject
import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.NextPageWrapper
import com.lorlezo.lib_model.bean.comment.CommentData
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse
import com.lorlezo.lib_model.bean.find.AddOrderData
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.lib_model.bean.find.DeliveryPriceBean
import com.lorlezo.lib_model.bean.find.ItemShopPropertyBean
import com.lorlezo.lib_model.bean.find.OrderAddressData
import com.lorlezo.lib_model.bean.find.OrderDetailData
import com.lorlezo.lib_model.bean.find.ShopAlreadyButData
import com.lorlezo.lib_model.bean.find.ShopHomeTabData
import com.lorlezo.lib_model.bean.find.ShopTypeBean
import com.lorlezo.lib_model.bean.personal.EditOrderAddressBean
import com.lorlezo.lib_model.bean.personal.GoodsOfflineResult
import com.lorlezo.lib_model.bean.personal.MyOrderFlowBean
import com.lorlezo.lib_model.bean.tiku.TextBooksBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.service.TiKuLineService
import com.lorlezo.lib_model.util.UserUtils

import io.reactivex.Observable

import java.util.ArrayList

class TiKuLineModel constructor() {

    /**
     * The service is fetched through a SingletonHolder keyed by the host string. Every call in
     * this class goes through the one instance built for BuildConfig.Online_AppletHost. A
     * different base URL would need a different key passed to getInstance.
     */
    private val mService: TiKuLineService =
        object : SingletonHolder<TiKuLineService, String>(
                object : Function1<String?, TiKuLineService> {
                    override fun invoke(url: String?): TiKuLineService {
                        // The `!!` makes a null host fail here with a NullPointerException, when
                        // the service is first built, rather than later inside the creator.
                        return ServiceCreator.createByUrl(baseUrl = url!!,
                                TiKuLineService::class.java)
                    }
                }) {}.getInstance(BuildConfig.Online_AppletHost)


    /**
     * 产品详情
     * @param goodsID String：商品ID
     * @param service_id String?：不输入默认拉取平台默认客服
     * @param isShop String
     * @param appId String?：当前使用者appID，login API 返回
     * @param appType String?：当前使用者appType，login API返回
     * @param im_id String
     */
    fun getGoodsDetail(
            goodsID : String,
            service_id : String?,
            isShop : String,
            appId : String?,
            appType : String?,
            im_id : String
    ): Observable<JsonObject> {
        // Every method that uses flatMap passes each raw service response to a mapper, which
        // returns the Observable the caller subscribes to. The emitted type is whatever that
        // mapper produces, not the service's own response type.
        return mService.getGoodsDetail(goodsID, service_id, isShop, appId, appType, im_id).flatMap(GetGoodsDetailMapper)
    }



    /**
     * 获取产品属性
     * @param goods_id String：商品ID
     * @param is_shop String
     * @param service_id String：客服id
     * @param im_id String
     * @param app_id String?：当前使用者appID，login API 返回
     * @param app_type String?：当前使用者appType，login API返回
     */
    fun getShopJumpList(
            goods_id: String?,
            is_shop: String?,
            service_id: String?,
            im_id: String?,
            app_id : String?,
            app_type : String?
    ): Observable<List<ItemShopPropertyBean>> {
        // The arguments are passed by name, so the service's parameter names, not their order,
        // must match the names used here. Any of them may be null.
        return mService.getShopJumpList(goods_id = goods_id, is_shop = is_shop, service_id = service_id, im_id = im_id,app_id = app_id, app_type = app_type).flatMap( GetShopJumpListMapper)
    }




    /**
     * 根据订单号获取产品属性
     * @param orderid String：订单ID
     */
    fun getShopJumpListByOrder(orderid: String?): Observable<List<ItemShopPropertyBean>> {
        return mService.getShopJumpListByOrder(orderid).flatMap( GetShopJumpListByOrderMapper)
    }


    /**
     * 根据appId、appType获取appId、appType同级的产品分类
     * @param appId String：应用ＩＤ（例如：4）
     * @param appType String：应用类型（例如：2）
     */
    fun getShopCateGoods(appId : String,appType : String?): Observable<ArrayList<ShopHomeTabData>> {
        // appType may be null while appId is always required. The categories returned are those at
        // the same level as that app id and type.
        return mService.getShopCateGoods(appId, appType).flatMap(GetShopCateGoodsMapper)
    }

    /**
     * 根据app_types获取产品分类
     * @param app_types String：'':当前流量包下所有产品线, 1:智能学习;2：解密高考;3: 自考本科;
     */
    fun getShopCateList(app_types: String?): Observable<ArrayList<ShopTypeBean>> {
        // An empty app_types string asks for every product line in the current package.
        return mService.getShopCateList(app_types).flatMap(GetShopCateListMapper)
    }

    /**
     * 获取邮寄价格
     * @param goods_id String：商品ID
     * @param address String：收货地址
     * @param goods_info String：商品ID
     */
    fun getDeliveryPrice(goods_id: String, address: String, goods_info: String): Observable<DeliveryPriceBean> {
        // All three values are required, and delivery price is computed from the goods, the
        // address and goods_info together.
        return mService.getDeliveryPrice(goods_id, address, goods_info).flatMap( GetDeliveryPriceMapper)
    }

    /**
     * 判断是否购买
     * @param goods_id String：商品ID
     * @param property_id String
     * @param user_id String?：当前使用者userid，login API 返回
     * @param app_id String?：当前使用者app_id，login API 返回
     * @param app_type String?：当前使用者app_type，login API返回
     */
    fun alreadyBuy(goods_id: String, property_id: String, user_id: String?,app_id : String?,app_type : String?): Observable<ShopAlreadyButData> {
        // user_id, app_id and app_type may be null. goods_id and property_id must be present.
        return mService.alreadyBuy(goods_id, property_id, user_id,app_id, app_type).flatMap( AlreadyBuyMapper)
    }

    /**
     * 根据订单号获取订单流程
     * @param orderid String：订单ID
     * @param app_type String：当前使用者app_type，login API返回
     * @param app_id String：当前使用者app_id，login API返回
     */
    fun getOrderHistory(orderid: String, app_type: String, app_id: String): Observable<ArrayList<MyOrderFlowBean>> {
        return mService.getOrderHistory(orderid, app_type, app_id).flatMap(GetOrderHistoryMapper)
    }

    /**
     * 获取个人订单
     * @param type String：（1: 待付款;2：待发货;3：待收货 ; 4. 待评价, 5: 退款处理中 6：退款/售后; 7：全部 ）
     * @param page String：页码
     * @param pagesize String：页容量
     */
    fun getOrderList(type: String, page: String, pagesize: String): Observable<NextPageWrapper<OrderDetailData>> {
        // page and pagesize are strings here. type chooses the order status filter, with 7 meaning
        // all orders.
        return mService.getOrderList(type, page, pagesize).flatMap(GetOrderListMapper)
    }

    /**
     * 获取订单详情
     * @param order_id String：订单ID
     */
    fun getOrderDetail(order_id: String): Observable<OrderDetailData> {
        return mService.getOrderDetail(order_id).flatMap(GetOrderDetailMapper)
    }

    /**
     * 重新激活订单
     * @param order_id String：订单ID
     * @param pay_type String：支付方式
     */
    fun getOrderActive(order_id: String, pay_type: String): Observable<AddOrderData> {
        // This re-activates an existing order with the given payment type, and the mapper produces
        // the same AddOrderData shape as addOrder.
        return mService.getOrderActive(order_id, pay_type).flatMap(GetOrderActiveMapper)
    }

    /**
     * 删除订单
     * @param order_id String：订单ID
     */
    fun deleteOrder(order_id: String): Observable<Any> {
        // The explicit <Any> type argument fixes the emitted type, so the result matches the
        // declared Observable<Any>.
        return mService.deleteOrder(order_id).flatMap<Any>(DeleteOrderMapper)
    }

    /**
     * 线下-获取线下点
     * @param goods_id String：商品ID
     */
    fun getGoodsOffLineMode(goods_id: String): Observable<GoodsOfflineResult> {
        return mService.getGoodsOffLineMode(goods_id).flatMap( GetGoodsOffLineModeMapper)
    }

    /**
     * 获取订单地址列表
     * @param order_id String：订单ID
     */
    fun getOrderAddressList(order_id: String): Observable<OrderAddressData> {
        return mService.getOrderAddressList(order_id).flatMap(GetOrderAddressListMapper)
    }

    /**
     * 获取不同类别的产品列表(精品课和公益课列表)
     * @param classify_id String：（4: 精品课, 9: 公益课）
     * @param page String：页码
     * @param pageSize String：页容量
     */
    fun getFreeOrBoutiqueCourse(classify_id: String, page: String, pageSize: String): Observable<List<ItemFreeOrBoutiqueCourse>> {
        // This call is also passed by name. classify_id selects the list, for example 4 for
        // boutique courses and 9 for free courses.
        return mService.getFreeOrBoutiqueCourse(classify_id = classify_id, page = page, pageSize = pageSize).flatMap( GetFreeOrBoutiqueCourseMapper)
    }

    /**
     * There is no mapper here, so callers receive the BaseListObjectDto wrapper as returned by the
     * service and must unwrap the list themselves.
     */
    fun getUserAddressList(): Observable<BaseListObjectDto<AddressData>> {
        return mService.getUserAddressList()
    }

    /**
     * 删除地址
     * @param addr_id String：主键id
     */
    fun deleteAddress(addr_id: String): Observable<Any> {
        return mService.deleteAddress(addr_id).flatMap( DeleteAddressMapper)
    }

    /**
     * 保存或编辑用户地址
     * @param addr_name String：收件人
     * @param addr_mobile String：收件人手机
     * @param addr_province String：收件地址->省名
     * @param province_id String：收件地址->省id
     * @param addr_city String：收件地址->市名
     * @param city_id String：收件地址->市id
     * @param addr_region String：收件地址->县名
     * @param region_id String：收件地址->县id
     * @param addr_detail String：收件地址->详细地址
     * @param addr_code String：收件地址->邮政编码
     * @param default String：是否设置为默认（isnot_reset || '0'）
     * @param addr_id String：默认： 空 （addr_id为空时新增地址，否则编辑地址）
     */
    fun addOrEditUserAddress(addr_name: String, addr_mobile: String, addr_province: String,
                             province_id: String, addr_city: String, city_id: String, addr_region: String,
                             region_id: String, addr_detail: String, addr_code: String, default: String, addr_id: String): Observable<BaseObjectDto<String>> {
        // Returned without a mapper, so the caller gets the BaseObjectDto<String> wrapper
        // directly. An empty addr_id adds a new address, and any other value edits that address.
        return mService.addOrEditUserAddress(addr_name, addr_mobile, addr_province, province_id, addr_city, city_id, addr_region, region_id, addr_detail, addr_code, default, addr_id)
    }

    /**
     * 设置默认
     * @param addr_id String：主键id
     */
    fun setDefaultAddress(addr_id: String): Observable<BaseListObjectDto<Any>> {
        // Returned without a mapper, so callers handle the BaseListObjectDto<Any> wrapper
        // themselves.
        return mService.setDefaultAddress(addr_id)
    }

    /**
     * 修改订单信息
     * @param goods_id String?： 产品id
     * @param orderid String?：订单id
     * @param address String?：地址名称
     */
    fun editOrderAddress(goods_id: String?, orderid: String?, address: String?): Observable<EditOrderAddressBean> {
        // All three arguments may be null and are passed to the service as they are.
        return mService.editOrderAddress(goods_id, orderid, address).flatMap(EditOrderAddressMapper)
    }

    /**
     * 获取默认地址
     */
    fun getDefaultAddress(): Observable<BaseObjectDto<AddressData>> {
        // Returned without a mapper, so callers receive the BaseObjectDto wrapper around the
        // default address.
        return mService.getDefaultAddress()
    }

    /**
     * 创建订单
     * @param pay_type String：支付方式
     * @param service_type String?：是否体验
     * @param type String： 'en'：  订单环境类型
     * @param is_test_order String： 是否模拟下单
     * @param goods_quantity String：购买数量
     * @param goods_id String：产品ID
     * @param goods_name String：产品名称
     * @param order_amount String：购买价格
     * @param discount String：是否打折
     * @param goods_info String：如果是组合商品，则产品信息JSON。格式[{"goods_info":"课程1"，”validity_info_id“：3 }]
     * @param valid_time String：如果是时间模式，则有效时间
     * @param valid_date String：如果是时间点模式，则有效时间点
     * @param is_charge String：是否收取邮费
     * @param fee String：收取邮费价格
     * @param addr_id String：邮寄地址ID
     * @param grounp_rule String：是否拼团
     * @param coupon String：优惠券值
     * @param user_code String：优惠码
     * @param code_discount String：优惠码折扣
     * @param code_user_id String：使用了折扣码的用户ID
     * @param goods_rebate_mony String：购物返利
     * @param offline_coupons String：线下团体券码
     * @param address String：收货地址
     * @param coupon_receive_id String：优惠券记录id
     * @param input_name String：自定义输入参数名称
     * @param input_code String：自定义输入参数内容
     * @param app_id String?：当前使用者app_id，login API 返回
     * @param app_type String?：当前使用者app_type，login API返回
     */
    fun addOrder(pay_type: String, service_type: String?, type: String, is_test_order: String, goods_quantity: String,
                 goods_id: String, goods_name: String, order_amount: String, discount: String,
                 goods_info: String, valid_time: String, valid_date: String, is_charge: String, fee: String,
                 addr_id: String, grounp_rule: String, coupon: String, user_code: String, code_discount: String,
                 code_user_id: String, goods_rebate_mony: String, offline_coupons: String,
                 address: String, coupon_receive_id: String?,
                 input_name: String?, input_code: String?, app_id: String?, app_type: String?,market_id : String?,group_activity_id: String?
    ): Observable<AddOrderData> {
        // The first argument to the service is the user id, looked up through UserUtils with the
        // app id after detailAppId has been applied to it, so a caller never passes the user id
        // itself. In the fifth position the service always receives the literal "0", whatever the
        // caller passes. All other arguments are forwarded in the order shown. The order of the
        // service's parameters must match this list, since they are passed by position.
        return mService.addOrder(UserUtils.getUserIDByAppId(detailAppId(app_id)), pay_type,service_type, type, "0", goods_quantity, goods_id, goods_name,
                order_amount, discount, goods_info, valid_time, valid_date, is_charge,fee, addr_id, grounp_rule, coupon, user_code,code_discount, code_user_id, goods_rebate_mony
                , offline_coupons, address, coupon_receive_id,input_name, input_code, app_id, app_type,market_id,group_activity_id).flatMap( AddOrderMapper)
    }

    /**
     * 获取讲义章节信息
     * @param app_id String?：当前使用者appID，login API 返回
     * @param app_type String?：当前使用者appType，login API返回
     * @param sheet_id String：所属章id(传后调用第二个结构)
     */
    fun getLectureChapter( app_id : String?,app_type : String?, sheet_id: String?): Observable<TextBooksBean> {
        // When sheet_id is supplied, the service returns the second structure described in the
        // documentation for this method.
        return mService.getLectureChapter(app_id, app_type,sheet_id).flatMap( GetLectureChapterMapper )
    }


    /**
     * 讲义收藏
     * @param lecture_id String?：讲义ID
     * @param app_id String?：当前使用者appID，login API 返回
     * @param app_type String?：当前使用者appType，login API返回
     */
    fun setLectureCollection( lecture_id: String?, app_id : String?,app_type : String?): Observable<BaseDto> {
        return mService.setLectureCollection(lecture_id, app_id,app_type).flatMap( SetLectureCollectionMapper )
    }

    /**
     * 获取题目、讲义评论列表
     * @param lecture_id String：主键id
     * @param is_type String：讲义状态（不传为解析一级评论 ，传为解析二级评论）
     * @param page String：分页（从1开始）
     * @param pagesize String：页面加载量
     */
    fun getQuestionCommentListInfo(lecture_id: String?, is_type: String?, page: String, pagesize: String
    ): Observable<CommentData> {
        // When is_type is null the first-level comments are requested, otherwise the second-level
        // ones. page starts at 1.
        return mService.getQuestionCommentListInfo(lecture_id, is_type, page, pagesize).flatMap( GetQuestionCommentListInfoMapper  )
    }

    /**
     * 添加题目在评论
     * @param lecture_id String：文章ID
     * @param comment_id String：一级评论ID
     * @param to_user_id String：被评论人ID
     * @param content String：评论内容
     * @param img_url String：评论图片
     * @param province String：省
     * @param city String：市
     * @param xian String：区县
     * @param user_id String：登录用户的ID
     */
    fun addNewLectureComment(lecture_id: String?, comment_id: String, to_user_id: String, content: String, img_url: String
                             , province: String, city: String, xian: String, user_id: String): Observable<Any> {
        // The image string goes through ConvertImgUtils.formatUploadImg before it is sent, so
        // callers pass img_url in its raw form rather than the upload format.
        return mService.addNewLectureComment( lecture_id,comment_id, to_user_id, content, ConvertImgUtils.formatUploadImg(img_url), province, city, xian, user_id)
                .flatMap(AddNewLectureCommentMapper )
    }

    /**
     * 获取评论ID列表信息
     * @param comment_id String：评论id
     * @param app_id String：当前使用者appID，login API 返回
     * @param app_type String：当前使用者appType，login API返回
     * @param page Int：页码
     * @param pagesize Int：页容量
     */
    fun getCommentIdListInfo(comment_id: String, app_id: String, app_type: String, page: Int, pagesize: Int
    ): Observable<CommentData> {
        // Unlike the other paging calls here, page and pagesize are Ints and are passed through
        // unchanged.
        return mService.getCommentIdListInfo(comment_id, app_id, app_type, page, pagesize).flatMap( GetCommentIdListInfoMapper )
    }

    /**
     * 点赞评论（解析）
     * @param comment_id String：评论id
     */
    fun diggLectureComment(comment_id: String): Observable<Any> {
        return mService.diggLectureComment(comment_id).flatMap( DiggLectureCommentMapper)
    }

    /**
     * 反对某条评论（解析）
     * @param comment_id String：评论id
     */
    fun opposLectureComment(comment_id: String): Observable<ArrayList<Any>> {
        return mService.opposLectureComment(comment_id).flatMap( OpposLectureCommentMapper )
    }

    /**
     * 删除评论（解析）
     * @param comment_id String：评论id
     * @param user_id String：用户user_id
     */
    fun deleteLectureComment(comment_id: String, user_id: String): Observable<Any> {
        // The service takes user_id before comment_id, the reverse of this method's own parameter
        // order. Swapping them here would send each value under the other's name.
        return mService.deleteLectureComment(user_id, comment_id).flatMap<Any>(DeleteLectureCommentMapper)
    }

}
