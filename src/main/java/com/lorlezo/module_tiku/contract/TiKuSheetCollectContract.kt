/*
 * Declares the contract for a sheet's collected questions, with three display shapes: a flat
 * question list, ItemSheetQuestionTwoBean rows and a chapter list. The Presenter starts with
 * getData for one sheet and then loads chapters or questions. From the chosen row it opens
 * question detail or an answer card.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionTwoBean
import com.lorlezo.lib_model.bean.tiku.SheetChapter

interface TiKuSheetCollectContract {
    interface View : IBaseView {
        fun getIntent(): Intent
        fun showOnList(list: MutableList<OnlineQuestionBean>)
        fun showTwoList(list: ArrayList<ItemSheetQuestionTwoBean>)
        fun showChapterList(list: MutableList<SheetChapter>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(sheet_id: String)
        fun getChapter()
        fun getQuestionData()
        fun clearAnswerRecord(list: MutableList<OnlineQuestionBean>)
        fun goToQuestionDetail(position: Int, questionList: MutableList<OnlineQuestionBean>)
        fun goToAnswerCardTwo(title: String, chapter_id: String, questionList: MutableList<OnlineQuestionBean>)
        fun goToAnswerCardThree(title: String, chapter_id: String, chapter_parent_id: String)
        fun update()
        /**
         * Takes the same three arguments as goToAnswerCardThree and returns nothing, so any lock
         * outcome is acted on inside the Presenter.
         */
        fun checkLockType(title: String, chapter_id: String, chapter_parent_id: String)
    }
}
