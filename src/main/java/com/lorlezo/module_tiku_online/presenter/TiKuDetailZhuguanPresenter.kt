/*
 * Drives the view for a question whose text is shown as plain text rather than as HTML with
 * blanks. refreshData picks which parts of the screen appear from the bean and the mode flags. The
 * two submit methods write an answer into the QuestionBean, bump the local and daily counters and
 * pass a cache bean to the view. Only the non-exam path of submitAnswer also stores that cache
 * bean in the local database and asks the view to reload before checking the next question.
 */
package com.lorlezo.module_tiku_online.presenter

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.greendao.gen.DaoSession
import com.lorlezo.lib_model.help.DaKaHelper
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.TiKuDetailZhuguanContract
import com.lorlezo.module_tiku_online.helper.DetailUtils

/**
 * @Description 功能描述:主观题
 */
class TiKuDetailZhuguanPresenter : BasePresenter<TiKuDetailZhuguanContract.View>(), TiKuDetailZhuguanContract.Presenter {

    /**
     * Has no effect here, and seeAnswer below likewise does nothing.
     */
    override fun refresh() {

    }

    override fun seeAnswer() {

    }

    override fun refreshData(position: Int, bean: QuestionBean, isSee: Boolean, isExam: Boolean, isReview: Boolean, isQuickAnswerModel: Boolean, isTestAnswerModel: Boolean) {
        mView.showQuestionType(TiKuOnLineHelper.getTypeNameByType(bean.type))
        //题目
        if(bean.number.isNotEmpty()){
            // The number is joined to the title with two spaces, so "5" and "Why?" give "5  Why?".
            mView.showContent(bean.number+"  "+bean.title)
        }else{
            mView.showContent(bean.title)
        }
        // A question with an image but no title text gets the address from
        // ImageShowUtils.getBigPic and the flag true.
        if (bean.title_img.checkNotEmpty()) {
            if (bean.title.checkNotEmpty()) {
                mView.showTitleImage(bean.title_img,false)
            }else{
                mView.showTitleImage(ImageShowUtils.getBigPic(bean.title_img),true)
            }
        } else {
            mView.hideTitleImage()
        }
        //顶部视频信息
        if (bean.title_vod_url.isNullOrEmpty() || bean.title_vod_url == "0") {
            //Top视频信息为空
            mView.hideTopVideoLayout()
        } else {
            //Top视频信息不为空
            mView.showTopVideoLayout(bean.title_vod_img_url)
        }
        // The lower and top explanations follow the same rule: hidden in exam mode, and otherwise
        // only while unanswered, unseen and not under review.
        if ((bean.user_answer.isNullOrEmpty() && !isSee && !isReview) || isExam) {
            mView.hideExplain()
            mView.hideTopExplain()
        } else {
            mView.showExplain(bean)
            mView.showTopExplain(bean)
        }
        // Comments are hidden in exams and in test mode until answered; otherwise the count is
        // shown, as an empty string when null.
        if ((isExam || isTestAnswerModel) && !(isTestAnswerModel && bean.user_answer.checkNotEmpty())) {
            mView.hideComment()
        } else {
            mView.showCommentNum(bean.comment_count ?: "")
        }
        //显示选项
        mView.showOption(bean.user_answer, bean.answer, bean.option)
        // Tips show for every exam question, but in test mode only while the question is
        // unanswered.
        if (isExam || (isTestAnswerModel && bean.user_answer.isNullOrEmpty())) {
            mView.showIgnoreTipsLayout()
        }
    }

    /**
     * Shows a toast and returns when there are no options or the answer is blank; otherwise
     * is_right comes from string equality with bean.answer and the counters are bumped before
     * conversion. Only outside exams is the cache bean also saved with insertOrReplace and the
     * view reloaded; exceptions are only printed.
     */
    override fun submitAnswer(bean: QuestionBean, isExam: Boolean, isTestModel: Boolean, isReview: Boolean) {
        try {
            if (bean.option.isNullOrEmpty()) {
                ToastUtils.showShort(StringUtils.getString(R.string.answer_submit_tip))
                return
            }
            val answer = DetailUtils.getAnswer(bean.option)
            if (StringUtils.isTrimEmpty(answer)) {
                ToastUtils.showShort(StringUtils.getString(R.string.answer_submit_tip))
                return
            }
            bean.user_answer = answer
            bean.is_right = (if (answer == bean.answer) 1 else 0).toString()
            DetailUtils.addAnswerCountLocal(bean, (bean.answer == answer))
            DaKaHelper.addAnswerNumber()
            val onlineUserAnswerCacheBean = TransUtils.questionBeanToOnlineCacheBean(bean)
            if (isExam) {
                if (onlineUserAnswerCacheBean != null) {
                    mView.addExamAnswer(onlineUserAnswerCacheBean)
                    mView.checkNext()
                }
            } else {
                if (onlineUserAnswerCacheBean != null) {
                    mView.addExamAnswer(onlineUserAnswerCacheBean)
                    val daoSession: DaoSession = SqLiteHelper.getTiKuOnlineDaoSession()
                    daoSession.onlineUserAnswerCacheBeanDao.insertOrReplace(onlineUserAnswerCacheBean)
                    mView.reload()
                    mView.checkNext()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the first option whose key is not the correct answer as a wrong answer, marking that
     * option "1" and the rest "2". In test mode the bean's answer fields are cleared after the
     * cache bean is built, so only the conversion sees them.
     */
    override fun submitAnswerOnResume(
        bean: QuestionBean,
        isTestAnswerModel: Boolean
    ) {
        bean.option.map {
            it.isSelect = "2"
        }
        for (item in bean.option) {
            if(item.key != bean.answer){
                bean.user_answer = item.key
                bean.is_right = "0"
                item.isSelect = "1"
                break
            }
        }
        DetailUtils.addAnswerCountLocal(bean, (false))
        DaKaHelper.addAnswerNumber()
        val onlineUserAnswerCacheBean = TransUtils.questionBeanToOnlineCacheBean(bean)
        if (isTestAnswerModel) {
            // 测试模式
            bean.user_answer = ""
            bean.is_right = ""
        }
        if (onlineUserAnswerCacheBean != null) {
            mView.addExamAnswer(onlineUserAnswerCacheBean)
        }
    }
}
