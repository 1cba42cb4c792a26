/*
 * Declares the contract for posting to a forum. The presenter manages the chosen child category
 * and an optional topic. The view renders a tab-picker dialog, a category child layout, and either
 * a topic layout or a no-topic layout.
 */
package com.lorlezo.module_my.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ForumChildTabBean
import com.lorlezo.lib_model.bean.online.TImage

interface SendForumContract {
    interface View : IBaseView {
        fun showTabDialog(
                childTabList: List<ForumChildTabBean>,
                tabId: String?,
                tabName: String?,
                topicId: String?,
                isChangeTopic: Boolean
        )
        fun showCategoryChildLayout(categoryId: String?, canCancel: Boolean)
        fun showTopicLayout(topicName: String?)
        fun showNoTopicLayout()
    }

    interface Presenter : IPresenter<View> {
        fun setBundle(bundle: Bundle?)

        fun getCategoryChildTab()

        /**
         * The upload result feeds addForumCircle as imgIds.
         */
        fun uploadImages(imgList: List<TImage>, content: String)
        /**
         * imgIds is a single String, so several uploaded ids must be combined into one value.
         */
        fun addForumCircle(content: String, imgIds: String)

        fun changeCategoryChildId(categoryChildId: String?, categoryChildName: String?)
        /**
         * Changing the topic also passes a child category id and name, so a topic choice can carry
         * its category along with it.
         */
        fun changeTopicCategoryChildId(
                topicId: String?,
                topicName: String?,
                categoryChildId: String?,
                categoryChildName: String?
        )
        fun goToSelectTopic()
        /**
         * On the view side, showNoTopicLayout is the callback that matches an empty topic.
         */
        fun clearTopic()
    }
}
