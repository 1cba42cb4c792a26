/*
 * Fetches one forum topic through the app-wide question-bank line model and keeps the result for
 * later actions on the screen. getTopicDetail runs the request on the IO scheduler, delivers it on
 * the main thread, stores the bean and then hands it to the view; a failure goes to the view's
 * error display instead. shareTopic and sendForumCircle read only the stored bean and do nothing,
 * without feedback, while it is still null.
 */
package com.lorlezo.module_forum.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.ForumItemDetailBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.module_forum.contract.TopicDetailContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads a topic's details for its header; sharing and posting use the loaded topic, so both wait
 * until it has arrived.
 */
class TopicDetailPresenter : BasePresenter<TopicDetailContract.View>(), TopicDetailContract.Presenter {
    /**
     * Taken from the shared singleton, so this presenter uses the same model instance as its other
     * callers.
     */
    var mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    /**
     * Null until the first successful load; a later success replaces it, and a failed load leaves
     * the previous value in place.
     */
    var topicBean: ForumItemDetailBean? = null

    /**
     * Refreshing is a no-op here; the topic is reloaded only by calling getTopicDetail again.
     */
    override fun refresh() {
    }

    override fun getTopicDetail(topicId: String?) {
        // The subscription is registered with the base presenter through addDispose; topicId is
        // passed on unchecked, null included.
        addDispose(mLineModel.getTopicDetails(topicId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Stored before the view is told, so a share or post started from the shown
                // content already finds the bean.
                topicBean = it
                mView.showTopicContent(it)
            }, {
                // WebManager.setThrowable turns the error into what showError takes; topicBean is
                // not cleared on failure.
                mView.showError(WebManager.setThrowable(it))
            }))
    }

    override fun shareTopic() {
        topicBean?.let { mView.shareTopic(it) }
    }

    override fun sendForumCircle(categoryCanChange: Boolean) {
        val bean = topicBean ?: return
        // The editor opens pre-filled: the parent category fills category_id and category_name,
        // and the topic's own category fills the child pair. The topic's id and title are passed
        // too, and categoryCanChange says whether the editor may switch category.
        ARouter.getInstance().build("/module_forum/SendForumActivity")
            .withString("category_id", bean.category_parent_id)
            .withString("category_name", bean.category_parent_title)
            .withString("category_child_id", bean.category_id)
            .withString("category_child_name", bean.category_title)
            .withString("topic_id", bean.topic_id)
            .withString("topic_name", bean.title)
            .withBoolean("category_can_change", categoryCanChange)
            .navigation()
    }
}
