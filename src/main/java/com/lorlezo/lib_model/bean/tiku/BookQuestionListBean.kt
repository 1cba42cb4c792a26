package com.lorlezo.lib_model.bean.tiku

import com.lorlezo.lib_model.bean.linetiku.BookDetailsBean
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import java.io.Serializable

/** The questions of one book chapter (wrong or collected) with their materials. */
class BookQuestionListBean : Serializable {
    var question_list: MutableList<OnlineQuestionBean>? = null
    /** The book and chapter of an answer-entry list (EnterTheAnswerPresenter). */
    var book_info: BookDetailsBean? = null
    var materials_list: List<MaterialsBean>? = null
}
