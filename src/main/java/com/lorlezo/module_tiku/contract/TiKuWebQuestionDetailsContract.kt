/*
 * Declares the contract for a question detail screen whose body is a web page, loaded by
 * showWebContent from a nullable URL. The Presenter receives app, sheet type and sheet identifiers
 * through setAppIdType. It toggles collection, counts and posts comments, and reports back through
 * the View's show and update methods.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean

interface TiKuWebQuestionDetailsContract {
    interface View :IBaseView{
        fun getIntent(): Intent
        fun showColl(isColl:Boolean)
        fun showTitle(title: String?)
        fun showCommentCount(commentCount:String)
        fun updateComment(position: Int)
        fun showWebContent(url: String?)
        fun isComment(isComment: String)
    }
    interface Presenter : IPresenter<View>{
        fun setAppIdType(appId: String?, appType: String?, sheetTypeId: String?, sheetId: String?)
        fun collClick()
        /**
         * May return null, so callers must handle a question with no stored answer; the list form
         * returns a Set, so equal UserAnswerBean entries appear only once.
         */
        fun getUserAnswerRandom(question_id: String): UserAnswerBean?
        fun getUserAnswerListRandom(): Set<UserAnswerBean>
        fun getCommentCount(isAdd: Boolean)
        //查看评论
        fun goAllComment()
        //我的评论
        fun goMyComment()
        /**
         * Shares its full parameter list with addComment, including position, which matches the
         * index taken by the View's updateComment.
         */
        fun uploadImg(position: Int, question_id: String, comment_id: String, to_user_id: String, content: String, img_url: String,province:String,city:String,xian:String,user_id:String)
        fun addComment(position: Int, question_id: String, comment_id: String, to_user_id: String, content: String, img_url: String,province:String,city:String,xian:String,user_id:String)
        fun toQuestion(questionId :String)
    }
}
