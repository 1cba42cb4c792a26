/*
 * Drives the resume-playback entry of the course home screen. When the user is logged in, refresh
 * fetches the last played media, caches it in mLastPlay and tells the view to show or hide the
 * entry. goToLastPlay later reads that cache to choose a destination screen. A failed fetch only
 * hides the entry and leaves the cached value as it was.
 */
package com.lorlezo.module_course.presenter

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.LastPlayBean
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.CourseHomeContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CourseHomePresenter : BasePresenter<CourseHomeContract.View>(), CourseHomeContract.Presenter {
    var mModel : IMModel = AllModelSingleton.getIMModel()
    /**
     * Cached result of getLastPlay. Null means there is nothing to resume and makes goToLastPlay
     * do nothing.
     */
    var mLastPlay : LastPlayBean?=null

    /**
     * A logged-out user triggers no request, so the view's last-play entry stays as it was.
     */
    override fun refresh() {
        if (UserUtils.isOnlyLogin()) {
            getLastPlay()
        }
    }

    override fun getLastPlay() {
        mModel.getLastPlay()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The result is cached before branching, so a null reply also clears any earlier
                // value and disables goToLastPlay.
                mLastPlay = it
                if (mLastPlay != null) {
                    mView.showLastPlay(it!!)
                } else {
                    mView.hideLastPlay()
                }
            }, lastPlayErrorConsumer)
    }

    override fun goToLastPlay() {
        if (mLastPlay == null) {
            return
        }
        // broad_id picks the route. "1" opens CourseCollectActivity with action 1 for "vod" or
        // action 2 for "mp3", and does nothing for other media types. "2" opens the video list
        // only for "vod".
        when (mLastPlay?.broad_id) {
            "1" -> when (mLastPlay!!.media_type) {
                "vod" -> ARouter.getInstance()
                    .build("/course/CourseCollectActivity")
                    .withString("media_id", mLastPlay!!.media_id)
                    .withInt("action", 1)
                    .navigation()
                "mp3" -> ARouter.getInstance()
                    .build("/course/CourseCollectActivity")
                    .withString("media_id", mLastPlay!!.media_id)
                    .withInt("action", 2)
                    .navigation()
            }
            "2" -> if (mLastPlay!!.media_type == "vod") {
                // The id sent is large_cate_id unless that is "0" or empty, in which case cate_id
                // is used. For example, large_cate_id "0" with cate_id "15" sends "15". service_id
                // is always sent as an empty string.
                ARouter.getInstance()
                    .build("/course/CourseVideoListActivity")
                    .withString("cate_name", mLastPlay!!.cate_title)//课程分类
                    .withString(
                        "id",
                        if (mLastPlay!!.large_cate_id == "0" || TextUtils.isEmpty(
                                mLastPlay!!.large_cate_id
                            )
                        ) mLastPlay!!.cate_id else mLastPlay!!.large_cate_id
                    )
                    .withString("is_chapter", mLastPlay!!.is_chapter)
                    .withString("app_id", mLastPlay!!.app_id)
                    .withString("app_type", mLastPlay!!.app_type)
                    .withString("service_id", "")
                    .withString("from", "homePage")//哪里来的（笔记用）
                    .withString("media_id", mLastPlay!!.media_id)
                    .withInt("action", 1)
                    .navigation()
            }
            "3" -> if (mLastPlay!!.broad_id == "3") {

            }
        }

    }

    /**
     * This property is initialized when the presenter is constructed, even though it is declared
     * below getLastPlay, so it exists before any refresh call can use it.
     */
    private val lastPlayErrorConsumer = Consumer<Throwable> {
        mView.hideLastPlay()
    }

}
