/*
 * Binds the retest home entries: each row shows its show_img image and, depending on status,
 * either a right arrow icon or a hint text. A click on an open row (status "1") from a logged-in
 * user opens a target chosen only by the row's layout position. appId and appType are stored
 * through setAppIdType and passed to every route.
 */
package com.lorlezo.module_fushi.adapter

import android.widget.ImageView
import android.widget.RelativeLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.fushi.ReTestHomeItemData
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_fushi.R

class ReTestHomeAdapter : BaseQuickAdapter<ReTestHomeItemData, BaseViewHolder>(R.layout.adapter_fushi_home) {

    /**
     * These start empty and are sent as route extras as they stand, so setAppIdType must run
     * before clicks for the routes to carry real values.
     */
    var appId = ""
    var appType = ""

    fun setAppIdType(appId: String, appType: String) {
        this.appId = appId
        this.appType = appType
    }

    /**
     * Status "1" and any other value give right_icon and right_hint_info opposite flags, so the
     * row shows one of the two.
     */
    override fun convert(helper: BaseViewHolder, item: ReTestHomeItemData?) {
        if ("1" == item?.status) {
            helper.setGone(R.id.right_icon, true)
            helper.setGone(R.id.right_hint_info, false)
        } else {
            helper.setGone(R.id.right_icon, false)
            helper.setGone(R.id.right_hint_info, true)
        }
        val url = item?.show_img
        Glide.with(helper.itemView).load(url).into(helper.getView<ImageView>(R.id.iv_bg))
        // Night-mode styling is applied to the image view on every bind, right after the Glide
        // load is started.
        helper.getView<ImageView>(R.id.iv_bg).applyNightMode()
        helper.getView<RelativeLayout>(R.id.item_view).clickWithTrigger {
            //根据接口判断是否开放 item 的位置
            if ("1" == item?.status) {
                // The destination depends on the holder's layout position, not the item's data.
                // Reordering the list changes where each row leads, and positions beyond 3 do
                // nothing. Every branch also requires a logged-in user, and otherwise does
                // nothing.
                when (helper.layoutPosition) {
                    0 -> {
                        //跳转学校列表
                        if (UserUtils.isLogin()) {
                            ARouter.getInstance().build("/module_fushi/SchoolListActivity")
                                    .withString("major_id", "")
                                    .withString("where_from", "school_detail")
                                    .withBoolean("autoGetFocusable", false)
                                    .withString("app_id", appId)
                                    .withString("app_type", appType)
                                    .navigation()
                        }
                    }
                    1 -> {
                        if (UserUtils.isLogin()) {
                            ARouter.getInstance().build("/module_fushi/ChuShiCJActivity")
                                    .withString("app_id", appId)
                                    .withString("app_type", appType)
                                    .navigation()
                        }
                    }
                    2 -> {
                        if (UserUtils.isLogin()) {
                            // A null and_url skips the jump; otherwise the URL goes to ADJumpUtils
                            // with "1" and the adapter context.
                            item?.and_url?.let { ADJumpUtils.jumpActivityNew(it, "1", mContext) }
                        }
                    }
                    3 -> {
                        if (UserUtils.isLogin()) {
                            ARouter.getInstance().build("/module_tiku/DispensingNewsActivity")
                                    .withString("app_id", appId)
                                    .withString("app_type", appType)
                                    .navigation()
                        }
                    }
                }
            }
        }
    }
}
