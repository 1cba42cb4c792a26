package com.lorlezo.lib_model.bean.personal

import com.lorlezo.library.adapter.base.entity.SectionEntity
import java.io.Serializable

/**
 * A row of the About page: a group title or one entry t.
 */
class UserAboutSection(override val isHeader: Boolean) : SectionEntity, Serializable {
    var title: String = ""
    var t: String = ""
}
