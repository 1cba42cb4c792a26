/*
 * Builds the customer-service choices: a bottom list sheet with one row per CustomInfoItemBean,
 * and a centered purchase dialog. Each row's click goes to gotoCustom. Both the row icon and the
 * click action are picked from the bean's service_type, so the codes "1", "2" and "3" must mean
 * the same thing in getCustomServiceIcon and in gotoCustom.
 */
package com.lorlezo.lib_model.util

import android.app.Activity
import android.content.Context
import android.view.Gravity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.personal.CustomInfoItemBean
import com.lorlezo.lib_model.dialog.HealthShopListDialog
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.widget.bottomsheet.BottomSheet

object CustomerUtils {

    private var isShop = false

    /**
     * Shows a HealthShopListDialog centered on screen over a transparent window background; the
     * window is styled before show() is called.
     */
    fun getBuyDialog(context: Activity, goods_id: String, is_shop: String, type: String, appId: String, appType: String) {
        var dialog = HealthShopListDialog(context, goods_id, is_shop, type,appId,appType)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialog.show()
    }

    //获取bottomSheet构造器
    fun getSheetBuilder(context: Context, title: String, list: List<CustomInfoItemBean>): BottomSheet.BottomListSheetBuilder {
        val builder = BottomSheet.BottomListSheetBuilder(context)
                .setTitle(title)
        for (bean in list) {
            val icon = getCustomServiceIcon(bean.service_type)
            // The service_id becomes the row's tag, and the bubble flag is on only when is_bubble
            // is exactly "1".
            builder.addItem(icon, bean.service_title, bean.service_work_time, bean.service_id, "1" == bean.is_bubble)
        }
        builder.setIsCenter(true).setOnSheetItemClickListener { dialog, itemView, position, tag ->
            val bean = list[position]
            gotoCustom(dialog, context, bean)
        }
        return builder
    }

    /**
     * Builds the same sheet as getSheetBuilder, with the same rows and the same click handling.
     */
    fun getShopBuilder(context: Context, title: String, list: List<CustomInfoItemBean>, goodName: String, goodPrice: String, goodThumbUrl: String): BottomSheet.BottomListSheetBuilder {
        val builder = BottomSheet.BottomListSheetBuilder(context)
                .setTitle(title)
        for (bean in list) {
            val icon = getCustomServiceIcon(bean.service_type)
            builder.addItem(icon, bean.service_title, bean.service_work_time, bean.service_id, "1" == bean.is_bubble)
        }
        builder.setIsCenter(true).setOnSheetItemClickListener { dialog, itemView, position, tag ->
            val bean = list[position]
            gotoCustom(dialog, context, bean)
        }
        return builder
    }


    /**
     * Maps service_type "1", "2" and "3" to the line, phone and wx icons. Any other type gives 0,
     * which is not a resource id.
     */
    private fun getCustomServiceIcon(service_type: String): Int {
        return when (service_type) {
            "1" -> R.drawable.icon_customer_line
            "2" -> R.drawable.icon_customer_phone
            "3" -> R.drawable.icon_customer_wx
            else -> {
                0
            }
        }
    }

    fun resetLayoutParams() {
    }


    fun gotoCustom(dialog: BottomSheet, context: Context, bean: CustomInfoItemBean) {
        when (bean.service_type) {
            "1" -> {
                // This branch never dismisses the sheet; with no weixin_service it only shows the
                // busy toast and returns.
                if (checkEmpty(bean.weixin_service)) {
                    ToastUtils.showShort("客服忙碌，请稍后重试")
                    return
                }
                WxTeacherServiceUtil.goWxService(context, wxService = bean.weixin_service?:"")
            }
            "2" -> {
                dialog.dismiss()
                ToastUtils.showShort(bean.service_number.toString() + " 已复制到剪切板")
                // IntentUtils.getDialIntent opens the dialer with service_number filled in,
                // started through ActivityUtils.
                ActivityUtils.startActivity(IntentUtils.getDialIntent(bean.service_number))
            }
            "3" -> {
                dialog.dismiss()
                WxTeacherServiceUtil.showWxService(context, bean.service_wx_img_url)
            }
            else -> {
                dialog.dismiss()
            }
        }
    }

}
