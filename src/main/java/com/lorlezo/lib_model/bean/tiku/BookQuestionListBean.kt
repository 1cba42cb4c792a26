package com.lorlezo.lib_model.bean.tiku

import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import java.io.Serializable

/** The questions of one book chapter (wrong or collected) with their materials. */
class BookQuestionListBean : Serializable {
    var question_list: List<OnlineQuestionBean>? = null
    var materials_list: List<MaterialsBean>? = null
}
