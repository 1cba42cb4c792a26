/*
 * Runs an audio player screen that plays one item at a time from a nested course list. refresh
 * reads the launching Intent and a JSON list from QuestionConstants, parses it at the depth that
 * type selects, finds the tapped item and plays it. playPrevious and playNext move the three
 * cursors nowOnePosition, nowTwoPosition and nowThreePosition through the same structure and call
 * playAudio again. playAudio saves play history, chooses a downloaded file or a decoded remote
 * address, and shows collection state. refresh must run first, because every other method reads
 * the list, type and audioDetails that it sets.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.Event.AudioCollectEvent
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.course.CoursePlayHistoryBean
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemAudioThreeBean
import com.lorlezo.lib_model.bean.course.ItemAudioTwoBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.bean.course.VideoSpeedOfProgressBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.greendao.gen.VideoSpeedOfProgressBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.DesUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.NetAudioPlayContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * Presenter for the audio play contract; every screen update goes through mView, and network calls
 * go through mModel.
 */
class NetAudioPlayPresenter : BasePresenter<NetAudioPlayContract.View>(), NetAudioPlayContract.Presenter  {

    override fun refresh() {
        mIntent = mView.getIntent()
        type = mIntent.getIntExtra("type", -1)
        position = mIntent.getIntExtra("position",-1)//在大list中的下标
        proTwoExpandPosition = mIntent.getIntExtra("proTwoExpandPosition",-1)//点击item的父布局下标
        proOneExpandPosition = mIntent.getIntExtra("proOneExpandPosition",-1)//点击item的父布局的父布局下标
        cate_id = mIntent.getIntExtra("cate_id",-1)
        cate_name = mIntent.getStringExtra("cate_name") ?: ""
        appId = detailAppId(mIntent.getStringExtra("app_id"))
        appType = detailAppType(mIntent.getStringExtra("app_type"))
        // The list JSON comes from a shared holder and not from the Intent; when it is null or
        // empty, the screen closes before any parsing.
        jsonArray = QuestionConstants.getAudioListJson()
        if (jsonArray.isNullOrEmpty()) {
            mView.finishActivity()
            return
        }

        // type 0 and 3 hold a flat list, type 1 holds groups each with a vod_list, and type 2
        // holds sections with lesson_list groups that each have a vod_list. The position extras
        // are rows in one flattened, expanded list, so each index is the row minus its parent's
        // header row minus one: for type 1, with proTwoExpandPosition 2 and position 5,
        // nowOnePosition is 5-2-1 = 2.
        when (type) {
            0 ->{
                oneList = Gson().fromJson<ArrayList<ItemAudioDetailsBean>>(jsonArray, object : TypeToken<ArrayList<ItemAudioDetailsBean>>() {}.type)
                nowOnePosition = position
                audioDetails = oneList[position]
            }
            1 ->{//父布局子布局
                twoList = Gson().fromJson<ArrayList<ItemAudioTwoBean>>(jsonArray, object : TypeToken<ArrayList<ItemAudioTwoBean>>() {}.type)
                nowTwoPosition = proTwoExpandPosition
                nowOnePosition = position-nowTwoPosition-1
                audioDetails = twoList[nowTwoPosition].vod_list[nowOnePosition]
            }
            2 ->{//父父布局，爹布局，子布局
                threeList = Gson().fromJson<ArrayList<ItemAudioThreeBean>>(jsonArray, object : TypeToken<ArrayList<ItemAudioThreeBean>>() {}.type)
                nowThreePosition = proOneExpandPosition
                // Example: with proOneExpandPosition 1 and proTwoExpandPosition 4, the lesson
                // index is 4-1-1 = 2, and position 6 then gives item 6-4-1 = 1.
                nowTwoPosition = proTwoExpandPosition-nowThreePosition-1
                nowOnePosition = position-proTwoExpandPosition-1
                audioDetails = threeList[nowThreePosition].lesson_list[nowTwoPosition].vod_list[nowOnePosition]
            }
            3 ->{
                oneList = Gson().fromJson<ArrayList<ItemAudioDetailsBean>>(jsonArray, object : TypeToken<ArrayList<ItemAudioDetailsBean>>() {}.type)
                nowOnePosition = position
                audioDetails = oneList[position]
            }
        }
        // On a first call, a type outside 0 to 3 leaves audioDetails null and closes the screen.
        if(audioDetails == null){
            mView.finishActivity()
            return
        }
        playAudio(audioDetails)
    }

    /**
     * Looks up the saved progress row for this user, this media id and course type "2", then tells
     * the view where to resume together with the current isNeedToSeek flag. If the item id is
     * null, the view gets no call at all.
     */
    override fun isNeedToSeek(max: Int) {

        if (audioDetails == null)
            return
        val id = audioDetails!!.id
        if (id != null) {
            val bean = SqLiteHelper.getVideoSpeedOfProgressDao().queryBuilder()
                    .where(VideoSpeedOfProgressBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()), VideoSpeedOfProgressBeanDao.Properties.Media_id.eq(id), VideoSpeedOfProgressBeanDao.Properties.Course_type.eq("2"))
                    .unique()

            if (bean == null) {
                mView.seekToProgress(0, isNeedToSeek)
            } else {
                // progress is the percentage saved by addSpeedProgressToDb. A value of 99 or 100
                // counts as finished, so playback restarts at 0 and does not resume at the very
                // end.
                if (bean.progress < 99) {
                    mView.seekToProgress(bean.progress, isNeedToSeek)
                } else {
                    mView.seekToProgress(0, isNeedToSeek)
                }
            }
        }

    }

    /**
     * Steps back inside the current group first. For types 1 and 2 it then moves to the last item
     * of the nearest earlier non-empty group, and type 2 can cross into earlier sections.
     * isNeedToSeek is cleared so the view receives false for items reached this way.
     */
    override fun playPrevious() {
        isNeedToSeek = false
        var isNext = false
        when (type) {
            0 ->{
                isNext = nowOnePosition > 0
                if (isNext) {
                    nowOnePosition--
                    audioDetails = oneList[nowOnePosition]
                }
            }
            1 ->{//父布局子布局
                isNext = nowOnePosition > 0
                if (isNext) {
                    nowOnePosition--
                    audioDetails = twoList[nowTwoPosition].vod_list[nowOnePosition]
                }
                // Empty groups are skipped. For example, from the first item of group 3, when
                // group 2 is empty and group 1 has 4 items, the cursor lands on group 1, item 3.
                if (!isNext && nowTwoPosition > 0) {
                    for (i in nowTwoPosition - 1 downTo 0) {
                        val bean = twoList[i]
                        if (bean.vod_list.size > 0) {
                            isNext = true
                            nowTwoPosition = i
                            nowOnePosition = bean.vod_list.size - 1
                            audioDetails = twoList[nowTwoPosition].vod_list[nowOnePosition]
                            break
                        }
                    }
                }
            }
            2 ->{//父父布局，爹布局，子布局
                isNext = nowOnePosition > 0
                if (isNext) {
                    nowOnePosition--
                    audioDetails = threeList[nowThreePosition].lesson_list[nowTwoPosition].vod_list[nowOnePosition]
                }
                if (!isNext && nowTwoPosition > 0) {
                    for (i in nowTwoPosition - 1 downTo 0) {
                        val bean = threeList[nowThreePosition].lesson_list[i]
                        if (bean.vod_list.size > 0) {
                            isNext = true
                            nowTwoPosition = i
                            nowOnePosition = bean.vod_list.size - 1
                            audioDetails = threeList[nowThreePosition].lesson_list[nowTwoPosition].vod_list[nowOnePosition]
                            break
                        }
                    }
                }
                // Crossing into an earlier section searches its lessons from last to first for the
                // first non-empty one and takes that lesson's final item. The inner break ends the
                // lesson scan, and the isNext check then ends the section scan.
                if (!isNext && nowThreePosition > 0) {
                    for (i in nowThreePosition - 1 downTo 0) {
                        val bean = threeList[i]
                        if (bean.lesson_list.size > 0) {
                            for (j in bean.lesson_list.size - 1 downTo 0) {
                                if (bean.lesson_list[j].vod_list.size > 0) {
                                    isNext = true
                                    nowThreePosition = i
                                    nowTwoPosition = j
                                    nowOnePosition = bean.lesson_list[j].vod_list.size - 1
                                    audioDetails = threeList[nowThreePosition].lesson_list[nowTwoPosition].vod_list[nowOnePosition]
                                    break
                                }
                            }
                            if (isNext) {
                                break
                            }
                        }
                    }
                }
            }
            3 ->{
                isNext = nowOnePosition > 0
                if (isNext) {
                    nowOnePosition--
                    audioDetails = oneList[nowOnePosition]
                }
            }
        }
        // isNext stays false only when no earlier item exists anywhere, and then a short toast
        // says this is already the first one.
        if(isNext){
            playAudio(audioDetails)
        }else{
            ToastUtils.showShort("已经是第一个")
        }
    }

    /**
     * Mirror of playPrevious. It moves forward in the current group, then to the first item of the
     * next non-empty group, then for type 2 into later sections, and clears isNeedToSeek in the
     * same way.
     */
    override fun playNext() {
        isNeedToSeek = false
        var isNext = false
        when (type) {
            0 ->{
                isNext = nowOnePosition < oneList.size - 1
                if (isNext) {
                    nowOnePosition++
                    audioDetails = oneList[nowOnePosition]
                }
            }
            1 ->{//父布局子布局
                isNext = nowOnePosition < twoList[nowTwoPosition].vod_list.size - 1
                if (isNext) {
                    nowOnePosition++
                    audioDetails = twoList[nowTwoPosition].vod_list[nowOnePosition]
                }
                // Scans the following groups in order and takes item 0 of the first one whose
                // vod_list is not empty.
                if (!isNext && nowTwoPosition < twoList.size - 1) {
                    for (i in nowTwoPosition + 1 until twoList.size) {
                        val bean = twoList[i]
                        if (bean.vod_list.size > 0) {
                            isNext = true
                            nowTwoPosition = i
                            nowOnePosition = 0
                            audioDetails = twoList[nowTwoPosition].vod_list[nowOnePosition]
                            break
                        }
                    }
                }
            }
            2 ->{//父父布局，爹布局，子布局
                isNext = nowOnePosition < threeList[nowThreePosition].lesson_list[nowTwoPosition].vod_list.size - 1
                if (isNext) {
                    nowOnePosition++
                    audioDetails = threeList[nowThreePosition].lesson_list[nowTwoPosition].vod_list[nowOnePosition]
                }
                // The null check on lesson_list is made before its size is read.
                if (!isNext && threeList[nowThreePosition].lesson_list != null && nowTwoPosition < threeList[nowThreePosition].lesson_list.size - 1) {
                    for (i in nowTwoPosition + 1 until threeList[nowThreePosition].lesson_list.size) {
                        val bean = threeList[nowThreePosition].lesson_list[i]
                        if (bean.vod_list.size > 0) {
                            isNext = true
                            nowTwoPosition = i
                            nowOnePosition = 0
                            audioDetails = threeList[nowThreePosition].lesson_list[nowTwoPosition].vod_list[nowOnePosition]
                            break
                        }
                    }
                }
                // Moves to the next section, where its first lesson with items supplies item 0.
                // Sections with a null or empty lesson_list are passed over.
                if (!isNext && nowThreePosition < threeList.size - 1) {
                    for (i in nowThreePosition + 1 until threeList.size) {
                        val bean = threeList[i]
                        if (bean.lesson_list != null && bean.lesson_list.size > 0) {
                            for (j in bean.lesson_list.indices) {
                                val childBean = bean.lesson_list[j]
                                if (childBean.vod_list.size > 0) {
                                    isNext = true
                                    nowThreePosition = i
                                    nowTwoPosition = j
                                    nowOnePosition = 0
                                    audioDetails = threeList[nowThreePosition].lesson_list[nowTwoPosition].vod_list[nowOnePosition]
                                    break
                                }
                            }
                            if (isNext) {
                                break
                            }
                        }
                    }
                }
            }
            3 ->{
                isNext = nowOnePosition < oneList.size - 1
                if (isNext) {
                    nowOnePosition++
                    audioDetails = oneList[nowOnePosition]
                }
            }
        }
        // When no later item exists, a toast says this is already the last one and the current
        // item keeps playing.
        if(isNext){
            playAudio(audioDetails)
        }else{
            ToastUtils.showShort("已经是最后一个")
        }
    }


    /**
     * 播放课程音频
     */
    @SuppressLint("CheckResult")
    private fun playAudio(audioDetails: ItemAudioDetailsBean?) {
        // Callers pass the audioDetails field, and a null value stops here with
        // NullPointerException.
        if (audioDetails == null)
            throw NullPointerException()
        val videoUrl: String? = audioDetails.vod_high_url
        // With no high-quality address the item cannot be played, so a toast is shown and the
        // screen closes.
        if (videoUrl.isNullOrEmpty()) {
            ToastUtils.showShort("音频播放地址不存在")
            mView.finishActivity()
            return
        }
        //播放某个音/视频的时候写入缓存
        val bean = CoursePlayHistoryBean(audioDetails.id, audioDetails.vod_cate_id, audioDetails.category_id, audioDetails.lesson_id)
        val historyBean = Gson().toJson(bean)
        SharedPreferencesUtil.getInstance().putValue("audioPlayHistory", historyBean)
        mView.showTitle(audioDetails.title)//设置标题
        mView.showArrowIcon(audioDetails.covermap_url)//设置封面
        // Looks up a download row by user, vod_cate_id, media id and course type "2". Only is_done
        // "1" counts as a finished download.
        val audioCache = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                .where(VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()), VideoCacheBeanDao.Properties.Parent_chapter_id.eq(audioDetails.vod_cate_id), VideoCacheBeanDao.Properties.Media_id.eq(audioDetails.id), VideoCacheBeanDao.Properties.Course_type.eq("2"))
                .unique()
        if (audioCache != null && "1" == audioCache.is_done) {//已经下载了，直接获取地址
            mView.isLocalAudio(true)
            // The local file path is the download directory, a slash, and the media id, which
            // matches how the download record is keyed.
            mView.playAudio(AppTypeUtil.getAudioDownLoadPath() + "/" + audioCache.media_id)
        } else {
            mView.isLocalAudio(false)
            // With no finished download, the stored vod_high_url is run through DesUtil.decode
            // with a fixed key, and the result is what the view streams.
            val des = DesUtil.decode("DES_KEY_PLACEHOLDER", audioDetails.vod_high_url)
            mView.playAudio(des)

        }
        // is_coll values of null, empty or "0" mean not collected, and any other value means
        // collected.
        isCollect = !(audioDetails.is_coll.isNullOrEmpty() || audioDetails.is_coll == "0")
        mView.showCollect(isCollect)
        // Every item that reaches playback, including ones reached by previous or next, adds one
        // to its play count.
        addPlayAudioNum(audioDetails)
    }

    /**
     * Same download lookup as playAudio, but keyed on cate_id. It can only switch the view to
     * local mode and never back. Both !! operators throw if audioDetails or its fields are null.
     */
    override fun getDownState() {
        val audioCache = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                .where(VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.getBigUserID()), VideoCacheBeanDao.Properties.Parent_chapter_id.eq(audioDetails?.cate_id!!), VideoCacheBeanDao.Properties.Media_id.eq(audioDetails?.id!!.toLong()), VideoCacheBeanDao.Properties.Course_type.eq("2"))
                .unique()
        if (audioCache != null && "1" == audioCache.is_done) {
            mView.isLocalAudio(true)
        }
    }

    @SuppressLint("CheckResult")
    override fun collectAudio() {
        // The wait dialog is hidden on both success and failure. On failure, isCollect and is_coll
        // stay unchanged.
        mView.showWaitDialog("加载中")
        mModel.cancelCollectAudio(audioDetails!!.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseDto> {
                    // Whichever way isCollect pointed, success flips it and writes "1" or "0" into
                    // the item, so later playAudio calls see the same state. The event posts the
                    // id and new state for other subscribers.
                    isCollect = !isCollect
                    if (isCollect) {
                        audioDetails?.is_coll = "1"
                        EventBus.getDefault().post(AudioCollectEvent(audioDetails!!.id ,true))
                    } else {
                        audioDetails?.is_coll = "0"
                        EventBus.getDefault().post(AudioCollectEvent(audioDetails!!.id ,false))
                    }
                    mView.showCollect(isCollect)
                    mView.hideDialog()
                }, Consumer<Throwable> {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }

    @SuppressLint("CheckResult")
    override fun addPlayAudioNum(audioDetails: ItemAudioDetailsBean) {
        // play_num is stored as a string, so it is parsed, increased and written back: "41"
        // becomes "42". A value that is not a number throws NumberFormatException.
        audioDetails.play_num = audioDetails.play_num.toInt().plus(1).toString()
        // The server call runs on the io scheduler, and both its result and its error are ignored.
        mModel.addPlayAudioNum(audioDetails.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseDto> {
                }, Consumer<Throwable> {
                })
    }

    /**
     * 跳转到下载页面
     */
    override fun goToDownAudio() {
        // Builds a one-item download request for the current item and gives it to the view. How
        // the chapter names are filled depends on the list depth.
        val list = arrayListOf<VideoCacheBean>()
        val bean = VideoCacheBean()
        bean.big_user_id = UserUtils.getBigUserID()
        bean.media_id = audioDetails!!.id.toLong()
        bean.parent_chapter_id = audioDetails!!.vod_cate_id
        bean.chapter_id = audioDetails!!.category_id
        bean.second_id = audioDetails!!.lesson_id
        when (type) {
            0 ->{
                // type 0 has only the category name from the Intent. type 1 adds the group name,
                // and type 2 adds the section and lesson names through the current cursors.
                bean.parent_chapter_name = cate_name
                bean.chapter_name = ""
                bean.second_title = ""
            }
            1 ->{
                bean.parent_chapter_name = cate_name
                bean.chapter_name = twoList[nowTwoPosition].name
                bean.second_title = ""
            }
            2 ->{
                bean.parent_chapter_name = cate_name
                bean.chapter_name = threeList[nowThreePosition].name
                bean.second_title = threeList[nowThreePosition].lesson_list[nowTwoPosition].name
            }
            3 ->{
                // type 3 takes every name level from the item itself and not from the Intent or
                // the list.
                bean.parent_chapter_name = audioDetails!!.cate_name
                bean.chapter_name = audioDetails!!.category_name
                bean.second_title = audioDetails!!.lesson_name
            }
        }
        bean.media_name = audioDetails!!.title
        // is_chapter records the nesting depth. For types 0 to 2 it is the type as a string, such
        // as "2", and type 3 uses the item's own value.
        bean.is_chapter = if (type == 3) audioDetails!!.is_chapter else type.toString()
        bean.media_url = audioDetails!!.download_url
        bean.current_progress = ""+0
        // A new record starts with no progress and is not done. download_state "2" is the starting
        // state that the view receives.
        bean.is_done = ""+0
        bean.download_state = ""+2
        bean.img_url = audioDetails!!.covermap_url
        bean.down_time = TimeUtil.currentTimeMillis()
        bean.media_total_time = audioDetails!!.duration
        bean.media_teacher = audioDetails!!.teacher
        bean.play_num = audioDetails!!.play_num
        bean.ti_ku_type = appType
        bean.course_type = "2"
        bean.is_live = "0"
        list.add(bean)
        mView.showDownInService(list)
    }

    /**
     * 保存播放进度
     */
    override fun addSpeedProgressToDb(currentPosition: Int, totalPosition: Int) {
        // Nothing is saved unless an item is loaded and both positions are positive, which also
        // prevents division by zero. The percentage uses integer division: 45000 of 180000 gives
        // 25.
        if (audioDetails != null && currentPosition > 0 && totalPosition > 0) {
            audioDetails?.speedOfProgress = currentPosition * 100 / totalPosition
            val bean = VideoSpeedOfProgressBean()
            bean.media_id = audioDetails?.id!!.toLong()
            bean.progress = audioDetails?.speedOfProgress!!
            bean.current_progress = currentPosition.toLong()
            bean.cate_id = audioDetails?.cate_id!!.toInt()
            bean.course_type = "2"
            bean.big_user_id = UserUtils.getBigUserID()
            // insertOrReplaceInTx writes the row inside a transaction and replaces any row with
            // the same key. isNeedToSeek later reads it back.
            SqLiteHelper.getVideoSpeedOfProgressDao().insertOrReplaceInTx(bean)
        }

    }


    /**
     * Network model obtained once from the shared singleton and used for collection and play-count
     * calls.
     */
    var mModel: IMModel = AllModelSingleton.getIMModel()
    var type: Int = -1
    var position: Int = -1//第几个
    var proTwoExpandPosition: Int = -1
    var proOneExpandPosition: Int = -1
    /**
     * Cursors for section, lesson or group, and item. They stay -1 until refresh sets them, and
     * only the levels that type uses are kept up to date.
     */
    var nowThreePosition: Int = -1
    var nowTwoPosition: Int = -1
    var nowOnePosition: Int = -1
    var cate_id: Int = -1
    var cate_name: String = ""

    lateinit var mIntent: Intent
    var jsonArray: String? = null
    /**
     * Starts as true so the first item opened can resume from saved progress. playPrevious and
     * playNext set it to false for items reached by navigation.
     */
    var isNeedToSeek = true

    /**
     * Only the list that matches type is ever initialised, so reading another one throws
     * UninitializedPropertyAccessException.
     */
    lateinit var oneList: ArrayList<ItemAudioDetailsBean>
    lateinit var twoList: ArrayList<ItemAudioTwoBean>
    lateinit var threeList: ArrayList<ItemAudioThreeBean>

    var isCollect = false//是否收藏
    var appId = ""
    var appType = ""
    /**
     * The item now playing. It is replaced on every navigation and is read by the download,
     * collection and progress methods.
     */
    var audioDetails: ItemAudioDetailsBean? = null
}
