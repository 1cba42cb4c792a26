package com.lorlezo.module_forum.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.Forum.CategoryBean
import com.lorlezo.module_forum.R

/** The fixed experience tabs at the top of the tab editor. */
class EditingExperienceMyTabAdapter : BaseQuickAdapter<CategoryBean.DefaultCateBean, BaseViewHolder>(R.layout.item_drag_tag) {
    override fun convert(helper: BaseViewHolder, item: CategoryBean.DefaultCateBean) {
        helper.setText(R.id.tv_tag_title, item.title)
    }
}
