/*
 * Pairs the exam review presenter with its view. The presenter loads review data from a sheet, a
 * year chapter or a random set, each keyed by app and user ids. It also passes questions and
 * materials on with a reverse flag and opens the answer card for a sheet. The view supplies the
 * sheet type and shows scores, share info and the review lists.
 */
package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.linetiku.RandomReviewBean
import com.lorlezo.lib_model.bean.online.ExamShareInfo
import com.lorlezo.lib_model.bean.tiku.MaterialsBean

interface ExamReviewContract {
    interface Presenter : IPresenter<View> {
        fun showDataReverse(questionList: List<OnlineQuestionBean>?, material: List<MaterialsBean>?,isReverse:Boolean)
        fun getSheetReview(
            appId: String?,
            appType: String?,
            userId: String?,
            chapterId: String?,
            tabKey: String?,
            tabType: String?
        )

        fun getYearReview(chapter_id:String,appId:String?, appType:String?, userId: String, tab_key:String, answer:String, chapter_level:String)
        fun getRandomReview(userId: String?, appId: String?, appType: String?, tabKey: String?)
        fun goToSheetAnswerCard(mSheetId:String,title:String,sheet_type_id:String,list:MutableList<OnlineQuestionBean>?)
    }

    interface View : IBaseView {
        fun getSheetType():String
        fun hideTypeButton()
        /**
         * Scores arrive as doubles and question counts as ints.
         */
        fun showScore(totalScore:Double,userScore:Double,totalNum:Int,rightNum:Int)
        fun showExamShareInfo(info: ExamShareInfo?)
        fun showData(
            list: MutableList<RandomReviewBean>,
            questionList: List<OnlineQuestionBean>,
            material: List<MaterialsBean>
        )
    }
}
