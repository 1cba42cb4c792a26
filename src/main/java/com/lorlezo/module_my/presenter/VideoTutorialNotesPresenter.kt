/*
 * Decides, from a video bean, whether the view shows a shop card and a notes image, and opens the
 * shop detail screen. refresh copies app_id and app_type from the view's Intent, and each
 * changeTutorialNotes overload stores lectureServiceId and qtt_service_ids. goToShop reads all
 * four values, so if it runs before those calls it sends empty or earlier values.
 */
package com.lorlezo.module_my.presenter

import android.content.Intent
import android.text.TextUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.module_course.contract.VideoTutorialNotesContract

class VideoTutorialNotesPresenter : BasePresenter<VideoTutorialNotesContract.View>()
        , VideoTutorialNotesContract.Presenter {

    /**
     * Set only in refresh; reading it before refresh has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mIntent : Intent
    //教程服务id
    var lectureServiceId : String? = ""
    //应用id
    var appId = ""
    var appType = ""
    var qtt_service_ids : String? = ""

    override fun refresh() {
        this.mIntent = mView.getIntent()
        appId = mIntent.getStringExtra("app_id") ?: ""
        appType = mIntent.getStringExtra("app_type") ?: ""
    }

    override fun changeTutorialNotes(video: ItemVideoDetailsBean) {

        this.lectureServiceId = video.cate_lecture_service_id
        qtt_service_ids = video.qtt_service_ids
        // The card needs is_lecture not "0", notes not unlocked and at least 3 images. For
        // example, is_lecture "1", lecture_is_unlock "0" and count "5" pass, and the card then
        // shows only if lectureServiceId is non-empty. A non-numeric count makes toInt throw.
        if(checkNullOrEmptyReturn0(video.is_lecture) != "0"
                && video.lecture_is_unlock != "1"
                && checkNullOrEmptyReturn0(video.lecture_images_count).toInt() >= 3){
            mView.showShopCard(!TextUtils.isEmpty(lectureServiceId))
        }else{
            mView.showShopCard(false)
        }
        var url = video.lecture_images_url ?: ""
        // The image test is stricter than the card test: with is_lecture "2" the card can show
        // while the image is hidden.
        if (video.is_lecture != "1" ||  !checkNotEmpty(url)) {
            mView.hideImage()
        }else{
            if(NightModeUtil.isNightMode()){
                // Night mode is passed to the image server as a query parameter, appended to
                // any existing query string or starting a new one.
                url += (if (url.contains("?")) "&" else "?") + "is_night=1"
            }
            mView.showImage(url)
        }
    }

    override fun goToShop() {
        // Skipped only when the id is null; an empty id is still passed on.
        lectureServiceId?.let{
            ARouterUtils.goToShopDetailActivity(it,1,appId,appType, qtt_service_ids)
        }
    }

    override fun changeTutorialNotes(video: ItemCollectVideo) {

        this.lectureServiceId = video.cate_lecture_service_id
        qtt_service_ids = video.qtt_service_ids
        if(checkNullOrEmptyReturn0(video.is_lecture) != "0"
                && video.lecture_is_unlock != "1"
                && checkNullOrEmptyReturn0(video.lecture_images_count).toInt() >= 3){
            mView.showShopCard(!TextUtils.isEmpty(lectureServiceId))
        }else{
            mView.showShopCard(false)
        }
        // Same rules as the other overload, but this URL never gets the night-mode parameter.
        val url = video.lecture_images_url ?: ""
        if (video.is_lecture != "1" ||  !checkNotEmpty(url)) {
            mView.hideImage()
        }else{
            mView.showImage(url)
        }
    }

}
