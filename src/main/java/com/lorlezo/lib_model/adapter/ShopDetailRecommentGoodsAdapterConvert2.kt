package com.lorlezo.lib_model.adapter

import android.view.View
import com.lorlezo.lib_model.bean.find.Recommend
import com.lorlezo.lib_model.util.ARouterUtils

/**
 * A tap on a recommended goods opens that goods' detail page.
 */
class ShopDetailRecommentGoodsAdapterConvert2(private val item: Recommend?) : View.OnClickListener {
    override fun onClick(v: View?) {
        item?.let { ARouterUtils.goToShopDetailActivity(it.goods_id, 0, null, null, null) }
    }
}
