/*
 * A section list entry that is either a header or an item, carrying a title.
 */
package com.lorlezo.module_tiku_online.bean

import com.lorlezo.library.adapter.base.entity.SectionEntity

class BankSectionOneChildBean constructor(override val isHeader: Boolean, var title: String) :
    SectionEntity {}
