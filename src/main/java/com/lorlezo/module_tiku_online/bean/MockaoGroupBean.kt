package com.lorlezo.module_tiku_online.bean

import com.lorlezo.lib_model.bean.online.Sheet
import com.lorlezo.library.adapter.base.entity.SectionEntity
import java.io.Serializable

/**
 * A row of the mock exam group list: a category header titled title, or one sheet t.
 */
class MockaoGroupBean(override val isHeader: Boolean, var title: String) : SectionEntity, Serializable {
    var t: Sheet? = null
}
