/*
 * Built either from a header flag and title or from a TiKuBean item, so one SectionEntity list can
 * mix both kinds of row.
 */
package com.lorlezo.lib_model.bean.tiku

import com.chad.library.adapter.base.entity.SectionEntity

class TiKuSectionBean: SectionEntity<TiKuBean> {
    constructor(isHeader: Boolean, header: String): super(isHeader, header)
    constructor(bean: TiKuBean): super(bean)

}
