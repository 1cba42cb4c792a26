/*
 * Declares the answer card contract. The Presenter loads a chapter's questions by sheet, parent
 * chapter and chapter ID and hands them to updateDataView. updateView takes no list, so it can
 * only refresh from data the View already holds.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean

interface TiKuSheetAnswerCardContract {
    interface View : IBaseView {
        fun getIntent(): Intent
        fun updateDataView(list: MutableList<OnlineQuestionBean>)
        fun updateView()
    }

    interface Presenter : IPresenter<View> {
        fun getSheetQuestionList(sheet_id: String, chapter_parent_id: String, chapter_id: String)

        fun clearAnswerRecord(type: Int, chapter_id: String, chapter_parent_id: String, list: MutableList<OnlineQuestionBean>)

        fun updateData()
    }
}
