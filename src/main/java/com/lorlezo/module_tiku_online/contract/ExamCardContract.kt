package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

/**
 * Contract of the exam answer card (ExamCardFragment), which is built from the questions held in
 * QuestionConstants and loads nothing itself.
 */
interface ExamCardContract {
    interface Presenter : IPresenter<View>

    interface View : IBaseView
}
