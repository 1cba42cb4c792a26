/*
 * Binds system messages to rows with time, title, text and the app icon. Type "2" shows the image
 * in place of the text, and every other type shows the text. Tapping a row marks the message read
 * and rebinds that row.
 */
package com.lorlezo.module_my.adapter

import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.module_my.R

class SystemMyssageAdapter :
        BaseQuickAdapter<HomeMessageItemBean, BaseViewHolder>(R.layout.adapter_system_message) {
    /**
     * A null item leaves the reused row exactly as it was.
     */
    override fun convert(helper: BaseViewHolder, item: HomeMessageItemBean?) {
        if (item != null) {
            with(item) {
                helper.setText(R.id.adapter_system_message_time, ctime)
                helper.setText(R.id.adapter_system_message_title, title)
                helper.setText(R.id.adapter_system_message_content, content)
                Glide.with(mContext).load(R.mipmap.icon_launcher).into(helper.getView<ImageView>(R.id.logo))
                // setGone(id, true) hides the view and false shows it.
                if ("2" == item.type) {
                    helper.setGone(R.id.adapter_system_content_img, true)
                    helper.setGone(R.id.adapter_system_message_content, false)
                } else {
                    helper.setGone(R.id.adapter_system_content_img, false)
                    helper.setGone(R.id.adapter_system_message_content, true)
                }
                // A null img_url is loaded as an empty string.
                Glide.with(mContext)
                        .load(img_url ?: "")
                        .apply(GlideHelp.fitCenterOptionsWithoutPlace())
                        .into(helper.getView<ImageView>(R.id.adapter_system_content_img))
                helper.getView<LinearLayout>(R.id.adapter_system_message_item).setOnClickListener {
                    // The read flag is set on the bean, then notifyItemChanged rebinds the row at
                    // its current position.
                    item.is_read = 1
                    notifyItemChanged(getViewHolderPosition(helper))
                }
            }
        }
    }
}
