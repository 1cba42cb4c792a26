/*
 * Lists the current user's finished video downloads for one course (course_type "1"), either flat
 * or as chapter rows holding their videos, and deletes them. refresh both reads the intent and
 * queries the table, so calling it again after a delete rebuilds the list. Deletion runs on the io
 * scheduler and returns to the main thread to hide the wait dialog, leave edit mode and refresh.
 * Playback passes the chosen item to the player as JSON.
 */
package com.lorlezo.module_my.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.contract.CourseLocalVideoListContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The downloaded lessons of one course (intent "id", "is_chapter"): listed from the download
 * table, played offline, deleted with their files.
 */
class CourseLocalVideoListPresenter : BasePresenter<CourseLocalVideoListContract.View>(), CourseLocalVideoListContract.Presenter {

    /**
     * Course id from the intent's "id", or empty when it is missing. It filters the listing and
     * the per-course delete.
     */
    var cateId = ""
    /** 0: a flat list, otherwise grouped by chapter. */
    var type = 0
    private var edit = false

    override fun refresh() {
        val intent = mView.getIntent()
        cateId = intent.getStringExtra("id") ?: ""
        // A missing or non-numeric "is_chapter" gives 0, the flat list.
        type = intent.getStringExtra("is_chapter")?.toIntOrNull() ?: 0
        mView.isFromLocal(true)
        mView.initLocalClick()
        val rows = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()),
                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cateId),
                VideoCacheBeanDao.Properties.Is_done.eq("1"),
                VideoCacheBeanDao.Properties.Course_type.eq("1")).list() ?: emptyList<VideoCacheBean>()
        // Videos are level-0 items in a flat list, or level-1 children (item_type 2) when grouped.
        // Mapping once keeps videos index-aligned with rows for the zip below.
        val videos = rows.map { toVideo(it, if (type == 0) 0 else 2) }
        if (type == 0) {
            mView.showOneVideoData(ArrayList(videos), false, cateId)
        } else {
            // One level-0 row per chapter, holding its videos.
            val chapters = ArrayList<ItemVideoDetailsBean>()
            // zip pairs each row with its video, so a chapter's id and name come from the row.
            // groupBy keeps first-seen order: rows in chapters X, Y, X give X with vod_count "2",
            // then Y with "1".
            rows.zip(videos).groupBy { it.first.chapter_id ?: "" }.forEach { (chapterId, pairs) ->
                chapters.add(ItemVideoDetailsBean(cate_id = chapterId, name = pairs[0].first.chapter_name ?: "",
                        vod_list = pairs.map { it.second }.toMutableList(), vod_count = pairs.size.toString(), item_type = 0, item_level = 0))
            }
            mView.showVideoList(chapters, false, cateId)
        }
    }

    /**
     * play_type is "1" only when is_live is exactly "1". item_level is 1 for itemType 2 and 0
     * otherwise.
     */
    private fun toVideo(row: VideoCacheBean, itemType: Int) = ItemVideoDetailsBean(
            id = row.media_id.toString(), title = row.media_name ?: "", cate_id = row.parent_chapter_id ?: "",
            cate_name = row.parent_chapter_name ?: "", thumb_url = row.img_url ?: "", teacher = row.media_teacher ?: "",
            duration = row.media_total_time ?: "", play_num = row.play_num ?: "", horse = row.horse ?: "",
            play_type = if (row.is_live == "1") "1" else "0", item_type = itemType, item_level = if (itemType == 2) 1 else 0)

    override fun checkChange(num: Int) {
        if (num > 0) mView.showCheckSize("删除($num)") else mView.showNoCheckSize("删除")
    }

    /** Deletes the rows of the checked lessons, and each file no other row still uses. */
    override fun deleteLocalVideo(list: ArrayList<ItemVideoDetailsBean>) {
        // An empty list returns before the wait dialog is shown, so no dialog is left open.
        if (list.isEmpty()) return
        mView.showWaitDialog("正在删除...")
        // The database and file work sits inside map, so subscribeOn runs it on the io thread. The
        // emitted true only signals that the work is done.
        addDispose(Observable.just(list).map {
            val dao = SqLiteHelper.getVideoCacheBeanDao()
            for (item in list) {
                val mediaId = item.id.toLong()
                // Only this course's row for the lesson is removed. Rows of the same media under
                // other courses stay.
                dao.queryBuilder().where(VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()),
                        VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cateId),
                        VideoCacheBeanDao.Properties.Media_id.eq(mediaId),
                        VideoCacheBeanDao.Properties.Course_type.eq("1")).buildDelete().executeDeleteWithoutDetachingEntities()
                // Counts the remaining video rows of this user for the media under any course. The
                // shared file is removed only when none are left.
                val left = dao.queryBuilder().where(VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()),
                        VideoCacheBeanDao.Properties.Media_id.eq(mediaId),
                        VideoCacheBeanDao.Properties.Course_type.eq("1")).count()
                if (left <= 0) {
                    FileUtils.delete("${AppTypeUtil.getVideoDownLoadPath()}/$mediaId")
                }
            }
            true
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // This runs on the main thread; the dialog is hidden before the success message.
            mView.hideDialog()
            mView.showDeleteSuccess()
            edit = false
            mView.showEdit(false)
            // refresh re-reads the intent and re-queries, so the deleted lessons drop out of the
            // list.
            refresh()
        })
    }

    override fun onEditClick() {
        edit = !edit
        mView.showEdit(edit)
    }

    fun isEdit(): Boolean = edit

    /** Plays the downloaded lesson through the local server. */
    override fun goToVideoDetails(position: Int, proTwoExpandPosition: Int, proOneExpandPosition: Int, videoDetails: ItemVideoDetailsBean) {
        // Only type and the serialized item are passed; the expand positions are not used here.
        ARouter.getInstance().build("/course/LocalVideoPlayActivity")
                .withInt("type", type)
                .withString("videoDetails", Gson().toJson(videoDetails))
                .navigation()
    }
}
