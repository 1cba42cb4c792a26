package com.lorlezo.lib_model.bean.Forum

import com.lorlezo.library.adapter.base.entity.SectionEntity
import java.io.Serializable

/**
 * A row of the experience home list: a classify header or one of its children.
 */
class ExperienceClassifySection(override val isHeader: Boolean) : SectionEntity, Serializable {
    var bean: ExperienceClassifyBean? = null
}
