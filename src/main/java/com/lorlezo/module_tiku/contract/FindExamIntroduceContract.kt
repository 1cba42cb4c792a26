/*
 * Declares the pair of interfaces for an exam introduction screen. The View only renders strings
 * and shows or hides the live and rank buttons. The Presenter is bound to that View through
 * IPresenter<View>. It receives user actions such as collecting, ranking, reviewing or starting
 * the exam, and it pushes its results back through the View's show and hide methods.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.MokaoLiveButtonBean

interface FindExamIntroduceContract {
    interface View :IBaseView{
        fun getIntent(): Intent
        fun showCommentCount(commentCount:String)
        fun showCarefulDialog(content:String)
        fun showUserScore(showBack:Boolean,userScore:String,isGuFen:Boolean)
        fun showIsColl(isColl:String)
        fun showTotalQuestionNum(questionNum:String)
        fun showTotalScore(totalScore:String)
        fun showExamTitle(title:String)
        fun showStartTime(startTime:String)
        fun showExamTime(examTime:String)
        fun showExamType(examWords: String?)
        fun showIntroduceContent(introduceContent:String)
        /**
         * Every flag and time arrives as a String, so an implementation that compares or branches
         * on them must parse each one itself.
         */
        fun setStartBtn(isGuFen:String,isUnlock:String,isCommit:String,buttonType:String
                        ,startTime:String,endTime:String,examTime:String,currentTime:String,into_exam_time:String)
        fun hideLiveBtn()
        fun showLiveBtn(it: MokaoLiveButtonBean?)
        fun hideRankBtn()
        fun showRankBtn()
    }
    interface Presenter :IPresenter<View> {
        fun getSheetExamInfo(sheet_id:String)
        fun toComment()
        fun toSheetComment()
        fun toWrong()
        fun toNote()
        fun toColl()
        fun addColl()
        fun toRank()
        fun lookBack()
        fun setAppIdType(appId: String?, appType: String?)
        fun clearLock(type:String)
        fun checkUnLock()
        /**
         * The current time is passed in as a Long, while setStartBtn receives its times as
         * Strings, so callers handle the clock in two forms.
         */
        fun startExam(currentTime:Long)
        fun enterExamPage(currentTime:Long)
        fun getLiveInfo(cate_id:String)
        /**
         * Unlike clearLock, this receives appId and appType as arguments rather than through
         * setAppIdType.
         */
        fun clearLiveLock(type: String, appId: String?, appType: String?)
    }
}
