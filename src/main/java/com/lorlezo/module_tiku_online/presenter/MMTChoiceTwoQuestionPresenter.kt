/*
 * Fills the second kind of choice-question page from a QuestionBean. It differs from the first
 * kind in that the title is prefixed with the bean's test_type_show in 【】 brackets. The position
 * label, video layout, title image and options are each sent to the view in separate calls.
 */
package com.lorlezo.module_tiku_online.presenter

import com.blankj.utilcode.util.NetworkUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.module_tiku_online.contract.MMTChoiceTwoQuestionContract

class MMTChoiceTwoQuestionPresenter : BasePresenter<MMTChoiceTwoQuestionContract.View>(),
    MMTChoiceTwoQuestionContract.Presenter {


    override fun refreshData(position: Int, bean: QuestionBean, type: Int) {
        if (bean.title.isNotEmpty()) {
            // Typed beans show their s_num, and others show position + 1, so position 4 gives
            // "第5题".
            bean.type?.let {
                mView.showQuestionPosition("第${bean.s_num}题")
            } ?: let {
                mView.showQuestionPosition("第${position + 1}题")
            }
        }
        if (bean.title.isNotEmpty()) {
            mView.showContent("【${bean.test_type_show}】${bean.title}")
        }

        // The video layout is hidden when the URL is null, empty or "0".
        mView.isShowVideoLayout(!(bean.title_vod_url.isNullOrEmpty() || bean.title_vod_url == "0"))
        // The image needs both a non-empty URL and a live connection. Title-less questions get the
        // big-picture form, flagged true.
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

    override fun refresh() {

    }
}
