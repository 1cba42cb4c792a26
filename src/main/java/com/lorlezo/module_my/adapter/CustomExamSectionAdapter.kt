/*
 * Sectioned adapter for exam categories. Header rows use the title layout and show the section
 * title, while content rows use the item layout and show the wrapped bean's category title. It
 * starts with an empty mutable list.
 */
package com.lorlezo.module_my.adapter

import com.lorlezo.lib_model.bean.personal.CustomExamSection
import com.lorlezo.library.adapter.base.BaseSectionQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_my.R

class CustomExamSectionAdapter:BaseSectionQuickAdapter<CustomExamSection, BaseViewHolder>(R.layout.item_custom_exam_category_title,R.layout.item_custom_exam_category, mutableListOf()){

    override fun convertHeader(helper: BaseViewHolder, item: CustomExamSection) {
        helper.setText(R.id.tv_name, item.title)
    }

    override fun convert(holder: BaseViewHolder, item: CustomExamSection) {

        val bean = item.t

        // A content row without a wrapped bean sets no text, so a recycled view keeps what it
        // showed before.
        if(bean != null){
            with(holder) {
                // A null category title is shown as an empty string.
                setText(R.id.tv_name, bean.category_title?:"")
            }
        }


    }
}
