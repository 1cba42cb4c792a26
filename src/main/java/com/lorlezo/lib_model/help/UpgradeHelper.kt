/*
 * Moves a signed-in user's data from the older per-question-bank layout into the current storage.
 * upgradeOldUserDbData runs only while a per-user MMKV flag is true, and the flag defaults to
 * true. It fetches the question-bank tree, flattens it to its leaves with checkChildTiKu, moves
 * downloaded media folders with copyVideoAudioTiNewPath, and fills the shared margeDataList with
 * one MargeDataBean for each old database file it finds. For one such entry, margeData copies the
 * old video-cache and playback-progress tables into the new DAOs on the IO scheduler, then calls
 * getOldQuestionData, which zips the answer and wrong-answer lists and passes them to
 * commitOldQuestionData for upload.
 */
package com.lorlezo.lib_model.help

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.bean.course.VideoSpeedOfProgressBean
import com.lorlezo.lib_model.bean.linetiku.EditUserBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupBean
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionCacheBean
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.extensions.toJsonWithStrategy
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.GsonStrategyUtils
import com.lorlezo.lib_model.util.SpMMKVUtil
import com.lorlezo.lib_model.util.UserUtils

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 *    desc   :版本升级处理类
 */
object UpgradeHelper {

    /**
     * Log tag used when querying or copying an old database throws.
     */
    private var TAG = "dev-upgrade"

    /**
     * Resolved once, when the object is first initialised, and used only to fetch the
     * question-bank classification tree; commitOldQuestionData looks the model up again through
     * AllModelSingleton.
     */
    private val mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()

    /**
     * Shared across calls and cleared at the start of each upgradeOldUserDbData; the same instance
     * is what gets emitted, so a later call empties the list an earlier subscriber received.
     */
    private var margeDataList: MutableList<MargeDataBean> = mutableListOf()


    /**
     * 升级处理老架构的做题记录
     */
    fun upgradeOldUserDbData(userInfo: EditUserBean) {
        // Cleared before the flag check, so even a call that skips the migration leaves the list
        // empty.
        margeDataList.clear()
        // The key is the big user id followed by a fixed suffix, e.g. id "7" gives
        // "7update_old_data", so each account keeps its own migration flag.
        val key = "${UserUtils.Static.getBigUserID()}update_old_data"
        // A missing key reads as true, so a user with no stored flag goes through the migration.
        val updateData =  SpMMKVUtil.getInstance().getBoolean(key,true)
        if (updateData){
            // The collection below runs inside flatMap on the IO scheduler, after the
            // classification request emits, so the file moves and existence checks stay off the
            // main thread.
            mLineModel.getTiKuClassify("")
                .flatMap {
                    // Emits exactly one value per classification result: the shared margeDataList
                    // after it has been filled.
                    ObservableSource<MutableList<MargeDataBean>> { emitter ->
                        //复制视频音频到新的目录下
                        copyVideoAudioTiNewPath()
                        //需要合并的数据个数
                        val tiKuList = mutableListOf<TiKuOnLineGroupBean>()
                        // Each top-level group is flattened recursively, so only leaf banks reach
                        // the matching loop below.
                        it.list.forEach { two ->
                            checkChildTiKu(tiKuList, two)
                        }
                        LogUtils.d("superman", "tiKuList ${tiKuList.size}")
                        // Nested match: every leaf bank is compared with every child account of
                        // the user by app_id, so if two leaves share an app_id and type, the same
                        // database file is added twice.
                        tiKuList.forEach { all_tiKu ->
                            userInfo.list?.forEach { childUser ->
                                if (childUser.app_id == all_tiKu.app_id) {
                                    // Accounts without an info object or user_id are skipped,
                                    // because the old file name cannot be built without the id.
                                    val user_id = childUser.info?.user_id
                                    if (user_id != null) {
                                        // For app_type "health" and user_id "42" the first
                                        // candidate is "USER_DB_health_42.db" in the app's
                                        // internal database directory.
                                        var old_the_db_name = PathUtils.getInternalAppDbPath(
                                            "USER_DB_${all_tiKu.app_type}_${user_id}.db"
                                        )
                                        var db = File(old_the_db_name)
                                        // Only the "health" type has a second naming scheme; in
                                        // the example above, a missing "USER_DB_health_42.db"
                                        // falls back to "health_tk_42.db".
                                        if (!db.exists() && all_tiKu.app_type == "health") {
                                            old_the_db_name = PathUtils.getInternalAppDbPath(
                                                all_tiKu.app_type + "_tk_${user_id}.db"
                                            )
                                            db = File(old_the_db_name)
                                        }
                                        // An entry is recorded only for a file that exists, which
                                        // keeps the copy methods from making new empty databases
                                        // through openOrCreateDatabase.
                                        if (db.exists()) {
                                            val mergedata = MargeDataBean()
                                            mergedata.appId = all_tiKu.app_id
                                            mergedata.appType = all_tiKu.app_type
                                            mergedata.userId = user_id
                                            mergedata.dbName = old_the_db_name
                                            margeDataList.add(mergedata)
                                        }
                                    }
                                }
                            }
                        }
                        // The list is sent to main-thread subscribers, and it carries every field
                        // the copy methods check before they touch the file.
                        emitter.onNext(margeDataList)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                },{

                })

        }
    }

    /**
     * Recursively collects leaf groups depth-first into tiKuList; for A with children B (no
     * children) and C (with child D), the result is [B, D]. A group passed in with an empty list
     * is added as itself.
     */
    fun checkChildTiKu(
        tiKuList: MutableList<TiKuOnLineGroupBean>,
        group: TiKuOnLineGroupBean
    ) {
        // Groups with children are never added themselves; only their descendants without children
        // are.
        if (group.list.size > 0) {
            group.list.forEach {
                checkChildTiKu(tiKuList, it)
            }
        } else {
            tiKuList.add(group)
        }
    }

    /**
     * Creates the shared video and audio download folders, then, for every other folder under the
     * app-type root, moves each subfolder of a "video" or "audio" child into the matching shared
     * folder under the same name.
     */
    fun copyVideoAudioTiNewPath(){
        // Both target folders must exist before the scan, because each move below writes into
        // them.
        FileUtils.createOrExistsDir(AppTypeUtil.getVideoDownLoadPath())
        FileUtils.createOrExistsDir(AppTypeUtil.getAudioDownLoadPath())
        val fileList = FileUtils.listFilesInDir(AppTypeUtil.getAppTypeRootDir())
        fileList.forEach {
            // The download folders themselves are excluded so their contents are not scanned again
            // as if they were old per-type folders; plain files at the root level are ignored.
            if (it.path != AppTypeUtil.getVideoDownLoadPath() && it.path != AppTypeUtil.getAudioDownLoadPath() && it.isDirectory){
                val fileArray = FileUtils.listFilesInDir(it.path)
                fileArray.forEach {file ->
                    if (file.isDirectory){
                        // Only child folders named exactly "video" or "audio" are handled; other
                        // folders and loose files inside a type folder stay where they are.
                        if (file.name == "video"){
                            val videoFileArray = FileUtils.listFilesInDir(file.path)
                            videoFileArray.forEach {videoFile ->
                                if (videoFile.isDirectory){
                                    // e.g. root/someType/video/123 goes to videoDownLoadPath/123;
                                    // the target is created first, then the folder's contents are
                                    // moved into it.
                                    FileUtils.createOrExistsDir("${AppTypeUtil.getVideoDownLoadPath()}/${videoFile.name}")
                                    FileUtils.move(videoFile.path,"${AppTypeUtil.getVideoDownLoadPath()}/${videoFile.name}")
                                }
                            }
                        }else if (file.name == "audio"){
                            val audioFileArray = FileUtils.listFilesInDir(file.path)
                            audioFileArray.forEach {audioFile ->
                                if (audioFile.isDirectory){
                                    // Audio is handled the same way, e.g. root/someType/audio/55
                                    // goes to audioDownLoadPath/55.
                                    FileUtils.createOrExistsDir("${AppTypeUtil.getAudioDownLoadPath()}/${audioFile.name}")
                                    FileUtils.move(audioFile.path,"${AppTypeUtil.getAudioDownLoadPath()}/${audioFile.name}")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the two media-table copies for one old database, then starts the question-data step on
     * the main thread.
     */
    fun margeData(item: MargeDataBean){
        // Video cache is copied before playback progress; each copy opens and closes the old
        // database itself, so they run one after the other on the same IO thread.
        Observable.create<Boolean> {
            copyVideoDataBaseToNew(item)
            copyVideoSpeedDataBaseToNew(item)
            it.onNext(true)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The copy methods catch their own exceptions, and getOldQuestionData is called
                // from both the success and the error branch, so the question-data step runs
                // whether or not the media copy succeeded.
                getOldQuestionData(item)
            },{
                getOldQuestionData(item)
            })
    }

    fun getOldQuestionData(item: MargeDataBean){
        // zip pairs the first emission of each source into one OldQuestionData, so both lists must
        // emit before anything is committed.
        Observable.zip(
            commitOldAnswerData(item,true),
            commitOldWrongAnswerData(item,true),
            BiFunction<MutableList<OnlineUserAnswerCacheBean>, MutableList<OnlineUserAnswerCacheBean>, OldQuestionData>
            { answerList, wrongList ->
                OldQuestionData().apply {
                    this.answerList = answerList
                    this.wrongAnswerList = wrongList
                }
            }
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Reached only when both sources emit; an error from either ends the chain without
                // a commit.
                commitOldQuestionData(it,item)
            },{

            })
    }

    /**
     * Uploads the answer list and the wrong-answer list of one old database as two separate
     * requests under the "chapter" category, with the account ids taken from the MargeDataBean.
     */
    fun commitOldQuestionData(data: OldQuestionData,item: MargeDataBean){
        // Single-element arrays let the subscriber lambdas write the completion state from inside
        // the callbacks.
        val isFinishedAnswer = booleanArrayOf(false)
        val isFinishedWrong = booleanArrayOf(false)
        // An empty answer list sends no request and is marked finished at once.
        if (data.answerList.isNotEmpty()){
            // The list is turned into JSON with the answer exclusion strategy, so the fields it
            // excludes are left out of the upload.
            val text =  data.answerList.toJsonWithStrategy(GsonStrategyUtils.userAnswerExclude)
            AllModelSingleton.getIiKuLineModel().addUserAnswer(item.appId
                , item.appType, item.userId, "chapter", text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Success and failure both mark the answer upload finished; the result is not
                    // checked.
                    isFinishedAnswer[0] = true
                },{
                    isFinishedAnswer[0] = true
                })
        }else{
            isFinishedAnswer[0] = true
        }
        if (data.wrongAnswerList.isNotEmpty()){
            // Wrong answers use their own exclusion strategy, so the serialised fields can differ
            // from the answer upload.
            val text =  data.wrongAnswerList.toJsonWithStrategy(GsonStrategyUtils.userWrongExclude)
            AllModelSingleton.getIiKuLineModel().addUserWrong(item.appId
                , item.appType, item.userId, "0", "0", "chapter", text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // As with answers, success and failure both set the finished mark.
                    isFinishedWrong[0] = true
                },{
                    isFinishedWrong[0] = true
                })
        }else{
            isFinishedWrong[0] = false
        }
    }

    private fun commitOldAnswerData(item: MargeDataBean,isDeleteDb: Boolean): Observable<MutableList<OnlineUserAnswerCacheBean>>{
        return Observable.create<MutableList<OnlineUserAnswerCacheBean>> {
            val newList = mutableListOf<OnlineUserAnswerCacheBean>()
            it.onNext(newList)
        }.subscribeOn(Schedulers.io())
    }

    private fun commitOldWrongAnswerData(item: MargeDataBean,isDeleteDb: Boolean): Observable<MutableList<OnlineUserAnswerCacheBean>>{
        return Observable.create<MutableList<OnlineUserAnswerCacheBean>> {
            val newList = mutableListOf<OnlineUserAnswerCacheBean>()
            it.onNext(newList)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 读取老数据库中的收藏题目
     */
    private fun commitOldCollectData(item: MargeDataBean,isDeleteDb: Boolean): Observable<MutableList<CollectionQuestionCacheBean>>{
        return Observable.create<MutableList<CollectionQuestionCacheBean>>{
            var cursor: Cursor? = null
            val newList = mutableListOf<CollectionQuestionCacheBean>()
            if (!item.dbName.isNullOrEmpty() && !item.userId.isNullOrEmpty() && !item.appId.isNullOrEmpty() && !item.appType.isNullOrEmpty()){
                val path = item.dbName ?: ""
                val db = SQLiteDatabase.openOrCreateDatabase(path, null)
                try {
                    //查询数据
                    cursor = db?.rawQuery("select * from COLLECTION_QUESTION_CACHE_BEAN", null)
                    if (cursor != null && cursor.count > 0) {
                        while (cursor.moveToNext()) {
                            val data = CollectionQuestionCacheBean()
                            val keyIndex = cursor.getColumnIndex("QUESTION_ID")
                            if (keyIndex != -1){
                                data.question_id = cursor.getString(keyIndex)
                            }
                            val keyTypeIndex = cursor.getColumnIndex("QUESTION_TI_TYPE")
                            if (keyTypeIndex != -1){
                                data.question_ti_type = cursor.getString(keyTypeIndex)
                            }
                            newList.add(data)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.d(TAG, "查询数据库出错")
                } finally {
                    cursor?.close()
                    if (db != null && db.isOpen){
                        db.close()
                    }
                }
            }
            it.onNext(newList)
        }.subscribeOn(Schedulers.io())
    }


    /**
     * 复制视频缓存到新的数据库
     */
    fun copyVideoDataBaseToNew(item: MargeDataBean) {
        // Runs only when the entry has all four fields non-empty; a default MargeDataBean has
        // empty strings and is skipped.
        if (!item.dbName.isNullOrEmpty() && !item.userId.isNullOrEmpty() && !item.appId.isNullOrEmpty() && !item.appType.isNullOrEmpty()){
            var cursor: Cursor? = null
            val path = item.dbName ?: ""
            // openOrCreateDatabase would create the file if it were missing, so this relies on
            // dbName pointing at a file whose existence was already checked.
            val db = SQLiteDatabase.openOrCreateDatabase(path, null)
            try {
                //查询数据
                cursor = db?.rawQuery("select * from VIDEO_CACHE_BEAN", null)
                // An empty or missing table skips the loop and also the drop below, so the table
                // stays in the old file.
                if (cursor != null && cursor.count > 0) {
                    while (cursor.moveToNext()) {
                        val videoCacheBean = VideoCacheBean()
                        // The bank type and the current big user id are stamped on every row, so
                        // migrated rows belong to the signed-in account rather than to the old
                        // per-user file.
                        videoCacheBean.ti_ku_type = item.appType
                        videoCacheBean.big_user_id = UserUtils.Static.getBigUserID()
                        val mediaIdIndex = cursor.getColumnIndex("MEDIA_ID")
                        // getColumnIndex returns -1 for a column the old schema lacks; that field
                        // then keeps the bean's default, so older schemas still copy.
                        if (mediaIdIndex != -1){
                            videoCacheBean.media_id = cursor.getLong(mediaIdIndex)
                        }
                        val parentChapterIdIndex = cursor.getColumnIndex("PARENT_CHAPTER_ID")
                        if (parentChapterIdIndex != -1){
                            videoCacheBean.parent_chapter_id = cursor.getString(parentChapterIdIndex)
                        }
                        val chapterIdIndex = cursor.getColumnIndex("CHAPTER_ID")
                        if (chapterIdIndex != -1){
                            videoCacheBean.chapter_id = cursor.getString(chapterIdIndex)
                        }
                        val secondIdIndex = cursor.getColumnIndex("SECOND_ID")
                        if (secondIdIndex != -1){
                            videoCacheBean.second_id = cursor.getString(secondIdIndex)
                        }
                        val parentChapterNameIndex = cursor.getColumnIndex("PARENT_CHAPTER_NAME")
                        if (parentChapterNameIndex != -1){
                            videoCacheBean.parent_chapter_name = cursor.getString(parentChapterNameIndex)
                        }
                        val chapterNameIndex = cursor.getColumnIndex("CHAPTER_NAME")
                        if (chapterNameIndex != -1){
                            videoCacheBean.chapter_name = cursor.getString(chapterNameIndex)
                        }
                        val secondTitleIndex = cursor.getColumnIndex("SECOND_TITLE")
                        if (secondTitleIndex != -1){
                            videoCacheBean.second_title = cursor.getString(secondTitleIndex)
                        }
                        val mediaNameIndex = cursor.getColumnIndex("MEDIA_NAME")
                        if (mediaNameIndex != -1){
                            videoCacheBean.media_name = cursor.getString(mediaNameIndex)
                        }
                        val isChapterIndex = cursor.getColumnIndex("IS_CHAPTER")
                        if (isChapterIndex != -1){
                            videoCacheBean.is_chapter = cursor.getString(isChapterIndex)
                        }
                        val isSecondIndex = cursor.getColumnIndex("IS_SECOND")
                        if (isSecondIndex != -1){
                            videoCacheBean.is_second = cursor.getString(isSecondIndex)
                        }
                        val mediaUrlIndex = cursor.getColumnIndex("MEDIA_URL")
                        if (mediaUrlIndex != -1){
                            videoCacheBean.media_url = cursor.getString(mediaUrlIndex)
                        }
                        val sNumIndex = cursor.getColumnIndex("S_NUM")
                        if (sNumIndex != -1){
                            videoCacheBean.s_num = cursor.getString(sNumIndex)
                        }
                        val currentProgressIndex = cursor.getColumnIndex("CURRENT_PROGRESS")
                        if (currentProgressIndex != -1){
                            videoCacheBean.current_progress = cursor.getString(currentProgressIndex)
                        }
                        val isDoneIndex = cursor.getColumnIndex("IS_DONE")
                        if (isDoneIndex != -1){
                            videoCacheBean.is_done = cursor.getString(isDoneIndex)
                        }
                        val isSelectedIndex = cursor.getColumnIndex("IS_SELECTED")
                        if (isSelectedIndex != -1){
                            videoCacheBean.is_selected = cursor.getString(isSelectedIndex)
                        }
                        val downloadStateIndex = cursor.getColumnIndex("DOWNLOAD_STATE")
                        if (downloadStateIndex != -1){
                            videoCacheBean.download_state = cursor.getString(downloadStateIndex)
                        }
                        val downloadSpeedIndex = cursor.getColumnIndex("DOWNLOAD_SPEED")
                        if (downloadSpeedIndex != -1){
                            videoCacheBean.download_speed = cursor.getString(downloadSpeedIndex)
                        }
                        val imgUrlIndex = cursor.getColumnIndex("IMG_URL")
                        if (imgUrlIndex != -1){
                            videoCacheBean.img_url = cursor.getString(imgUrlIndex)
                        }
                        val downTimeIndex = cursor.getColumnIndex("DOWN_TIME")
                        if (downTimeIndex != -1){
                            videoCacheBean.down_time = cursor.getLong(downTimeIndex)
                        }
                        val mediaDurationIndex = cursor.getColumnIndex("MEDIA_DURATION")
                        if (mediaDurationIndex != -1){
                            videoCacheBean.media_duration = cursor.getString(mediaDurationIndex)
                        }
                        val mediaTeacherIndex = cursor.getColumnIndex("MEDIA_TEACHER")
                        if (mediaTeacherIndex != -1){
                            videoCacheBean.media_teacher = cursor.getString(mediaTeacherIndex)
                        }
                        val playNumIndex = cursor.getColumnIndex("PLAY_NUM")
                        if (playNumIndex != -1){
                            videoCacheBean.play_num = cursor.getString(playNumIndex)
                        }
                        val mediaTotalTimeIndex = cursor.getColumnIndex("MEDIA_TOTAL_TIME")
                        if (mediaTotalTimeIndex != -1){
                            videoCacheBean.media_total_time = cursor.getString(mediaTotalTimeIndex)
                        }
                        val isHorseIndex = cursor.getColumnIndex("IS_HORSE")
                        if (isHorseIndex != -1){
                            videoCacheBean.is_horse = cursor.getString(isHorseIndex)
                        }
                        val horseIndex = cursor.getColumnIndex("HORSE")
                        if (horseIndex != -1){
                            videoCacheBean.horse = cursor.getString(horseIndex)
                        }
                        val courseTypeIndex = cursor.getColumnIndex("COURSE_TYPE")
                        if (courseTypeIndex != -1){
                            videoCacheBean.course_type = cursor.getString(courseTypeIndex)
                        }
                        // Every migrated entry is marked as not live, whatever the old row held.
                        videoCacheBean.is_live = "0"
                        // The row is written to the new store before being deleted from the old
                        // one, so a failed insert throws before the delete and keeps that row.
                        SqLiteHelper.getVideoCacheBeanDao().insertOrReplace(videoCacheBean)
                        // Rows are removed one by one as they are copied; if an exception stops
                        // the loop, the rows already copied are gone, the rest remain, and the
                        // table is not dropped.
                        val delSql = "delete from VIDEO_CACHE_BEAN where MEDIA_ID = ${videoCacheBean.media_id}"
                        db.execSQL(delSql)
                    }
                    // Dropped only after every row has been copied without an exception.
                    db.execSQL("drop table VIDEO_CACHE_BEAN")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.d(TAG, e.toString())
            } finally {
                cursor?.close()
                if (db != null && db.isOpen){
                    db.close()
                }
            }
        }
    }


    /**
     * 复制视频进度、倍速
     */
    fun copyVideoSpeedDataBaseToNew(item: MargeDataBean) {
        // Same precondition as the video copy: all four fields of the entry must be non-empty.
        if (!item.dbName.isNullOrEmpty() && !item.userId.isNullOrEmpty() && !item.appId.isNullOrEmpty() && !item.appType.isNullOrEmpty()){
            var cursor: Cursor? = null
            val path = item.dbName ?: ""
            val db = SQLiteDatabase.openOrCreateDatabase(path, null)
            try {
                cursor =
                    db?.rawQuery("select * from VIDEO_SPEED_OF_PROGRESS_BEAN", null)
                if (null != cursor && cursor.count > 0) {
                    while (cursor.moveToNext()) {
                        val videoSpeedOfProgressBean = VideoSpeedOfProgressBean()
                        videoSpeedOfProgressBean.big_user_id = UserUtils.Static.getBigUserID()
                        // The bank type goes into course_type here, while the video copy stores it
                        // in ti_ku_type.
                        videoSpeedOfProgressBean.course_type = item.appType
                        // The old row's standard "_id" column becomes media_id in the new record.
                        val idIndex = cursor.getColumnIndex(BaseColumns._ID)
                        if (idIndex != -1){
                            videoSpeedOfProgressBean.media_id = cursor.getLong(idIndex)
                        }
                        val progressIndex = cursor.getColumnIndex("PROGRESS")
                        if (progressIndex != -1){
                            videoSpeedOfProgressBean.progress = cursor.getInt(progressIndex)
                        }
                        val cateIdIndex = cursor.getColumnIndex("CATE_ID")
                        if (cateIdIndex != -1){
                            videoSpeedOfProgressBean.cate_id = cursor.getInt(cateIdIndex)
                        }
                        // Rows are not deleted one by one here; the whole table is dropped only
                        // after the loop ends, so an exception mid-loop leaves every old row in
                        // place.
                        SqLiteHelper.getVideoSpeedOfProgressDao()
                            .insertOrReplace(videoSpeedOfProgressBean)
                    }
                    // As with the video table, an empty table is left untouched rather than
                    // dropped.
                    db.execSQL("drop table VIDEO_SPEED_OF_PROGRESS_BEAN")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.d(TAG, e.toString())
            } finally {
                cursor?.close()
                if (db != null && db.isOpen){
                    db.close()
                }
            }
        }
    }



    /**
     * One old per-user database to migrate; the copy methods run only when all four fields are
     * non-empty, and upgradeOldUserDbData sets all four.
     */
    class MargeDataBean {
        var appId: String? = ""
        var appType: String? = ""
        var userId: String? = ""
        var dbName: String? = ""
    }

    /**
     * Holds the results of the zip in getOldQuestionData; each list starts empty, so an empty
     * source means no upload for that kind.
     */
    class OldQuestionData {
        var answerList = mutableListOf<OnlineUserAnswerCacheBean>()
        var wrongAnswerList = mutableListOf<OnlineUserAnswerCacheBean>()
        var collList = mutableListOf<CollectionQuestionCacheBean>()
    }


}
