/*
 * Loads the paged list of free or boutique courses for a tab. It also unlocks a course through a
 * praise/share call and logs into a DWLive room before opening the live screen. getData handles
 * page resets and the no-more-data stop, then getFreeOrBoutiqueList fetches one page and merges it
 * into list, which is handed to the view. Both RxJava calls run on an IO thread, report on the
 * main thread and are registered with addDispose.
 */
package com.lorlezo.module_course.presenter

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.PageInfo
import com.lorlezo.lib_model.bean.course.CourseHomeTabBean
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.activity.FreeLiveActivity
import com.lorlezo.module_course.contract.CourseFreeOrBoutiqueContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class CourseFreeOrBoutiquePresenter : BasePresenter<CourseFreeOrBoutiqueContract.View>(),
    CourseFreeOrBoutiqueContract.Presenter {
    val mModel: FindModel = AllModelSingleton.getFindModel()
    val mImModel: IMModel = AllModelSingleton.getIMModel()
    val mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    /**
     * Page cursor that advances only after a successful fetch, so a failed page is requested again
     * on the next load.
     */
    var pageInfo = PageInfo()
    var list = ArrayList<ItemFreeOrBoutiqueCourse>()
    /**
     * Set when a page comes back shorter than requested; it blocks further loads until a reset.
     */
    private var noMoreData: Boolean = false

    override fun refresh() {
    }

    override fun getData(bean: CourseHomeTabBean, resetPage: Boolean) {
        // A reset rewinds to the first page and clears the stop flag, so a refresh always reaches
        // the network.
        if (resetPage) {
            pageInfo.reset()
            noMoreData = false
        }
        if (noMoreData) {
            mView.finishLoadMore()
            return
        }
        // big_user_id is passed along, but the request below uses only the category id and the
        // paging values.
        getFreeOrBoutiqueList(UserUtils.Static.getBigUserID(), bean.id, pageInfo.page.toString(), pageInfo.pageSize.toString())
    }

    override fun getFreeOrBoutiqueList(
        big_user_id: String,
        big_cate_id: String,
        page: String,
        pageSize: String
    ) {
        addDispose(mLineModel.getFreeOrBoutiqueCourse(big_cate_id, page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // On the first page the old items are replaced rather than appended to.
                if (pageInfo.isFirst) {
                    list.clear()
                }
                // For example, pageSize "10" with 7 items returned sets the flag, so the next
                // getData only finishes the load-more.
                noMoreData = it.size < pageSize.toInt()
                list.addAll(it)
                pageInfo.nextPage()
                // The second argument is true once the accumulated list holds at least one full
                // page.
                mView.showFreeOrBoutique(list, list.size >= pageInfo.pageSize)
            }, {
                mView.showError(WebManager.setThrowable(it))
                // On failure pageInfo is not advanced, and the load-more indicator is finished.
                mView.finishLoadMore()
            }))
    }

    override fun addPraiseShare(item: ItemFreeOrBoutiqueCourse) {
        // A null or empty cate_id skips the request, so the !! below only sees a non-empty value.
        if (!TextUtils.isEmpty(item.cate_id)) {
            addDispose(mImModel.addPraiseShare(
                item.cate_id!!,
                item.app_id, item.app_type
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Marks the item unlocked locally and redraws the list, then posts
                    // "video_market_unlock" on the default EventBus.
                    item.is_unlock = "1"
                    mView.refreshList()
                    EventBus.getDefault().post("video_market_unlock")
                }) { mView.showError(WebManager.setThrowable(it)) })
        }
    }

    override fun toLive(item: ItemFreeOrBoutiqueCourse) {
        val info = LoginInfo()
        info.roomId = item?.rooms_id
        info.userId = "YOUR_CC_USER_ID"
        info.viewerName = UserUtils.Static.getUserName()
        // The dialog opens before the login starts, and both listener callbacks close it.
        mView.showWaitDialog("正在加载直播间...")
        DWLive.getInstance().startLogin(info, object : DWLiveLoginListener {
            override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?, roomInfo: RoomInfo?, publishInfo: PublishInfo?) {
                mView.hideDialog()
                // The live room opens from the view's fragment only after the login succeeds.
                val intent = Intent(mView.getRxFragment()!!.requireContext(), FreeLiveActivity::class.java)
                mView.getRxFragment()!!.startActivity(intent)
            }

            override fun onException(e: DWLiveException) {
                mView.hideDialog()
                // A login failure is shown as an error, and no live screen is opened.
                mView.showError(WebManager.setThrowable(e))
            }
        })
    }
}
