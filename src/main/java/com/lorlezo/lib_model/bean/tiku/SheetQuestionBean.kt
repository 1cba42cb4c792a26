/*
 * Bundles a question list, an optional material list and a parentFragment string; list starts
 * empty and material starts null.
 */
package com.lorlezo.lib_model.bean.tiku

import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import java.io.Serializable

data class SheetQuestionBean(
    var list: MutableList<OnlineQuestionBean> = ArrayList(),
    var material: MutableList<MaterialsBean>? = null,
    var parentFragment: String = ""
) : Serializable
