/*
 * Reads the current user's finished audio downloads for one course from the greenDAO download
 * table and shapes them for the view in one of three forms, chosen by type. refresh reads the
 * intent, puts the view into local mode and loads the list. getLocalMp3Lis rebuilds the matching
 * temp list on each call, and the getters return whichever list was built last. Deleting removes
 * rows, and also files that no row still uses, then leaves edit mode and reloads. Playback stores
 * the view's JSON list and passes the positions to the player.
 */
package com.lorlezo.module_my.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FileUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemAudioThreeBean
import com.lorlezo.lib_model.bean.course.ItemAudioTwoBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.contract.CourseLocalAudioListContract
import com.lorlezo.lib_model.QuestionConstants
import org.greenrobot.eventbus.EventBus

/**
 * The downloaded audio of one course (intent "id", "is_chapter"): listed from the download table
 * (course_type "2"), played offline, deleted with their files.
 */
class CourseLocalAudioListPresenter : BasePresenter<CourseLocalAudioListContract.View>(), CourseLocalAudioListContract.Presenter {

    /**
     * Course id from the intent's "id", or empty when it is missing. It filters both the listing
     * query and the delete query.
     */
    var cateId = ""
    /** 0: flat, 1: in chapters, 2: in parts and chapters. */
    var type = 0
    private var edit = false
    private var oneTempList = ArrayList<ItemAudioDetailsBean>()
    private var twoTempList = ArrayList<ItemAudioTwoBean>()
    private var threeTempList = ArrayList<ItemAudioThreeBean>()

    override fun refresh() {
        cateId = mView.getIntent().getStringExtra("id") ?: ""
        // A missing or non-numeric "is_chapter" gives 0, the flat list. A value other than 0, 1 or
        // 2 matches no branch in getLocalMp3Lis, so no list is shown.
        type = mView.getIntent().getStringExtra("is_chapter")?.toIntOrNull() ?: 0
        mView.isFromLocal(true)
        mView.initLocalClick()
        getLocalMp3Lis()
    }

    override fun refreshData() = getLocalMp3Lis()

    override fun getLocalMp3Lis() {
        // Only rows with Is_done "1" are read, so unfinished downloads never appear in the list.
        val rows = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()),
                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cateId),
                VideoCacheBeanDao.Properties.Is_done.eq("1"),
                VideoCacheBeanDao.Properties.Course_type.eq("2")).list() ?: emptyList<VideoCacheBean>()
        // Groups rows by the given key, with a null key counted as "". Each group becomes one
        // ItemAudioTwoBean named after its first row. groupBy keeps first-seen order, so rows with
        // chapter ids A, B, A give A with two audios, then B with one.
        fun two(list: List<VideoCacheBean>, id: (VideoCacheBean) -> String?, name: (VideoCacheBean) -> String?) =
                ArrayList(list.groupBy { id(it) ?: "" }.values.map { g -> ItemAudioTwoBean(name(g[0]) ?: "", g.map { toAudio(it) }.toMutableList()) })
        when (type) {
            0 -> { oneTempList = ArrayList(rows.map { toAudio(it) }); mView.showOneAudioData(oneTempList) }
            1 -> { twoTempList = two(rows, { it.chapter_id }, { it.chapter_name }); mView.showTwoAudioData(twoTempList) }
            2 -> {
                // Rows are grouped by chapter first, then each chapter's rows by second_id through
                // two. This gives chapter, then part, then audio, with chapter names taken from
                // each group's first row.
                threeTempList = ArrayList(rows.groupBy { it.chapter_id ?: "" }.values.map { g ->
                    ItemAudioThreeBean(two(g, { it.second_id }, { it.second_title }).toMutableList(), g[0].chapter_name ?: "") })
                mView.showThreeAudioData(threeTempList)
            }
        }
    }

    /**
     * download_url is the local file named by media_id in the audio download folder, the same path
     * that deleteLocalAudio removes.
     */
    private fun toAudio(row: VideoCacheBean) = ItemAudioDetailsBean(id = row.media_id.toString(), title = row.media_name ?: "",
            vod_cate_id = row.parent_chapter_id ?: "", cate_name = row.parent_chapter_name ?: "", teacher = row.media_teacher ?: "",
            duration = row.media_total_time ?: "", play_num = row.play_num ?: "", covermap_url = row.img_url ?: "",
            download_url = AppTypeUtil.getAudioDownLoadPath() + "/" + row.media_id)

    fun getOneTempList() = oneTempList
    fun getTwoTempList() = twoTempList
    fun getThreeTempList() = threeTempList

    /**
     * num is the count of checked items; at zero the button gets its plain label with no count.
     */
    override fun checkChange(num: Int) {
        if (num > 0) mView.showCheckSize("删除($num)") else mView.showNoCheckSize("删除")
    }

    /** Deletes the rows of the checked audio, and each file no other row still uses. */
    override fun deleteLocalAudio(list: ArrayList<ItemAudioDetailsBean>) {
        if (list.isEmpty()) return
        val dao = SqLiteHelper.getVideoCacheBeanDao()
        for (item in list) {
            // item.id was built from media_id in toAudio, so it parses back to the stored Long.
            val mediaId = item.id.toLong()
            // Only this course's row for the media is removed. Rows of the same media under other
            // courses stay.
            dao.queryBuilder().where(VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()),
                    VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cateId),
                    VideoCacheBeanDao.Properties.Media_id.eq(mediaId),
                    VideoCacheBeanDao.Properties.Course_type.eq("2")).buildDelete().executeDeleteWithoutDetachingEntities()
            // The file is named by media id alone, so it can serve several courses. It is deleted
            // only when no audio row of this user still refers to that media.
            if (dao.queryBuilder().where(VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()),
                            VideoCacheBeanDao.Properties.Media_id.eq(mediaId),
                            VideoCacheBeanDao.Properties.Course_type.eq("2")).count() <= 0) {
                FileUtils.delete(AppTypeUtil.getAudioDownLoadPath() + "/" + mediaId)
            }
        }
        // All deletes above run synchronously on the calling thread, so the success message
        // follows the finished work.
        mView.showDeleteSuccess()
        edit = false
        mView.showEdit(false)
        // Reloading after edit mode is cleared redraws the list without the deleted items.
        getLocalMp3Lis()
        // Posts a plain string event so that other subscribers to it can react to the deletion.
        EventBus.getDefault().post("audio_local_delete_success")
    }

    override fun onEditClick() {
        edit = !edit
        mView.showEdit(edit)
    }

    fun isEdit(): Boolean = edit

    /** Plays the downloaded audio; the player reads the list and finds the item by the positions. */
    override fun goToAudioDetails(position: Int, proTwoExpandPosition: Int, proOneExpandPosition: Int, audioDetails: ItemAudioDetailsBean) {
        // The player reads the list from QuestionConstants rather than from the extras, so it has
        // to be stored before navigating.
        QuestionConstants.setAudioListJson(mView.getJsonArray())
        // A non-numeric cateId is sent as cate_id -1.
        ARouter.getInstance().build("/course/NetAudioPlayActivity")
                .withInt("type", type).withInt("position", position)
                .withInt("proTwoExpandPosition", proTwoExpandPosition).withInt("proOneExpandPosition", proOneExpandPosition)
                .withInt("cate_id", cateId.toIntOrNull() ?: -1).withString("cate_name", audioDetails.cate_name)
                .navigation()
    }
}
