package com.lorlezo.lib_model.bean.personal

import com.lorlezo.library.adapter.base.entity.SectionEntity
import java.io.Serializable

/**
 * A row of the exam category list: a group header or one category t.
 */
class CustomExamSection(override val isHeader: Boolean) : SectionEntity, Serializable {
    var title: String = ""
    var t: CustomCategoryBean? = null
}
