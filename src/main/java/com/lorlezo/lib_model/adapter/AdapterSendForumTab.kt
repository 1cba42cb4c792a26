/*
 * Renders the forum category tabs, marking the tab whose id equals childTabId in blue on light
 * blue. Other tabs get a light grey background, with pale text when tabCanChange is false or
 * topicId is not empty and dark text otherwise. convert reads these fields at bind time, so
 * changing them affects only rows bound afterwards.
 */
package com.lorlezo.lib_model.adapter

import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.Forum.ForumChildTabBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.widget.layout.XUIRelativeLayout
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.wind.me.xskinloader.SkinManager

class AdapterSendForumTab :
    BaseQuickAdapter<ForumChildTabBean, BaseViewHolder> {
    var childTabId: String? = null
    var topicId: String? = null

    //能否切换帖子分类
    var tabCanChange: Boolean = true

    constructor(
        childTabId: String?,
        topicId: String?,
        tabCanChange: Boolean = true
    ) : super(
        R.layout.item_send_forum_tab
    ) {
        this.childTabId = childTabId
        this.topicId = topicId
        this.tabCanChange = tabCanChange;
    }

    override fun convert(helper: BaseViewHolder, item: ForumChildTabBean) {
        helper.setText(R.id.tv_name, item.title)
        // The cast requires the root of item_send_forum_tab to be an XUIRelativeLayout; any other
        // root throws ClassCastException.
        var item_layout = helper.itemView as XUIRelativeLayout
        // The selected tab keeps its highlight even when switching is locked; with topicId "12",
        // only the other tabs turn pale.
        if (childTabId == item.id) {
            helper.setTextColor(R.id.tv_name, SkinManager.get().getColor(R.color.blue_3982f7))
            item_layout.setBackgroundColor(SkinManager.get().getColor(R.color.color_E6F0FF))
        } else {
            if (!tabCanChange || topicId.checkNotEmpty()) {
                helper.setTextColor(R.id.tv_name, SkinManager.get().getColor(R.color.gray_cccccc))
                item_layout.setBackgroundColor(SkinManager.get().getColor(R.color.color_f6f6f6))
            } else {
                helper.setTextColor(R.id.tv_name, SkinManager.get().getColor(R.color.gray_333333))
                item_layout.setBackgroundColor(SkinManager.get().getColor(R.color.color_f6f6f6))
            }
        }
    }


}
