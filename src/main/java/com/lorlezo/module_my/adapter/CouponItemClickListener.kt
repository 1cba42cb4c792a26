/*
 * Handles clicks on a coupon goods list by reading the CouponGoods item at the clicked position.
 * Items with type "1" open the course shop detail screen, with null fields passed as empty
 * strings. Any other type opens the generic shop detail route with is_shop "0".
 */
package com.lorlezo.module_my.adapter

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorlezo.lib_model.bean.find.CouponGoods
import com.lorlezo.lib_model.util.ARouterUtils

object CouponItemClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter must hold CouponGoods items; any other item type makes this cast throw.
        var data = adapter.data[position] as CouponGoods
        if ("1" == data.type) {
            ARouterUtils.goToCourseShopDetailActivity(
                data.cate_id ?: "",
                data.courseName ?: "",
                data.goods_id ?: "",
                appId = data.app_id ?: "", appType = data.app_type ?: "", qttId = data.qtt_service_ids
            )
        } else {
            ARouter.getInstance()
                .build("/find/ShopDetailActivity")
                .withString("goods_id", data.goods_id)
                .withString("is_shop", "0")
                .navigation()
        }
    }
}
