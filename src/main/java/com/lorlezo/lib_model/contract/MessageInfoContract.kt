/*
 * Declares a view with many small display hooks and a presenter of void actions that fill them.
 * The view methods take nullable strings, so an implementation must be able to show a missing
 * avatar, name or content. getReportTag and addCommentReport sit alongside showReportDialog, and
 * diggComment sits alongside showDiggCount.
 */
package com.lorlezo.lib_model.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.OnLineReportData

interface MessageInfoContract {
    interface View : IBaseView {
        fun showAvatar(avatar: String?)
        fun showNickName(name: String?)
        fun showTopicLayout(topicName: String?, count: String?)
        fun showMessageContent(content: String?, isBig: Boolean)
        fun showContentLayout(isShow: Boolean)
        fun setTitle(title: String?)
        fun showSecondTitle(title: String?)
        fun showMyNickName(name: String?)
        fun showMyContent(content: String?)
        fun showDiggLayout(isShow: Boolean)
        /**
         * The count is a non-null String here, unlike the nullable text taken by most other show
         * methods.
         */
        fun showDiggCount(count: String, isDigg: Boolean)
        fun isOfficial(yes: Boolean)
        fun showLook(isShow: Boolean, content: String)
        fun showReplyLayout(isShow: Boolean)
        fun showReplyCount(count: String)
        fun showReplyImg(url: String?)
        /**
         * The list must be non-null and mutable, while name and content may be null.
         */
        fun showReportDialog(list: MutableList<OnLineReportData>, name: String?, content: String?)
        fun showContentDialog(isOnlyCopy: Boolean)
        fun showDes(des:String)
    }

    interface Presenter : IPresenter<MessageInfoContract.View> {
        fun getMessageInfo(messageId: String?, appId: String, appType: String)
        fun goToSendForum()
        fun goCommentReply()
        fun getReportTag()
        /**
         * Accepts a null item, so implementations must handle a report with no selection.
         */
        fun addCommentReport(reportItemBean: OnLineReportData?)
        fun diggComment()
        fun addCommentImg(commentContent: String, commentImg: String)
        fun checkShowContentDialog()
        fun goDetails()
    }
}
