package com.lorlezo.lib_model.bean.online

import java.io.Serializable

/** A mock-exam category: its description and its groups of sheets. */
class SheetGroupBean : Serializable {
    var category_info: CategoryInfo = CategoryInfo()
    var cate_info: List<CateInfo> = ArrayList()
}
