/*
 * Binds experience categories in a sectioned list, where header rows show a title and item rows
 * show title, counts and an icon. Both bind methods do nothing when the section has no bean.
 */
package com.lorlezo.module_forum.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.lorlezo.lib_model.bean.Forum.ExperienceClassifySection
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.library.adapter.base.BaseSectionQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_forum.R

class ExperienceHomeAdapter : BaseSectionQuickAdapter<ExperienceClassifySection, BaseViewHolder>(
        R.layout.header_experience_home, R.layout.item_experience_home) {
    override fun convertHeader(helper: BaseViewHolder, item: ExperienceClassifySection) {
        val bean = item.bean
        if (bean != null) {
            helper.setText(R.id.tv_title, bean.title)
        }
    }

    override fun convert(holder: BaseViewHolder, item: ExperienceClassifySection) {
        val bean = item.bean
        if (bean != null) {
            holder.setText(R.id.tv_title, bean.title)
            // The number is turned into text and followed by a fixed suffix, so 5 is shown as
            // "5位学长学姐".
            holder.setText(R.id.tv_study_num, bean.senior_count.toString() + "位学长学姐")
            holder.setText(R.id.tv_count, bean.experience_count.toString() + "条经验")
            // The image is loaded into riv_icon with the options from GlideHelp.appLabelOptions().
            Glide.with(context)
                    .load(bean.img_url)
                    .apply(GlideHelp.appLabelOptions())
                    .into(holder.getView<ImageView>(R.id.riv_icon))
        }
    }
}
