/*
 * Presenter for one choice question screen, written as the view's data source and submit handler.
 * refreshData reads a QuestionBean and the mode flags and tells the view what to show or hide:
 * type label, stem, video, stem image, explanation, comment count, options and submit button.
 * submitAnswer reads the chosen options and checks them. It then writes the answer onto the bean,
 * updates local and check-in counters, turns the bean into a cache bean and passes it to the view.
 * Each mode then clears, stores or reloads the answer in its own way. refresh, seeAnswer and
 * submitAnswerOnResume have empty bodies.
 */
package com.lorlezo.module_tiku_online.presenter

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.help.DaKaHelper
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.TiKuDetailChoiceContract
import com.lorlezo.module_tiku_online.helper.DetailUtils

class TiKuDetailChoicePresenter : BasePresenter<TiKuDetailChoiceContract.View>(),
    TiKuDetailChoiceContract.Presenter {
    override fun refreshData(
        position: Int,
        bean: QuestionBean,
        isSee: Boolean,
        isExam: Boolean,
        isReview: Boolean,
        isQuickAnswerModel: Boolean,
        isTestAnswerModel: Boolean
    ) {
        //题型
        if (bean.question_type.checkNotEmpty() && bean.type != "3") {
            // Two names joined by "-" only when question_type is set and type is not "3";
            // otherwise only the type name is shown.
            mView.showQuestionType(
                TiKuOnLineHelper.getTypeNameByType(bean.type) + "-" + TiKuOnLineHelper.getTypeNameByType(bean.question_type)
            )
        } else {
            mView.showQuestionType(TiKuOnLineHelper.getTypeNameByType(bean.type))
        }
        //题干
        if (bean.title.isNotEmpty()) {
            if (bean.number.isNotEmpty()) {
                mView.showContent(bean.number + "  " + bean.title)
            } else {
                mView.showContent(bean.title)
            }
        }
        //视频
        if (!bean.title_vod_url.isNullOrEmpty() && bean.title_vod_url != "0") {
            mView.showTopVideoLayout(bean.title_vod_img_url)
        } else {
            mView.hideTopVideoLayout()
        }
        //题干图
        if (!bean.title_img.isNullOrEmpty() && NetworkUtils.isConnected()) {
            // With stem text the image URL is used as is with flag false; an image-only stem gets
            // the big-picture URL with flag true.
            if (bean.title.checkNotEmpty()) {//大图和小图展示
                mView.showTitleImage(bean.title_img, false)
            } else {//大图展示
                mView.showTitleImage(ImageShowUtils.getBigPic(bean.title_img), true)
            }
        } else {
            mView.hideTitleImage()
        }
        // Exam mode always hides the explanation. Otherwise it is hidden only while there is no
        // answer and neither isSee nor isReview is set. For example, isSee true with an empty
        // answer shows it.
        if ((bean.user_answer.isNullOrEmpty() && !isSee && !isReview) || isExam) {//已经作答或查看答案模式或回顾(我的错题)
            mView.hideExplain()
        } else {
            mView.showExplain(bean)
        }

        // && binds tighter than ||. Comments show when neither exam nor test mode is on, or in
        // test mode once an answer exists. Exam mode alone always hides them.
        if (!isExam && !isTestAnswerModel || (isTestAnswerModel && bean.user_answer.checkNotEmpty())) {//开班考试模式 只显示题干 不展示评论
            mView.showCommentNum(bean.comment_count)
        } else {
            mView.hideComment()
        }
        // Without options the view's option area is left untouched.
        if (bean.option != null && bean.option!!.isNotEmpty()) {
            mView.showOption(bean.user_answer, bean.answer, bean.option!!)
        }
        // Only types "1" and "3" lose the submit button here, and nothing in this method shows it
        // again.
        if ((isQuickAnswerModel || isExam || isTestAnswerModel) && (bean.type == "1" || bean.type == "3")) {//在模板快速作答模式或者考试模式隐藏提交按钮
            mView.hideSubmitBtn()
        }
    }

    override fun refresh() {
    }

    override fun submitAnswer(
        bean: QuestionBean,
        isExam: Boolean,
        isTestModel: Boolean,
        isReview: Boolean
    ) {
        // Any exception is only printed, so a failure partway can leave the bean already changed.
        try {
            if (bean.option != null && bean.option!!.isNotEmpty()) {
                val userAnswer = DetailUtils.getAnswer(bean.option!!)
                if (!StringUtils.isTrimEmpty(userAnswer)) {
                    // Type "2" needs at least two comma-separated choices: "A" splits into 1 part
                    // and only shows tip_2, with nothing recorded.
                    if (bean.type == "2" && userAnswer.split(",").size <= 1) {
                        ToastUtils.showShort(BaseApplication.instance!!.application.resources.getString(
                            R.string.answer_submit_tip_2
                        ))
                    } else {
                        bean.user_answer = userAnswer
                        // is_right is "1" or "0" from exact string equality, so the format from
                        // DetailUtils.getAnswer must match bean.answer character for character.
                        bean.is_right =
                            (if (bean.answer == userAnswer) 1 else 0).toString()
                        DetailUtils.addAnswerCountLocal(bean,bean.answer == userAnswer)
                        DaKaHelper.addAnswerNumber()
                        // The conversion result is null-checked below; when it is null, no answer
                        // is handed to the view but checkNext still runs.
                        val onlineUserAnswerCacheBean =
                            TransUtils.questionBeanToOnlineCacheBean(bean)
                        if (isExam) {//考试模式
                            if (onlineUserAnswerCacheBean != null) {
                                mView.addExamAnswer(onlineUserAnswerCacheBean)
                            }
                            mView.checkNext()
                        } else {//非考试模式
                            if (isTestModel) {
                                if (onlineUserAnswerCacheBean != null) {
                                    mView.addExamAnswer(onlineUserAnswerCacheBean)
                                }
                                // Test mode clears the answer after handing it over, so the bean
                                // looks unanswered again.
                                bean.user_answer = ""
                                bean.is_right = ""
                                mView.checkNext()
                            } else {//非考试模式
                                // Practice mode also stores the answer with insertOrReplace, so a
                                // resubmit overwrites the stored row that has the same key.
                                if (onlineUserAnswerCacheBean != null) {
                                    mView.addExamAnswer(onlineUserAnswerCacheBean)
                                    SqLiteHelper.getTiKuOnlineDaoSession().onlineUserAnswerCacheBeanDao.insertOrReplace(
                                        onlineUserAnswerCacheBean
                                    )
                                }
                                // reload runs before checkNext so the view redraws with the
                                // recorded answer first.
                                mView.reload()
                                mView.checkNext()
                            }
                        }
                    }
                } else {
                    // A blank or whitespace-only selection gets the general tip.
                    ToastUtils.showShort(BaseApplication.instance!!.application.resources.getString(
                        R.string.answer_submit_tip
                    ))
                }
            } else {
                ToastUtils.showShort(BaseApplication.instance!!.application.resources.getString(
                    R.string.answer_submit_tip
                ))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun seeAnswer() {

    }

    override fun submitAnswerOnResume(bean: QuestionBean, isTestAnswerModel: Boolean) {

    }
}
