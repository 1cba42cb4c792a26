/*
 * The presenter loads a chapter's questions from the screen's argument Bundle, reports whether
 * answers exist and submits them; the view receives the child title, a count text, the grouped
 * questions, and the activation dialog to show or hide.
 */
package com.lorlezo.module_tiku_online.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.online.EnterAnswerChapterBean

/**
 * Contract between the book answer entry screen and its presenter.
 */
interface EnterTheAnswerContract {
    interface Presenter : IPresenter<View> {
        fun getQuestionList(b: Bundle?)
        fun addAnswer(isToExp: Boolean)
        fun getIsHaveAnswer(): Boolean
    }

    interface View : IBaseView {
        fun showNeedActivateDialog()
        fun hideNeedActivateDialog()
        fun showChildTitle(title: String)
        fun showLastNum(num: String)
        fun showQuestionList(list: MutableList<EnterAnswerChapterBean>)
    }
}
