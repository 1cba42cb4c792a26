package com.lorlezo.lib_model.bean.linetiku

import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.library.adapter.base.entity.SectionEntity
import java.io.Serializable

/**
 * A row of the answer card: a question-type header (title, subTitle) or one question t.
 */
class ExamCardSection(override val isHeader: Boolean) : SectionEntity, Serializable {
    var title: String? = ""
    var subTitle: String? = ""
    var t: QuestionBean? = null
}
