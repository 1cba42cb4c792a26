package com.lorlezo.lib_model.help

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.bean.find.ItemShopPropertyBean
import com.lorlezo.lib_model.util.ADJumpUtils

/**
 * The bought-item buttons of the order lists: "去学习" opens what the item's and_url names, the
 * delivery button opens its tracking page.
 */
class BuyJumpHelper(private val activity: AppCompatActivity) {

    fun checkHaveCurrentTiKu(item: ItemShopPropertyBean) {
        item.and_url?.let { ADJumpUtils.jumpActivityNew(it, "1", activity) }
    }

    fun jumpWuLiu(url: String?) {
        ARouter.getInstance().build("/module_model/WebViewActivity")
            .withString("web_view_title", "查看物流")
            .withString("web_view_url", url ?: "")
            .navigation(activity)
    }
}
