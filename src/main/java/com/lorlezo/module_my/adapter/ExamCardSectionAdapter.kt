package com.lorlezo.module_my.adapter

import com.lorlezo.lib_model.bean.personal.UserAboutSection
import com.lorlezo.library.adapter.base.BaseSectionQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_my.R

/**
 * The About page's QQ list: a title row per group, then one row per QQ entry.
 */
class ExamCardSectionAdapter : BaseSectionQuickAdapter<UserAboutSection, BaseViewHolder>(R.layout.item_about_title, R.layout.item_about_qq, null) {

    override fun convertHeader(helper: BaseViewHolder, item: UserAboutSection) {
        helper.setText(R.id.tv_about_title, item.title)
    }

    override fun convert(holder: BaseViewHolder, item: UserAboutSection) {
        holder.setText(R.id.tv_about_qq, item.t)
    }
}
