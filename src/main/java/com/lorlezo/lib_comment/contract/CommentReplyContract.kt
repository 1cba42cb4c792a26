/*
 * Declares the View and Presenter interfaces for a comment reply screen, with the Presenter typed
 * on this View through IPresenter. Unlike the comment list contract, this View exposes a nullable
 * Intent. Replies travel as java.util.ArrayList of CommentListItemBean, while the header data
 * arrives as a single CommentReplyBean or a nullable CommentListItemBean. Neither interface holds
 * state.
 */
package com.lorlezo.lib_comment.contract

import android.content.Intent

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.lorlezo.lib_model.bean.comment.CommentReplyBean
import com.lorlezo.lib_model.bean.linetiku.OnLineReportData
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean

import java.util.ArrayList

/**
 * Description： 评论 --> 回复
 **/
interface CommentReplyContract {

    interface View : IBaseView {

        val intent: Intent?
        //刷新设置是否显示顶部控件
        fun setGoneOpposLayout(isGone: Boolean)

        //刷新设置是否显示顶部控件
        fun setGoneCollLayout(isGone: Boolean)

        fun refreshSuccess()
        fun finishLoadMoreWithNoData()

        //初始化评论适配器
        fun setData(mData: CommentReplyBean)

        /**
         * Accepts null, so implementations must cope with a missing comment.
         */
        fun setCommentData(mData: CommentListItemBean?)

        //初始化回复适配器
        fun setReplyData(mList: ArrayList<CommentListItemBean>)

        //替换数据
        fun setCommentList(mList: ArrayList<CommentListItemBean>)

        fun loadMoreSuccess()

        //添加到我的错题库
        fun refreshAdapter(position: Int, bean: OnlineQuestionBean)

        /**
         * This is a query rather than a command, so the presenter can read this flag back from the
         * View.
         */
        fun isFromHistoryCase(): Boolean

        //设置是否显示笔记
        fun setIsShowNote(isShowNote: Boolean)
        fun setVisibleBottom(visible:Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun refreshData()

        fun loadMoreData()

        fun getAllComment()

        //评论点赞操作
        fun diggComment(comment_id: String)
        fun opposComment(comment_id: String)

        // 获取问题详情
        fun getQuestionDetail(questioID: String, position: Int)

        //跳转到评论回复
        fun goToCommentReplyActivity(commentID: String)

        //跳转问题解析
        fun goToQuestionDetail(position: Int)

        // 评论收藏操作
        fun collComment(comment_id: String, questioID: String)
        /**
         * Takes only a commentID, whereas deleteComment in the list contract also needs a second
         * id.
         */
        fun deleteComment(commentID: String)

        /**
         * This five-argument overload puts comment_id third and toUserID last, which differs from
         * the list contract's order, so arguments must be matched carefully.
         */
        fun addCommentImg(commentContent: String, commentImg: String, comment_id: String, questioID: String, toUserID: String)
        //修改评论
        fun addCommentImg(comment_id: String, content: String, img_url: String)

        //举报评论
        fun addCommentReport(reportBean: OnLineReportData?,commentID: String,questioID: String?)

    }

}
