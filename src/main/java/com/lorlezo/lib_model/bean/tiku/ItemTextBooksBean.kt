/*
 * Describes one textbook entry that sits as a top-level, expandable row in a multi-type list, with
 * its lecture sections as child rows. The unlock, payment and tab fields implement UnlockBean.
 */
package com.lorlezo.lib_model.bean.tiku

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.bean.app.UnlockBean
import java.io.Serializable

/**
 * The generated equals, hashCode and copy use only the constructor properties, so the inherited
 * expanded state is not compared or copied. The parameters without defaults must always be passed.
 */
data class ItemTextBooksBean(
        var id: String? = "",
        //标题名称
        var title: String? = "",
        override var service_id: String = "",
        override var is_unlock: String = "",
        override var unlock_type: String = "",
        var unlock_title_head: String? = "",
        override var unlock_share_url: String = "",
        override var unlock_img: String = "",
        override var unlock_invite_num: String = "",
        override var praise_title_a: String = "",
        override var praise_title_b: String = "",
        override var invite_url: String = "",
        override var invite_num: String = "",
        override var unlock_title: String = "",
        override var unlock_head: String = "",
        override var down_time: String = "",
        override var wx_num: String = "",
        //子教程列表页
        var lectureSection: MutableList<ItemTextBooksChildBean>? = mutableListOf(),
        override val unlock_top_img: String,
        //是否付费
        override val is_pay: String,
        //是否置顶
        override var is_top: String,
        override val is_qtt: String?,
        override val qtt_url: String?,
        override val qtt_service_ids: String?,
        override var qtt_text: String?,
        override var tabKey: String,
        override var tabType: String?,
        override var appId: String,
        override var appType: String,
        override var unlock_mode: String?,
        override var service_prompt_title: String?) :
        AbstractExpandableItem<ItemTextBooksChildBean>(), MultiItemEntity, UnlockBean, Serializable {
    // Level 0 marks this as a top-level row of the expandable list.
    override fun getLevel(): Int = 0

    // Every instance reports view type 0, so all of them share one row layout.
    override fun getItemType(): Int = 0

    // If lectureSection is null, each call returns a new empty list, so items added to it are not
    // kept.
    override fun getSubItems(): MutableList<ItemTextBooksChildBean> = lectureSection ?: mutableListOf()
}
