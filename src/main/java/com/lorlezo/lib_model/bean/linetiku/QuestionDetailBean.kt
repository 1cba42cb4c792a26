/*
 * Nullable lists of OnlineQuestionBean and of MaterialsBean, each null until set.
 */
package com.lorlezo.lib_model.bean.linetiku

import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import java.io.Serializable

data class QuestionDetailBean(
    var list: MutableList<OnlineQuestionBean>? = null,
    var materials_list: MutableList<MaterialsBean>? = null
) : Serializable
