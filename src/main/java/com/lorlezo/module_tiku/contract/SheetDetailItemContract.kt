/*
 * Declares the contract for one item page of a question sheet that shows either a single question
 * set or a list of chapters. The Presenter loads data with getSheetQuestionOrChapterData and
 * answers through showSingleList or showMultiList. From the chosen entry it opens either question
 * detail or an answer card.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.SheetChapter
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionBean

interface SheetDetailItemContract {
    interface View : IBaseView {
        /**
         * Exactly one of these is expected per load. The single list accepts null, so the view
         * must handle a missing result.
         */
        fun showSingleList(data: SheetQuestionBean?)
        fun showMultiList(data: List<SheetChapter>)
    }

    interface Presenter : IPresenter<View> {
        fun getSheetQuestionOrChapterData(
            sheetId: String, sheetType: String, is_level: String, from: Int, appId: String,
            appType: String
        )

        /**
         * Both beans are nullable, so an implementation must handle a call made without loaded
         * question or sheet data.
         */
        fun goToQuestionDetail(
            position: Int,
            sheetQuestionBean: SheetQuestionBean?,
            sheetInfo: SheetInfoNewBean?,
            appId: String,
            appType: String,
            sheetType: String,
            haveTestSee: Boolean
        )

        fun goToAnswerCardThree(
            title: String,
            chapter_id: String,
            chapter_parent_id: String,
            sheetId: String,
            sheetType: String,
            appId: String, appType: String, from: Int, tabKey: String, tabType: String
        )

    }
}
