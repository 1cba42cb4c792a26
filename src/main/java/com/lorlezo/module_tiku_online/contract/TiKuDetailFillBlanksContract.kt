package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.module_tiku_online.contract.detail.ITiKuDetailBasePresenter
import com.lorlezo.module_tiku_online.contract.detail.ITiKuDetailBaseView

interface TiKuDetailFillBlanksContract {
    /**
     * Adds the top video, the filled-in answer layout and the ignore tip to the shared question
     * detail view.
     */
    interface View : ITiKuDetailBaseView {
        fun showTopVideoLayout(mediaImg: String)
        fun hideTopVideoLayout()
        fun showFillInTypeLayout()
        fun hideFillInTypeLayout()
        fun showIgnoreTipsLayout()
    }

    interface Presenter : ITiKuDetailBasePresenter<View> {
        /**
         * Builds the question text as HTML with the blanks filled in when isShow or isSee holds.
         */
        fun showAnswerTitle(bean: QuestionBean, isShow: Boolean, isSee: Boolean)
    }
}
