/*
 * Starts ARouter navigations by path for customer service, goods reviews and order details,
 * passing order fields as extras.
 */
package com.lorlezo.lib_model.arouter

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.bean.find.OrderDetailData
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.util.ARouterUtils

/**
 * Jumps used by the order list rows.
 */
object Router {

    fun goCustomSerVice() {
        ARouter.getInstance().build("/my/CustomCenterActivity").navigation()
    }

    /**
     * A reviewed order shows its review; otherwise the review screen opens for it.
     */
    fun goEvaluateGoods(goodsId: String?, goodsType: String, from: Int, order: OrderDetailData) {
        // Only the exact string "1" takes this branch; null or any other value opens the review
        // form.
        if ("1" == order.is_evaluate) {
            // Sends goodsId as given, possibly null, with type 2.
            ARouter.getInstance().build("/find/GoodsAppraiseActivity")
                    .withString("goods_id", goodsId)
                    .withInt("type", 2)
                    .withString("app_id", "".detailAppId())
                    .withString("app_type", "".detailAppType())
                    .navigation()
        } else {
            // A null goodsId or utime_str is sent as an empty string here; orderid and thumb_img
            // pass through unchanged.
            ARouter.getInstance().build("/my/AppraiseActivity")
                    .withString("order_item_order_id", order.orderid)
                    .withString("order_item_order_time", order.utime_str ?: "")
                    .withString("goods_id", goodsId ?: "")
                    .withString("order_item_goods_img", order.thumb_img)
                    .withString("goods_type", goodsType)
                    .withInt("from", from)
                    .navigation()
        }
    }

    /**
     * Hands the id unchanged to ARouterUtils.
     */
    fun goShopOrderDetail(orderId: String?) {
        ARouterUtils.goToOrderDetails(orderId)
    }
}
