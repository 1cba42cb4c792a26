package com.lorlezo.module_tiku_online.adapter

import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R

/**
 * The cloud tags of a question in the analysis: tag name and how many users chose it.
 */
class TiKuQuestionTagAdapter : BaseQuickAdapter<TiKuQuestionTagBean, BaseViewHolder>(R.layout.item_tiku_question_tag) {
    override fun convert(holder: BaseViewHolder, item: TiKuQuestionTagBean) {
        val count = item.number.toIntOrNull() ?: 0
        holder.setText(R.id.tv_tag_name, if (count > 0) "${item.tags_name} $count" else item.tags_name)
    }
}
