/*
 * View contract a question-detail screen implements so a presenter can render one question. It
 * covers font size, question type, content, title image, options with user and correct answers,
 * explanations and comment count. It also has hooks to reload, record an exam answer cache and
 * check the next question.
 */
package com.lorlezo.module_tiku_online.contract.detail

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean

interface ITiKuDetailBaseView : IBaseView {
    fun setFontSize(change: Float)

    fun hideTopExplain()

    fun hideTitleImage()

    fun hideComment()

    fun hideExplain()

    fun showCommentNum(commentCount: String)

    fun showQuestionType(typeStr: String)

    fun showTopExplain(bean: QuestionBean)

    fun showOption(
        userAnswer: String?,
        answer: String?,
        options: MutableList<OptionBean>
    )

    fun setIsSee(isSee: Boolean)

    fun showContent(content: String)

    fun showTitleImage(titleImg: String?, isBig: Boolean)

    fun addExamAnswer(cache: OnlineUserAnswerCacheBean)

    fun reload()

    fun checkNext()

    fun showExplain(bean: QuestionBean)

}
