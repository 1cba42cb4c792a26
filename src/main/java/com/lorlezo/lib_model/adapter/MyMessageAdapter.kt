/*
 * Binds message rows with the avatar, time, name, title and content, plus a "go" link whose label
 * depends on t_type. For known types the link is shown and the content is capped at 4 lines. Type
 * "10" and any unknown type hide the link and allow up to 1000 lines. Taps on the link and on the
 * whole row are throttled and passed to consumer objects, which receive the item, this adapter and
 * the holder.
 */
package com.lorlezo.lib_model.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.NightModeUtil

import java.util.concurrent.TimeUnit

class MyMessageAdapter : BaseQuickAdapter<HomeMessageItemBean, BaseViewHolder>(R.layout.adapter_my_message) {

    /**
     * Optional callbacks that stay null until the owner assigns them. The click consumers get this
     * adapter, so they can reach these callbacks.
     */
    var toCommentClick: ((HomeMessageItemBean) -> Unit)? = null
    var toDetailsClick: ((HomeMessageItemBean) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: HomeMessageItemBean?) {
        // For a null item nothing is bound, and the row keeps whatever the recycled holder last
        // showed.
        if (item != null) {
            Glide.with(mContext).load(item.avatar).apply(GlideHelp.defaultOptions()).into(helper.getView<ImageView>(R.id.adapter_my_message_civ))
            // In night mode the avatar is drawn at half opacity.
            helper.setAlpha(R.id.adapter_my_message_civ, if (NightModeUtil.isNightMode()) 0.5f else 1f)
            helper.setText(R.id.adapter_system_message_time, item.create_at)
            helper.setText(R.id.adapter_my_message_name, item.nickname)
            helper.setText(R.id.adapter_my_message_reply, item.title)
            helper.setText(R.id.adapter_my_message_content, item.content)
            // Link visibility and the 4-line limit are reset on every bind, because the branch
            // below may change them for this item.
            helper.setVisible(R.id.adapter_my_message_detail_layout, true)
            helper.getView<TextView>(R.id.adapter_my_message_content).maxLines = 4
            helper.getView<TextView>(R.id.adapter_my_message_go).visibility = View.VISIBLE
            // t_type is compared as a string. A null or unlisted value falls through to the else
            // branch.
            when (item.t_type) {
                "1" -> helper.setText(R.id.adapter_my_message_go, mContext.resources.getString(R.string.check_the_original_question))
                "2" -> helper.setText(R.id.adapter_my_message_go, mContext.resources.getString(R.string.check_experience))
                "4" -> helper.setText(R.id.adapter_my_message_go, "查看帖子")
                "5" -> helper.setText(R.id.adapter_my_message_go, mContext.resources.getString(R.string.check_video))
                "3" -> helper.setText(R.id.adapter_my_message_go, mContext.resources.getString(R.string.check_answer_questions))
                "9" -> helper.setText(R.id.adapter_my_message_go, mContext.resources.getString(R.string.message_goto_course_live))
                "6" -> helper.setText(R.id.adapter_my_message_go, mContext.resources.getString(R.string.essential_examination_point))
                "10" -> {
                    helper.getView<TextView>(R.id.adapter_my_message_go).visibility = View.GONE
                    // 1000 lines serves as a practically unlimited height when there is no link to
                    // open the full item.
                    helper.getView<TextView>(R.id.adapter_my_message_content).maxLines = 1000
                }
                else -> {
                    helper.getView<TextView>(R.id.adapter_my_message_go).visibility = View.GONE
                    helper.getView<TextView>(R.id.adapter_my_message_content).maxLines = 1000
                }
            }
            // throttleFirst lets the first click through and drops any others in the next 300 ms,
            // so a double tap 100 ms apart is handled once.
            RxView.clicks(helper.getView(R.id.adapter_my_message_go)).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(MyMessageGoClickConsumer(item, this@MyMessageAdapter, helper))
            // Taps on the whole row go to a separate consumer with the same 300 ms throttle.
            RxView.clicks(helper.getView(R.id.adapter_my_message_item)).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(MyMessageItemClickConsumer(item, this@MyMessageAdapter, helper))
        }

    }

}
