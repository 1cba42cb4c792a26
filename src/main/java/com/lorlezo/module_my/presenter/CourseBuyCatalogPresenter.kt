/*
 * Loads a purchased course's catalog and passes it to the view, either as a flat list when type is
 * 0 or as chapter, section and video rows otherwise. refresh reads cate_id, is_chapter, app_id and
 * app_type from the view's arguments and checks the network. It then calls getCateVodList, whose
 * success callback stores the response, replaces type and playType with the server's values, posts
 * the video count on EventBus and shows the unfiltered list through eidtSeeData(false).
 * eidtSeeData always works on the stored cateVodListBean, and its filtering removes entries from
 * that bean itself, so later calls see only what is left.
 */
package com.lorlezo.module_my.presenter

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.NewCateVodListBean
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_course.contract.CourseBuyCatalogContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class CourseBuyCatalogPresenter : BasePresenter<CourseBuyCatalogContract.View>(), CourseBuyCatalogContract.Presenter {
    val mModel = AllModelSingleton.getIMModel()
    var service_id: String? = null
    var cate_id = 0
    var cate_name: String? = null
    var cateVodListBean: NewCateVodListBean? = null
    var videoDetailsBean: ItemVideoDetailsBean? = null

    /**
     * 0 表示一级目录，其余为二级目录
     */
    var type: Int? = null

    /**
     * True only when the response's unlock.type equals "1"; it is passed through to the view with
     * every list.
     */
    var isLive: Boolean = false

    lateinit var mMediaId: String

    var playType: String? = ""
    var appId = ""
    var appType = ""

    override fun refresh() {
        val dataArguments = mView.getDataArguments()
        // Both cate_id and is_chapter must be non-empty, otherwise a toast is shown and nothing is
        // loaded or stored.
        if (dataArguments?.getString("cate_id").isNullOrEmpty() || mView.getDataArguments()?.getString("is_chapter", null).isNullOrEmpty()) {
            ToastUtils.showShort("暂无课程目录")
            return
        }
        mView.getDataArguments()?.let {
            it.getString("is_chapter")?.let { isChapter -> type = Integer.parseInt(isChapter) }
            // Integer.parseInt throws NumberFormatException for any non-numeric argument value.
            cate_id = it.getString("cate_id", "0")?.let { cateId -> Integer.parseInt(cateId) } ?: 0
            it.getString("app_id")?.let { id -> appId = id }
            it.getString("app_type")?.let { typeValue -> appType = typeValue }
        }

        service_id = mView.getIntent().getStringExtra("service_id")
        // The argument fields are already stored at this point, so they are set even when the
        // no-network view is shown.
        if (!NetworkUtils.isConnected()) {
            mView.showNowNetView()
            ToastUtils.showShort("无网络，请检查网络设置")
            return
        }
        getCateVodList(cate_id)
    }


    /**
     * 获取课程列表
     */
    override fun getCateVodList(cate_id: Int) {
        // Errors are only printed, so a failed request leaves the view without a catalog.
        mModel.getCateVodListNew(cate_id, 1, appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    cateVodListBean = it
                    // The server's is_chapter overrides the value taken from the arguments in
                    // refresh.
                    type = Integer.parseInt(it.unlock.is_chapter)
                    isLive = it.unlock.type == "1"
                    playType = it.unlock.type
                    // The recycler view is set up for the layout type before any lecture or list
                    // data is shown.
                    mView.initRecyclerView(type!!)
                    if (!it.unlock.top_lecture.isNullOrEmpty()) {
                        mView.showTopLecture(it.unlock.top_lecture, type!!)
                    }
                    if (!it.unlock.lecture.isNullOrEmpty()) {
                        mView.showBottomLecture(it.unlock.lecture, type!!)
                    }
                    val videoNum = it.unlock.vod_num
                    val event = EventEnum.COURSE_DETAIL_COURSE_NUM_REFRESH
                    // An enum constant is a single shared instance, so setting value here changes
                    // it for every holder of COURSE_DETAIL_COURSE_NUM_REFRESH.
                    event.value = videoNum
                    EventBus.getDefault().post(event)
                    // The first display after loading shows every entry and only assigns item
                    // levels and types.
                    eidtSeeData(false)
                }, { it.printStackTrace() })
    }


    override fun eidtSeeData(is_see: Boolean) {
        // Does nothing until getCateVodList has stored a response.
        if (cateVodListBean == null) {
            return
        }
        cateVodListBean?.let { video ->
            if (type != null && type == 0) {//一级目录
                if (is_see) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // it walks class_list.
                    val iterator = video.class_list.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (next.is_see != "1") {
                            iterator.remove()
                        }
                    }
                }
                mView.showOneVideoData(video.class_list, isLive)
            } else {//二级目录
                if (is_see) {

                    // Both flags are cleared after each section or chapter is checked, so one
                    // group's videos never keep another group alive.
                    var sonsChapter = false//章下有视频可看
                    var sonLesson = false//节下有视频可看

                    // Indexes run from last to first so that removeAt(i) only shifts entries
                    // already visited; with 3 chapters, removing index 2 leaves indexes 0 and 1 in
                    // place.
                    for (i in video.class_list.size - 1 downTo 0) {//章
                        // Levels and types are chapter 0/0, section 1/1, video under a section
                        // 2/2, and video directly under a chapter 1/2.
                        video.class_list[i].item_level = 0
                        video.class_list[i].item_type = 0
                        if (video.class_list[i].lesson_list.size > 0) {
                            for (j in video.class_list[i].lesson_list.size - 1 downTo 0) {//节
                                video.class_list[i].lesson_list[j].item_level = 1
                                video.class_list[i].lesson_list[j].item_type = 1
                                if (video.class_list[i].lesson_list[j].vod_list.size > 0) {
                                    for (k in video.class_list[i].lesson_list[j].vod_list.size - 1 downTo 0) {//视频
                                        video.class_list[i].lesson_list[j].vod_list[k].item_level = 2
                                        video.class_list[i].lesson_list[j].vod_list[k].item_type = 2
                                        if (video.class_list[i].lesson_list[j].vod_list[k].is_see == "1") {
                                            sonLesson = true
                                            sonsChapter = true
                                        } else {
                                            video.class_list[i].lesson_list[j].vod_list.removeAt(k)
                                        }
                                    }
                                } else {
                                    // A section with no videos is removed.
                                    sonLesson = false
                                }
                                if (!sonLesson) {
                                    video.class_list[i].lesson_list.removeAt(j)
                                }

                                sonLesson = false
                            }
                            // A chapter is removed when none of its sections kept a viewable
                            // video.
                            if (!sonsChapter) {//此项的子级没有可以试看的
                                video.class_list.removeAt(i)
                            }
                            sonsChapter = false
                        } else if (video.class_list[i].vod_list.size > 0) {
                            for (j in video.class_list[i].vod_list.size - 1 downTo 0) {//视频
                                video.class_list[i].vod_list[j].item_level = 1
                                video.class_list[i].vod_list[j].item_type = 2
                                if (video.class_list[i].vod_list[j].is_see != "1") {
                                    video.class_list[i].vod_list.removeAt(j)
                                } else {
                                    sonsChapter = true
                                }
                            }
                            if (!sonsChapter) {
                                video.class_list.removeAt(i)
                            }
                            sonsChapter = false
                        } else {
                            // When filtering, a chapter with neither sections nor videos is
                            // removed.
                            video.class_list.removeAt(i)
                        }
                    }
                } else {
                    // Without filtering, nothing is removed and only levels and types are set,
                    // using the same scheme as the filtering branch.
                    video.class_list.forEach {章->
                        章.item_type = 0
                        章.item_level = 0
                        if (章.lesson_list.size > 0) {
                            章.lesson_list.forEach { 节 ->
                                节.item_type = 1
                                节.item_level = 1
                                节.vod_list.forEach{ 视频 ->
                                    视频.item_type = 2
                                    视频.item_level = 2
                                }
                            }
                        } else if (章.vod_list.size > 0) {
                            章.vod_list.forEach{ 视频 ->
                                视频.item_level = 1
                                视频.item_type = 2
                            }
                        }
                    }
                }
                mView.showVideoList(video.class_list, isLive, playType!!)
            }
        }
    }

    override fun onItemVideoClick(videoDetailsBean: ItemVideoDetailsBean) {
        // The clicked item is stored even when it cannot be played.
        this.videoDetailsBean = videoDetailsBean
        if (videoDetailsBean.is_see == "1") {
            mView.playUnlockedVideo(videoDetailsBean)
        } else {
            ToastUtils.showShort("此视频不是试看视频")
        }
    }
}
