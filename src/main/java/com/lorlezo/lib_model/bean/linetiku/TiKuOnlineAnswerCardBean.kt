/*
 * Bundles answer-card questions, materials, info strings and is_review; every field may be null.
 */
package com.lorlezo.lib_model.bean.linetiku

import com.lorlezo.lib_model.bean.tiku.MaterialsBean

data class TiKuOnlineAnswerCardBean(
    val info: List<String>?,
    val list: List<OnlineQuestionBean>?,
    val materials_list: List<MaterialsBean>?,
    val is_review: String?
)
