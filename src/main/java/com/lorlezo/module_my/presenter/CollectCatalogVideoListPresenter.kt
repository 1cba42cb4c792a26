/*
 * Presenter for a player screen over a list of collected videos. `refresh` reads the current
 * video, the full list, the start position and the app id and type from the view's Intent, with
 * the video and list parsed from JSON by Gson, and then asks the view to show them. `playNext` and
 * `changePlay` move the shared `position` and `videoDetailsBean` pair together. `goToDownVideo`
 * reads that pair to build one download record. `refresh` must run first, because it assigns the
 * lateinit fields the other methods read.
 */
package com.lorlezo.module_my.presenter

import android.content.Intent
import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.contract.CollectCatalogVideoListContract

class CollectCatalogVideoListPresenter : BasePresenter<CollectCatalogVideoListContract.View>(),
    CollectCatalogVideoListContract.Presenter {

    lateinit var videoDetailsBean: ItemCollectVideo
    var appId = ""
    var appType = ""
    lateinit var oneList: ArrayList<ItemCollectVideo>
    /**
     * Stays -1 until `refresh` reads it, and always indexes `oneList` alongside
     * `videoDetailsBean`.
     */
    var position = -1

    lateinit var mIntent: Intent
    override fun refresh() {
        mIntent = mView.getIntent()

        videoDetailsBean = Gson().fromJson(mIntent.getStringExtra("videoDetails"), object : TypeToken<ItemCollectVideo>(){}.type)
        oneList = Gson().fromJson(mIntent.getStringExtra("json"), object : TypeToken<ArrayList<ItemCollectVideo>>(){}.type)
        // Falls back to -1 when the extra is absent, so `playNext` would then start at index 0.
        position = mIntent.getIntExtra("position", -1)
        appId = mIntent.getStringExtra("app_id") ?: ""
        appType = mIntent.getStringExtra("app_type") ?: ""

        // The `!!` requires the parsed video to carry an id.
        mView.showOneVideo(oneList, position, videoDetailsBean.id!!)
    }

    override fun playNext() {
        var canPlay = false
        // Advances only while a later item exists. With 3 items at position 2, the check 2 < 2
        // fails, so the toast shows and the position stays unchanged.
        if (position < oneList.size - 1) {
            position++
            videoDetailsBean = oneList[position]
            canPlay = true
        }
        if (canPlay) {
            mView.changePlayVideo(videoDetailsBean)
        } else {
            ToastUtils.showShort("已经是最后一个")
        }

    }

    override fun goToDownVideo() {
        if (checkEmpty(videoDetailsBean.id) || videoDetailsBean.id == "0") {
            ToastUtils.showShort("视频不存在")
            return
        }
        val list = ArrayList<VideoCacheBean>()
        val bean = VideoCacheBean()
        bean.big_user_id = UserUtils.getBigUserID()
        bean.media_id = videoDetailsBean.id!!.toLong()
        bean.parent_chapter_id = videoDetailsBean.cate_id
        // When `big_class` is "1", the chapter id comes from `b_cate_id`; otherwise it comes from
        // `category_id`.
        bean.chapter_id = if(videoDetailsBean.big_class == "1")videoDetailsBean.b_cate_id else videoDetailsBean.category_id
        bean.is_chapter = videoDetailsBean.is_chapter
        // Set only when `is_chapter` is "2": from `category_id` when `big_class` is "1`",
        // otherwise from `lesson_id`. In every other case it is an empty string.
        bean.second_id = if(videoDetailsBean.big_class == "1")if(bean.is_chapter == "2")videoDetailsBean.category_id else "" else if(bean.is_chapter == "2")videoDetailsBean.lesson_id else ""
        bean.parent_chapter_name = videoDetailsBean.cate_name
        bean.chapter_name = videoDetailsBean.category_name
        bean.second_title = if (bean.is_chapter == "2") videoDetailsBean.lesson_name else ""
        bean.media_name = videoDetailsBean.title
        bean.is_chapter = videoDetailsBean.is_chapter
        bean.media_url = videoDetailsBean.download_url
        // A new record starts with progress "0", not done, and download state "2".
        bean.current_progress = "0"
        bean.is_done = "0"
        bean.download_state = "2"
        bean.img_url = videoDetailsBean.thumb
        bean.down_time = TimeUtil.currentTimeMillis()
        bean.media_total_time = videoDetailsBean.duration
        bean.media_teacher = videoDetailsBean.teacher
        bean.play_num = videoDetailsBean.play_num
        bean.ti_ku_type = appType
        bean.is_horse = videoDetailsBean.is_horse
        bean.horse = videoDetailsBean.horse
        bean.course_type = "1"
        // A positive chat id marks a live video; otherwise the play type decides
        bean.is_live = if (!TextUtils.isEmpty(videoDetailsBean.chat_id) && videoDetailsBean.chat_id.toInt() > 0) {
            "1"
        } else {
            if (videoDetailsBean.play_type == "1") {
                "1"
            } else {
                "0"
            }
        }
        // The list always holds exactly this one record.
        list.add(bean)
        mView.showVideoDown(list)
    }

    override fun changePlay(position: Int, item: ItemCollectVideo) {
        // Updates both fields so that later `playNext` or download calls continue from the chosen
        // item.
        this.position = position
        videoDetailsBean = item
        mView.changePlayVideo(item)
    }
}
