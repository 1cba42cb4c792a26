/*
 * Connects a question detail view to its presenter. showAnswerTitle takes a QuestionBean and two
 * flags. getTagQuestionList takes OnlineQuestionNumberBean items with app and tab identifiers and
 * a position. The view renders content strings, a title image and font size, and can reload.
 */
package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionNumberBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean

interface QuestionTestCenterDetailContract {
    interface View : IBaseView {

        fun showContent(content: String)

        fun setFontSize(change: Float)

        /**
         * content is nullable and isShow is passed with it, while hideTitleImage hides the image
         * without any argument.
         */
        fun showTitleImage(content: String?, isShow: Boolean)

        fun hideTitleImage()

        fun reload()

    }

    interface Presenter : IPresenter<View> {
        fun showAnswerTitle(bean: QuestionBean, isOption: Boolean, isGood: Boolean)
        fun getTagQuestionList(list: List<OnlineQuestionNumberBean>, appId: String, appType: String, tabKey: String, position: Int)

    }
}
