/*
 * Declares the paired View and Presenter interfaces for a comment list screen: the Presenter
 * extends IPresenter typed on this View, and the View extends IBaseView. Configuration enters
 * through setConfigData with a nullable Bundle. List contents go back to the View as mutable lists
 * of PinnedHeaderEntity wrapping CommentListItemBean, and a second list family uses the Coll-named
 * methods with its own visibility switch. Neither interface holds state or code, so any call order
 * is left to the implementations.
 */
package com.lorlezo.lib_comment.contract

import android.os.Bundle

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.lorlezo.lib_model.bean.comment.PinnedHeaderEntity
import com.lorlezo.lib_model.bean.linetiku.OnLineReportData
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean

interface CommentContract {

    interface View : IBaseView {
        /**
         * Nullable, so implementers may return null and callers must handle a missing Bundle.
         */
        val intent: Bundle?

        fun initRecycleView()

        fun refreshSuccess()
        /**
         * addCommentData, showCommentData and showCollCommentdata all take the same list type and
         * differ only by name here; which one appends and which one replaces is decided by the
         * implementations.
         */
        fun addCommentData(mList: MutableList<PinnedHeaderEntity<CommentListItemBean>>)
        fun showCommentData(mList: MutableList<PinnedHeaderEntity<CommentListItemBean>>)
        fun showCollCommentdata(mList: MutableList<PinnedHeaderEntity<CommentListItemBean>>)
        fun loadMoreSuccess()
        fun loadMoreSuccessNoMore()
        fun setTitle(title: String)
        //顶部层隐藏
        fun hideTitleLayout()
        //[我的评论]悬浮条显示
        fun showMyCommentStatus(isHaveMy: Boolean, isShow: Boolean)
        //公告层隐藏
        fun hideBottomLayout()

        //添加到我的错题库
        fun refreshAdapter(position: Int, bean: OnlineQuestionBean)
        //更新收藏状态
        fun refreshAdapter(position: Int, lectureInfo: ItemTextBooksChildBean)
        //修改questionID
        fun changeQuestionID(questionID: String)

        fun recycleViewsmoothScrollToPosition(position: Int)

        fun notifyAdapterDataChange()

        /**
         * Both setGone methods take isGone, so true hides and false shows, the reverse sense of
         * setVisibleTab below.
         */
        fun setGoneCollRecycleView(isGone: Boolean)

        fun setGoneRecycleView(isGone: Boolean)

        fun setIsShowNote(isShowNote:Boolean)
        fun setVisibleTab(visible:Boolean)
        fun showTab(titles: Array<String>)
    }

    interface Presenter : IPresenter<View> {
        /**
         * Takes a nullable Bundle of the same type as the View's intent property, so a presenter
         * can be configured directly from it.
         */
        fun setConfigData(bundle: Bundle?)

        fun refreshData()

        fun loadMoreData()
        fun refreshCollData()

        fun loadMoreCollData()

        // 获取评论广告
        fun getCommentAd(currentPosition: Int)

        // 获取问题详情
        fun getQuestionDetail(questioID: String, position: Int)

        //跳转到评论回复
        fun goToCommentReplyActivity(commentID: String)

        //跳转问题解析
        fun goToQuestionDetail(position: Int)

        //我的评论
        fun goMyComment()
        //设置[我的评论]有内容/无内容
        fun setCommentIsHaveMy()

        fun initTitleLayout()

        //评论点赞操作
        fun diggComment(commentID: String)
        /**
         * Takes the same commentID string as diggComment above.
         */
        fun opposComment(commentID: String)
        // 评论收藏操作
        fun collComment(commentID: String,questioID:String)
        //删除评论
        fun deleteComment(id: String, commentID: String)
        //修改评论
        fun addCommentImg(commentID: String, commentContent: String, commentImg: String)

        //添加评论
        fun addCommentImg(commentContent: String, commentImg: String, commentID: String, toUserId: String, questioID: String)

        /**
         * Callers may pass null for the report data and the question id, but must always supply
         * commentID.
         */
        fun addCommentReport(reportBean: OnLineReportData?,commentID: String,questioID: String?)
    }
}
