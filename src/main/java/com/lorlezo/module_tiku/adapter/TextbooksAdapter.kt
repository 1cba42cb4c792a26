package com.lorlezo.module_tiku.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksBean
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean
import com.lorlezo.module_tiku.R

/**
 * The textbook chapters (ItemTextBooksBean, type 0) and, below an opened chapter, its sections
 * (ItemTextBooksChildBean, type 1). A tap on a chapter goes to the group listener (the unlock
 * check) and opens or closes an unlocked chapter; a tap on a section goes to the child listener.
 */
class TextbooksAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
    private var groupClick: ((ItemTextBooksBean) -> Unit)? = null
    private var childClick: ((ItemTextBooksChildBean) -> Unit)? = null

    init {
        addItemType(0, R.layout.item_textbooks_chapter)
        addItemType(1, R.layout.item_textbooks_section)
        setOnItemClickListener { _, _, position ->
            when (val item = data[position]) {
                is ItemTextBooksBean -> {
                    groupClick?.invoke(item)
                    if (item.is_unlock == "1") {
                        if (item.isExpanded) collapse(position + headerLayoutCount) else expand(position + headerLayoutCount)
                    }
                }
                is ItemTextBooksChildBean -> childClick?.invoke(item)
            }
        }
    }

    fun setGroupClickListener(listener: (ItemTextBooksBean) -> Unit) {
        groupClick = listener
    }

    fun setChildClickListener(listener: (ItemTextBooksChildBean) -> Unit) {
        childClick = listener
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            is ItemTextBooksBean -> helper.setText(R.id.tv_chapter_title, item.title).setGone(R.id.iv_lock, item.is_unlock != "1")
            is ItemTextBooksChildBean -> helper.setText(R.id.tv_section_title, item.title)
        }
    }
}
