/*
 * Fills one choice-question page from a QuestionBean. It sends the view the position label, the
 * title text, whether to show the video layout, the title image and the options, each as a
 * separate call. playVideo opens the player screen for the question's title video through
 * ARouterUtils.
 */
package com.lorlezo.module_tiku_online.presenter

import com.blankj.utilcode.util.NetworkUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.module_tiku_online.contract.MMTChoiceQuestionContract

class MMTChoiceQuestionPresenter : BasePresenter<MMTChoiceQuestionContract.View>(),
    MMTChoiceQuestionContract.Presenter {


    override fun refreshData(position: Int, bean: QuestionBean, type: Int) {
        if (bean.title.isNotEmpty()) {
            // Beans with a type show their own s_num, and the rest show the zero-based position as
            // one-based, so position 0 gives "第1题". No label is shown when the title is empty.
            bean.type?.let {
                mView.showQuestionPosition("第${bean.s_num}题")
            } ?: let {
                mView.showQuestionPosition("第${position + 1}题")
            }
        }
        if (bean.title.isNotEmpty()) {
            mView.showContent(bean.title)
        }

        // The video layout is hidden when the URL is null, empty or the literal "0".
        mView.isShowVideoLayout(!(bean.title_vod_url.isNullOrEmpty() || bean.title_vod_url == "0"))
        // An image is shown only while the network is connected. A question with title text gets
        // the plain image flagged false, and a title-less one gets the big-picture form flagged
        // true.
        if (!bean.title_img.isNullOrEmpty() && NetworkUtils.isConnected()) {
            if (checkNotEmpty(bean.title)) {
                mView.showTitleImage(bean.title_img, false)
            } else {
                mView.showTitleImage(ImageShowUtils.getBigPic(bean.title_img!!), true)
            }

        } else {
            mView.hideTitleImage()
        }
        if (!bean.option.isNullOrEmpty()){
            mView.showOption(bean.user_answer,bean.answer,bean.option)
        }

    }

    /** Plays the question's title video, as the second kind's page does. */
    fun playVideo(bean: QuestionBean) {
        // The video URL is passed in two positions, and each null field becomes an empty string.
        ARouterUtils.getOnlinePlayVideoActivity(bean.title ?: "", bean.title_vod_url ?: "", bean.title_vod_img_url ?: "",
                bean.title_vod_url ?: "", null, "3", "1", bean.question_id ?: "")
    }

    override fun refresh() {

    }
}
