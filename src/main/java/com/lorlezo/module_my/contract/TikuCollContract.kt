/*
 * Declares a contract for collected question-bank items. It extends IView, not IBaseView. The
 * presenter loads the exam-point list and two kinds of collections, and the view only receives
 * exam-point chapter data.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.personal.ExamPointChapterListData
import java.util.ArrayList

interface TikuCollContract {
    interface View : IView {
        fun setExamPointData(mList: ArrayList<ExamPointChapterListData>)
    }

    interface Presenter : IPresenter<View> {
        fun getTikuExamPointList()

        fun getTikuSubjectColl()
        fun getExamPointColl()
    }
}
