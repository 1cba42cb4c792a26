package com.lorlezo.module_forum.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ForumItemDetailBean

/**
 * Contract for a topic's page: its header (title, counts, background) and its share and post actions.
 */
interface TopicDetailContract {
    interface View : IBaseView {
        fun showTopicContent(bean: ForumItemDetailBean)
        fun shareTopic(bean: ForumItemDetailBean)
    }

    interface Presenter : IPresenter<View> {
        fun getTopicDetail(topicId: String?)
        fun shareTopic()
        fun sendForumCircle(categoryCanChange: Boolean)
    }
}
