/*
 * Binds followed-user rows: the avatar through Glide, time and nickname as text, night-mode
 * dimming, the official badge, and a row click that opens the user's home page. Each bind sets
 * every view state it touches in all cases, which recycled rows depend on.
 */
package com.lorlezo.module_my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.personal.MyFollowData
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.module_my.R

class MyFollowAdapter : BaseQuickAdapter<MyFollowData, BaseViewHolder>(R.layout.adapter_my_follow) {

    override fun convert(helper: BaseViewHolder, item: MyFollowData?) {
        // The avatar is loaded on every bind, and a null item passes a null model to Glide.
        Glide.with(mContext)
            .load(item?.avatar)
            .apply(GlideHelp.defaultOptions())
            .into(helper.getView<ImageView>(R.id.adapter_my_follow_user_icon))
        // ctime is shown exactly as received, with no formatting here.
        helper.setText(R.id.adapter_my_follow_time, item?.ctime)
        // Alpha is set in both branches, so a recycled row does not keep the dimming from an
        // earlier night-mode state; both the avatar and the badge are dimmed to half.
        if (NightModeUtil.isNightMode()) {
            helper.setAlpha(R.id.adapter_my_follow_user_icon, 0.5f)
            helper.setAlpha(R.id.iv_official, 0.5f)
        } else {
            helper.setAlpha(R.id.adapter_my_follow_user_icon, 1f)
            helper.setAlpha(R.id.iv_official, 1f)
        }
        val nickNameTv = helper.getView<TextView>(R.id.my_follow_user_name)
        nickNameTv.text = item?.nickname
        // A new listener replaces the old one on each bind, so a recycled row never opens the
        // previous user's page.
        helper.getView<RelativeLayout>(R.id.adapter_my_follow_item).setOnClickListener {
            // A click on a row without a user_id does nothing.
            item?.user_id?.let { it1 -> ARouterUtils.goToUserHomeActivity(toUserID = it1) }
        }
        // The badge is shown for official users and hidden otherwise, so a recycled row does not
        // keep the state it had before.
        if (item?.is_official() == "1") {
            helper.getView<ImageView>(R.id.iv_official).visibility = View.VISIBLE
        } else {
            helper.getView<ImageView>(R.id.iv_official).visibility = View.GONE
        }
    }

}
