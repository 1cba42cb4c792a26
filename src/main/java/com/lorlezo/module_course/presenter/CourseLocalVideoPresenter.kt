/*
 * Shows the current user's finished course downloads, grouped as one entry per parent chapter.
 * When offline, the list comes from the greenDAO cache alone. When online, the remote course list
 * is stored in mGratisClass and used on an io thread to filter the cache, tag entries, and delete
 * rows and files for chapters no longer offered. The view shows the filtered list. isVideoEdit
 * tracks the edit mode that onEditClick toggles. deleteCheckedList removes whole chapters plus
 * media files that no other completed row still uses, then posts an EventBus string.
 */
package com.lorlezo.module_course.presenter

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemGratisClassBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.CourseLocalVideoContract
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class CourseLocalVideoPresenter : BasePresenter<CourseLocalVideoContract.View>(),
    CourseLocalVideoContract.Presenter {
    var mModel: IMModel = AllModelSingleton.getIMModel()
    /**
     * Replaced only by a non-empty remote result; the reconciliation observable reads it to decide
     * which cached chapters stay.
     */
    var mGratisClass = ArrayList<ItemGratisClassBean>()
    override fun refresh() {
        getGratisClassList()
    }


    /**
     * Network state is checked once per call, so a connection lost mid-request is handled by the
     * remote error callback instead.
     */
    override fun getGratisClassList() {
        if (!NetworkUtils.isConnected()) {
            getDataFromLocal()
            LogUtils.d("刷新数据----->course   local")
        } else {
            getDataFromRemote()
            LogUtils.d("刷新数据----->course   remote ")
        }
    }

    /**
     * Reads only completed rows (Is_done "1") of the current user and keeps the first row per
     * parent_chapter_id. For example, rows for chapters A, A, B yield [A, B]. No rows gives
     * setNoNetLayout with an empty list instead of setLocalVideo.
     */
    private fun getDataFromLocal(){
        val cacheList = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
            .where(VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID())
                ,VideoCacheBeanDao.Properties.Is_done.eq("1")).list()
        var re = ArrayList<VideoCacheBean>()
        if (cacheList.isNullOrEmpty()) {
            mView.setNoNetLayout(ArrayList())
        } else {
            val cacheRe = ArrayList<VideoCacheBean>()
            val cacheGroup = java.util.HashSet<String>()
            for (item in cacheList) {
                // Every row, duplicates included, is marked not expired, because offline there is
                // no course list to compare against.
                item.is_expire = "0"
                var tag = false
                // Linear scan of the rows kept so far; a match on parent_chapter_id means this
                // chapter already has its representative.
                for (item_ in cacheRe) {
                    if (item_.parent_chapter_id == item.parent_chapter_id) {
                        tag = true
                    }
                }
                if (!tag) {
                    cacheGroup.add(item.parent_chapter_id)
                    cacheRe.add(item)
                }

            }
            LogUtils.d("downloading video info---------->${cacheRe}  , size--->${cacheRe.size}")
            mView.setLocalVideo(cacheRe)
        }
    }

    /**
     * The wait dialog opened here is closed in both the success and the error callbacks.
     */
    private fun getDataFromRemote(){
        mView.showWaitDialog("")
        addDispose(mModel.getGratisClassList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A non-empty list triggers reconciliation; an empty one falls to the else branch,
                // which shows the cache with every entry marked expired.
                if (it.size > 0) {
                    mGratisClass = it
                    // Registered as its own disposable so the database and file work on the io
                    // scheduler is cancelled with the presenter.
                    addDispose(
                        Observable.create(ObservableOnSubscribe<ArrayList<VideoCacheBean>> { emitter ->

                            val loadAll = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                                .where(
                                    VideoCacheBeanDao.Properties.Big_user_id.eq(
                                        UserUtils.getBigUserID()
                                    )
                                ).list()
                            // Logs every row of the user, finished or not; nothing here changes
                            // data.
                            for (item in loadAll) {
                                LogUtils.d("superman","loadAll   ${item.parent_chapter_id}  ${item.ti_ku_type}")
                            }

                            val cacheList = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                                .where(
                                    VideoCacheBeanDao.Properties.Big_user_id.eq(
                                        UserUtils.getBigUserID()
                                    )
                                    ,VideoCacheBeanDao.Properties.Is_done.eq("1")
                                ).list()

                            val arrayList = ArrayList<VideoCacheBean>()
                            val hashSet = java.util.HashSet<String>()

                            val unused = ArrayList<String>()
                            val removeList = ArrayList<VideoCacheBean>()
                            val allIds = ArrayList<String>()
                            // unused collects ids of courses whose is_expire is "0", and allIds
                            // collects every id. Remote [X(is_expire "0"), Y(is_expire "1")] gives
                            // unused [X] and allIds [X, Y]. A null id throws inside the emitter,
                            // which reaches the error consumer and shows an empty list.
                            for (item in mGratisClass) {
                                if (item.is_expire == "0") {
                                    unused.add(item.id!!)
                                }
                                allIds.add(item.id!!)
                            }

                            for (item in cacheList) {
                                LogUtils.d("superman","cacheList   ${item.parent_chapter_id}  ${item.ti_ku_type}")
                                // Cached chapters X, X, Y with unused [X] give arrayList [first X]
                                // and removeList [Y]. The second X is neither shown nor deleted.
                                if (unused.contains(item.parent_chapter_id)) {
                                    if (!hashSet.contains(item.parent_chapter_id)) {
                                        hashSet.add(item.parent_chapter_id)
                                        for (item_ in mGratisClass){
                                            if (item_.id == item.parent_chapter_id){
                                                // is_live takes the type of the matching remote
                                                // course, so the view can tell course kinds apart.
                                                item.is_live = item_.type
                                            }
                                        }
                                        arrayList.add(item)
                                    }
                                } else {
                                    removeList.add(item)
                                }

                                // Only the in-memory entity is tagged and no update call follows.
                                // Kept rows are always in allIds, so "1" can only land on rows
                                // already queued for removal.
                                if (allIds.contains(item.parent_chapter_id)) {
                                    item.is_expire = "0"
                                } else {
                                    item.is_expire = "1"
                                }

                            }

                            // The filtered list is emitted before the deletion loop, so display
                            // does not wait for file removal.
                            emitter.onNext(arrayList)

                            for (item in removeList) {
                                // After the row is deleted, the remaining completed rows with the
                                // same media_id and course_type are counted. The file is removed
                                // only at zero, because chapters can share one media file. Media
                                // 42 cached under chapters Y and X keeps its file when Y is
                                // deleted, since X still counts 1.
                                SqLiteHelper.getVideoCacheBeanDao().delete(item)
                                val count = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                                    .where(VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID())
                                        ,VideoCacheBeanDao.Properties.Media_id.eq(item.media_id.toLong())
                                        ,VideoCacheBeanDao.Properties.Is_done.eq("1")
                                        ,VideoCacheBeanDao.Properties.Course_type.eq(item.course_type)
                                    ).count()
                                if (count <= 0) {
                                    // course_type "2" selects the audio download directory; any
                                    // other value selects the video directory.
                                    if (item.course_type == "2") {
                                        FileUtils.delete(AppTypeUtil.getAudioDownLoadPath() + "/" + item.media_id)
                                    } else {
                                        FileUtils.delete(AppTypeUtil.getVideoDownLoadPath() + "/" + item.media_id)
                                    }
                                }
                            }

                        }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer {
                                mView.setLocalVideo(it)
                            },
                                Consumer<Throwable> { t ->
                                    mView.setLocalVideo(ArrayList())
                                })
                    )
                } else {
                    // Same first-per-chapter grouping as getDataFromLocal, except every shown
                    // entry is marked expired ("1") instead of "0".
                    val cacheList = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                        .where(
                            VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID())
                            ,VideoCacheBeanDao.Properties.Is_done.eq("1")
                        ).list()
                    var re = ArrayList<VideoCacheBean>()
                    if (cacheList.isNullOrEmpty()) {
                        mView.setNoNetLayout(ArrayList())
                    } else {
                        val cacheRe = ArrayList<VideoCacheBean>()
                        val cacheGroup = java.util.HashSet<String>()
                        for (item in cacheList) {
                            var tag = false
                            for (item_ in cacheRe) {
                                if (item_.parent_chapter_id == item.parent_chapter_id) {
                                    tag = true
                                }
                            }
                            if (!tag) {
                                cacheGroup.add(item.parent_chapter_id)
                                cacheRe.add(item)
                            }

                        }
                        LogUtils.d("downloading video info---------->${cacheRe}  , size--->${cacheRe.size}")
                        if (cacheRe.isNotEmpty()) {
                            for (item in cacheRe) {
                                item.is_expire = "1"
                            }
                        }
                        mView.setLocalVideo(cacheRe)
                    }
                }
                // Runs as soon as the nested observable is subscribed, not when reconciliation
                // finishes.
                mView.hideDialog()
            }, {
                // A failed remote request falls back to the offline path, so cached videos still
                // show.
                getDataFromLocal()
                mView.hideDialog()
            }))
    }

    //是否是编辑状态
    var isVideoEdit = false


    //点击编辑或者完成按钮
    override fun onEditClick(): Boolean {
        //在没有数据的时候，不能进入编辑状态
        return if (mView.getIsHaveData()) {
            // The flag is flipped and pushed to the view only when the view reports data, so an
            // empty list can never enter edit mode.
            isVideoEdit = !isVideoEdit
            mView.showEdit(isVideoEdit)
            true
        } else {
            false
        }
    }

    /**
     * An empty selection returns before any dialog is shown.
     */
    override fun deleteCheckedList(list: ArrayList<VideoCacheBean>) {
        if (list.size <= 0)
            return
        mView.showWaitDialog("正在删除...")
        addDispose(
            Observable.just(list).map {
                // Each checked item stands for a whole chapter, so it is expanded to every
                // completed row with the same parent_chapter_id and course_type.
                val deleteList = ArrayList<VideoCacheBean>()
                for (item in list) {
                    deleteList.addAll(SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                        VideoCacheBeanDao.Properties.Big_user_id.eq(
                            UserUtils.getBigUserID()
                        )
                        ,VideoCacheBeanDao.Properties.Parent_chapter_id.eq(item.parent_chapter_id),
                        VideoCacheBeanDao.Properties.Is_done.eq("1")
                        ,VideoCacheBeanDao.Properties.Course_type.eq(item.course_type)
                    )
                        .list())
                }
                for (item in deleteList) {
                    // Deletes by chapter, media_id and course_type, so rows of the same media
                    // under other chapters survive for the count below.
                    SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                        .where(VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID())
                            ,VideoCacheBeanDao.Properties.Parent_chapter_id.eq(item.parent_chapter_id),
                            VideoCacheBeanDao.Properties.Media_id.eq(item.media_id.toLong())
                            ,VideoCacheBeanDao.Properties.Is_done.eq("1")
                            ,VideoCacheBeanDao.Properties.Course_type.eq(item.course_type)).buildDelete()
                        .executeDeleteWithoutDetachingEntities() //执行删除操作，删除该数据
                    // Same shared-file rule as in the remote path: the file on disk is removed
                    // only when no completed row for this media_id and course_type remains.
                    val count = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                        .where(
                            VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID())
                            ,VideoCacheBeanDao.Properties.Media_id.eq(item.media_id.toLong()),
                            VideoCacheBeanDao.Properties.Is_done.eq("1")
                            ,VideoCacheBeanDao.Properties.Course_type.eq(item.course_type)
                        ).count()
                    if (count <= 0) {
                        if (item.course_type=="2"){
                            FileUtils.delete("${AppTypeUtil.getAudioDownLoadPath()}/${item.media_id}")
                        }else{
                            FileUtils.delete("${AppTypeUtil.getVideoDownLoadPath()}/${item.media_id}")
                        }
                    }
                }
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // The event is posted on the main thread after the io work finishes, before
                    // the dialog closes.
                    EventBus.getDefault().post("video_local_delete_success")
                    mView.hideDialog()
                    mView.showDeleteSuccess()
                })


    }

}
