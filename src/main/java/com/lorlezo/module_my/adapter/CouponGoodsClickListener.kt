/*
 * Casts the clicked row of any BaseQuickAdapter to CouponGoods and routes it through ARouterUtils.
 * As an object, one shared instance serves every list it is attached to. Null string fields are
 * sent as empty strings, except where a route takes the nullable value itself.
 */
package com.lorlezo.module_my.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.CouponGoods
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.ARouterUtils

/**
 * Opens the goods of a coupon: the H5 page, the course shop detail or the shop detail.
 */
internal object CouponGoodsClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        // The adapter is asserted non-null, and data[position] is cast to CouponGoods, so this
        // listener must only be set on adapters whose data holds CouponGoods.
        adapter!!.let { adapterr ->
            (adapterr.data[position] as CouponGoods).run {
                // Elvis binds tighter than ==, so a null is_qtt() is compared as "0". The H5 route
                // needs both "1" and a non-empty qtt_url; for example, is_qtt "1" with an empty
                // url falls through to the type check.
                if ("1" == is_qtt() ?: "0" && qtt_url.checkNotEmpty()) {
                    // Uses the app id and type of the current question bank rather than the item's
                    // own, and passes "0" as the last argument.
                    ARouterUtils.gotoQuantitonH5(qtt_url
                            ?: "", TiKuOnLineHelper.getCurrentAppId() ?: "", TiKuOnLineHelper.getCurrentAppType() ?: "", goods_id ?: "", "0")
                } else {
                    // Any type other than "1", including null, goes to the plain shop detail
                    // branch.
                    if ("1" == type) {
                        // The item's app_id and app_type pass through detailAppId and
                        // detailAppType before routing; false and null are fixed arguments.
                        ARouterUtils.goToCourseShopDetailActivity(cate_id ?: "",
                                courseName ?: "",
                                goods_id ?: "",
                                false,
                                null,
                                app_id?.detailAppId() ?: "",
                                app_type.detailAppType() ?: "",
                                qtt_service_ids)
                    } else {
                        // With no goods_id the click does nothing.
                        goods_id?.let {
                            ARouterUtils.goToShopDetailActivity(it, 0, app_id, app_type, qtt_service_ids)
                        }
                    }
                }
            }
        }

    }
}
