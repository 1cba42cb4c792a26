/*
 * Collects the fields for a new forum post and submits it for a SendForumContract view. The
 * category, child tab and topic come in through setBundle and later change through the change and
 * clear methods, which also update the view. When the user sends, uploadImages compresses and
 * uploads local images, then hands the upload result and the text to addForumCircle, which posts
 * the entry and closes the screen. Child tabs are fetched once per presenter and then served from
 * childTabList.
 */
package com.lorlezo.module_forum.presenter

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.ForumChildTabBean
import com.lorlezo.lib_model.bean.online.TImage
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.emptyWithDefault
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.model.TiKuLineUploadModel
import com.lorlezo.lib_model.util.UMEventUtils
import com.lorlezo.module_forum.fragment.SendForumFragment
import com.lorlezo.module_my.contract.SendForumContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import top.zibin.luban.Luban

class SendForumPresenter : BasePresenter<SendForumContract.View>(), SendForumContract.Presenter {

    /**
     * These ids are read when posting and when opening topic selection; null means nothing has
     * been chosen yet.
     */
    private var categoryId: String? = null
    private var categoryName: String? = null
    private var categoryChildId: String? = null
    private var categoryChildName: String? = null
    private var topicId: String? = null
    private var topicName: String? = null
    private var mUploadModel: TiKuLineUploadModel = AllModelSingleton.tiKuLineUploadModel
    val lineModel: TiKuLineModel = AllModelSingleton.iiKuLineModel
    /**
     * Cache of the filtered child tabs; getCategoryChildTab refetches only while it is empty.
     */
    private var childTabList: MutableList<ForumChildTabBean> = ArrayList()
    /**
     * When true, topic selection is opened without a child id.
     */
    private var tabCanChange = false
    override fun setBundle(b: Bundle?) {
        if (b != null) {
            categoryId = b.getString("category_id")
            categoryName = b.getString("category_name")
            categoryChildId = b.getString("category_child_id")
            categoryChildName = b.getString("category_child_name")
            topicId = b.getString("topic_id")
            topicName = b.getString("topic_name")
        }
        // A null bundle leaves every id null and tabCanChange false.
        tabCanChange = b?.getBoolean("category_can_change") ?: false
        // Runs even when the bundle is null, so the view always gets an initial state; with no
        // topic id it shows the no-topic layout.
        changeTopicCategoryChildId(topicId, topicName, categoryChildId, categoryChildName)
    }

    override fun uploadImages(imgUrl: List<TImage>, content: String) {
        // On the upload path this dialog is hidden only by the upload error handler or by
        // addForumCircle.
        mView.showWaitDialog("正在发布帖子...")
        val upload_list = ArrayList<String>()
        for (bean in imgUrl) {
            // Images of type OTHER are not uploaded.
            if (bean.fromType != TImage.FromType.OTHER) {
                val path =
                    bean.compressPath.emptyWithDefault(bean.originalPath)
                upload_list.add(path)
            }
        }
        if (upload_list.size > 0) {
            // fromArray with a single list argument emits the whole list as one item, so Luban
            // compresses all paths together and addForumImg is called once for the batch.
            val disposable = Observable.fromArray(upload_list)
                .map {
                    Luban.with(BaseApplication.context()).load(it).get()
                }
                .flatMap {
                    mUploadModel.addForumImg(
                        TiKuOnLineHelper.fileToMultipartBody(it)
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Whatever addForumImg emits is passed on as the image ids of the post.
                    addForumCircle(content, it)
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
            addDispose(disposable)
        } else {
            // With no uploadable images the post goes out at once with empty image ids.
            addForumCircle(content, "")
        }
    }

    override fun getCategoryChildTab() {
        // After a failed fetch, or one where no tab passes the filter, the list stays empty and
        // the next call fetches again.
        if (childTabList.isEmpty()) {
            mView.showWaitDialog("")
            val disposable = lineModel.getForumChildTab(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    // keep only unlocked tabs of type "1"
                    childTabList.addAll(it.filter { q -> q.type == "1" && "1" == q.is_unlock() })
                    mView.showTabDialog(
                        childTabList,
                        categoryChildId,
                        categoryChildName,
                        topicId,
                        tabCanChange
                    )
                }, {
                    // A failed fetch still opens the tab dialog, using whatever childTabList
                    // already holds.
                    mView.hideDialog()
                    mView.showTabDialog(
                        childTabList,
                        categoryChildId,
                        categoryChildName,
                        topicId,
                        tabCanChange
                    )
                })
            addDispose(disposable)
        } else {
            mView.showTabDialog(childTabList, categoryChildId, categoryChildName, topicId, tabCanChange)
        }
    }

    override fun goToSelectTopic() {
        // Request code 100 is passed with the activity, so the selected topic returns through that
        // activity's result. mView must be a SendForumFragment, or the cast throws.
        ARouter.getInstance().build("/module_forum/TopicSelectActivity")
            .withString("category_id", categoryId)
            .withString("category_name", categoryName)
            .withString("category_child_id", if(tabCanChange) "" else categoryChildId)
            .navigation((mView as SendForumFragment).activity, 100)
    }

    override fun refresh() {

    }

    override fun clearTopic() {
        // Only the topic is cleared; the category and child tab are kept.
        topicId = null
        topicName = null
        mView.showNoTopicLayout()
    }

    override fun addForumCircle(content: String, img_ids: String) {
        val disposable = lineModel.addForumCircle(
            categoryId,
            categoryChildId,
            topicId,
            content,
            img_ids
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val map = HashMap<String, Any>()
                UMEventUtils.onEvent("user_publish_circle", map)
                ToastUtils.showShort("发布成功")
                // Posts this event string on the default EventBus after a successful post.
                EventBus.getDefault().post("refresh_circle_detail_add")
                mView.hideDialog()
                mView.finishActivity()
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
                // On failure the screen stays open, so the user can send again.
                mView.hideDialog()
            })
        addDispose(disposable)
    }

    override fun changeCategoryChildId(categoryChildId: String?, categoryChildName: String?) {
        this.categoryChildId = categoryChildId
        this.categoryChildName = categoryChildName
        mView.showCategoryChildLayout(
            if (!categoryChildId.checkNotEmpty()) "选择正确的栏目可提高回复率" else categoryChildName,
            categoryChildId.checkEmpty()
        )
    }

    override fun changeTopicCategoryChildId(
        topicId: String?,
        topicName: String?,
        categoryChildId: String?,
        categoryChildName: String?
    ) {
        this.topicId = topicId
        this.topicName = topicName
        // The child tab is updated before the topic layout is chosen, so the view shows both parts
        // for the new values.
        changeCategoryChildId(categoryChildId, categoryChildName)
        if (topicId.checkEmpty()) {
            mView.showNoTopicLayout()
        } else {
            mView.showTopicLayout("# $topicName")
        }
    }

}
