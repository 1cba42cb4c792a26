/*
 * Drives the view for a fill-in-the-blank question. refreshData decides from the question bean and
 * the mode flags which parts of the screen are shown: type label, top video, comments, answer
 * layout, explanation, options and ignore tips. showAnswerTitle builds the HTML page that holds
 * the question text and its blanks. submitAnswer and submitAnswerOnResume both write an answer
 * back into the same QuestionBean, bump the local and daily answer counters, convert the bean to a
 * cache bean and hand it to the view. Only the non-exam path of submitAnswer also stores that bean
 * in the local database, then asks the view to reload and move on.
 */
package com.lorlezo.module_tiku_online.presenter

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.greendao.gen.DaoSession
import com.lorlezo.lib_model.help.DaKaHelper
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.TiKuDetailFillBlanksContract
import com.lorlezo.module_tiku_online.helper.DetailUtils

class TiKuDetailFillBlanksPresenter : BasePresenter<TiKuDetailFillBlanksContract.View>(), TiKuDetailFillBlanksContract.Presenter {
    override fun refreshData(position: Int, bean: QuestionBean, isSee: Boolean, isExam: Boolean, isReview: Boolean, isQuickAnswerModel: Boolean, isTestAnswerModel: Boolean) {
        // Beans with tab_type "2" get their number as the type label, so number "3" shows "[3]";
        // showAnswerTitle then leaves the number out of the text so it does not appear twice.
        if (bean.tab_type == "2"){
            mView.showQuestionType("[" + bean.number + "]")
        }else{
            mView.showQuestionType(TiKuOnLineHelper.getTypeNameByType(bean.type))
        }
        //显示头部顶部信息
        if (bean.title_vod_url.isNullOrEmpty() || bean.title_vod_url == "0") {
            //Top视频信息为空
            mView.hideTopVideoLayout()
        } else {
            //Top视频信息不为空
            mView.showTopVideoLayout(bean.title_vod_img_url)
        }
        // Comments are hidden in exam mode, and in test mode until the question has a user answer;
        // in every other case the count is shown, as an empty string when it is null.
        if ((isExam || isTestAnswerModel) && !(isTestAnswerModel && bean.user_answer.checkNotEmpty())) {
            mView.hideComment()
        } else {
            mView.showCommentNum(bean.comment_count ?: "")
        }
        // The answer layout and explanation stay hidden in exam mode, and otherwise only while the
        // question is unanswered and neither seen nor under review.
        if ((bean.user_answer.isNullOrEmpty() && !isSee && !isReview) || isExam) {
            mView.hideFillInTypeLayout()
            mView.hideExplain()
        } else {
            mView.showFillInTypeLayout()
            mView.showExplain(bean)
        }
        // Options are passed on only when the list is non-null, together with the user's answer
        // and the correct answer so the view can mark both.
        bean.option?.let { mView.showOption(bean.user_answer, bean.answer, it) }
        // && binds tighter than ||, so the tips show for every exam question, but in test mode
        // only for unanswered ones.
        if (isExam || isTestAnswerModel && bean.user_answer.isNullOrEmpty()) {
            mView.showIgnoreTipsLayout()
        }
    }

    override fun refresh() {

    }

    override fun seeAnswer() {

    }

    override fun showAnswerTitle(bean: QuestionBean, isShow: Boolean, isSee: Boolean) {
        // Each "%s" in the title marks a blank, so the title splits into one more fragment than it
        // has blanks; newlines become <br/> because the text is rendered as HTML.
        val splitStr = bean.title.replace("\n", "<br/>").split("%s".toRegex()).toTypedArray()
        val html = StringBuffer()
        // Night mode gives the body a dark background and grey text, and the blank spans below use
        // matching colours.
        if (NightModeUtil.isNightMode()) {
            html.append(" <!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
                "            <html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"no-js\">\n" +
                "            <head>\n" +
                "                <meta charset=\"utf-8\" />\n" +
                "                <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                "                <meta name=\"description\" content=\"\" />\n" +
                "                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n" +
                "                <meta id=\"viewport\" name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n" +
                "            </head>\n" +
                "            <body style=\"background:#1A1A1A;color:#999999;\">\n" +
                "                <div id=\"info\" style=\" line-height:2;\">")
        } else {
            html.append(" <!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
                "            <html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"no-js\">\n" +
                "            <head>\n" +
                "                <meta charset=\"utf-8\" />\n" +
                "                <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                "                <meta name=\"description\" content=\"\" />\n" +
                "                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n" +
                "                <meta id=\"viewport\" name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n" +
                "            </head>\n" +
                "            <body>\n" +
                "                <div id=\"info\" style=\" line-height:2;\">")
        }
        // 填空答案
        val arrayOfString =
            if (bean.blanks_answer.isNullOrEmpty()) arrayOf<String>() else bean.blanks_answer.split("\\|\\|".toRegex()).toTypedArray()
        // 遍历题干片段，拼接填空内容并写入html流
        for (i in splitStr.indices) {
            // Blank answers are separated by "||" and matched to blanks by index: the title "A %s
            // B %s C" with blanks_answer "x||y" gives the fragments ["A ", " B ", " C"] and the
            // answers ["x", "y"], so the output is A, span x, B, span y, C, then an empty span.
            val sp = StringBuffer()
            // Answers are written into the blanks whenever the question is shown, seen, or the
            // user's answer is "1" or "2" with blanks present; otherwise the same text is still
            // written but coloured like the background, so the layout keeps the blank width.
            if (isShow || isSee || (bean.blanks_answer != null && (bean.user_answer == "1" || bean.user_answer == "2"))) {
                if (NightModeUtil.isNightMode()) {
                    sp.append("<span style=\"font-weight:bold;color: #999999;margin:5px;border-bottom: 1px dashed #999999;\">")
                } else {
                    sp.append("<span style=\"font-weight:bold;color:#000;margin:5px;border-bottom: 1px dashed #000;\">")
                }
                // Only fragments before the last one are followed by a real blank; when there are
                // fewer "||" parts than blanks, the extra blanks stay empty.
                if (i < splitStr.size - 1) {
                    sp.append(if (arrayOfString.size > i) arrayOfString[i] else "").append("</span>")
                } else {
                    sp.append("").append("</span>")
                }
            } else {
                // Only the text colour differs from the visible branch: #1A1A1A at night and #fff
                // by day, while the dashed underline keeps the same colour.
                if (NightModeUtil.isNightMode()) {
                    sp.append("<span style=\"font-weight:bold;color: #1A1A1A;margin:5px;border-bottom: 1px dashed #999999;\">")
                } else {
                    sp.append("<span style=\"font-weight:bold;color:#fff;margin:5px;border-bottom: 1px dashed #000;\">")
                }
                if (i < splitStr.size - 1) {
                    sp.append(if (arrayOfString.size > i) arrayOfString[i] else "").append("</span>")
                } else {
                    sp.append("").append("</span>")
                }
            }
            // The question number goes only before the first fragment, and not for tab_type "2",
            // where refreshData already shows it as the type label.
            if (i == 0 && bean.number.checkNotEmpty() && bean.tab_type != "2") {
                html.append(bean.number).append("  ")
            }
            html.append(splitStr[i]).append(sp.toString())
        }
        html.append("</div>\n")
        // When the title text is empty the image stands alone, so the address from
        // ImageShowUtils.getBigPic is used with the flag set to true.
        if (!TextUtils.isEmpty(bean.title_img)) {
            if (bean.title.checkNotEmpty()) {
                mView.showTitleImage(bean.title_img, false)
            } else {
                mView.showTitleImage(ImageShowUtils.getBigPic(bean.title_img), true)
            }
        } else {
            mView.hideTitleImage()
        }
        html.append("</body></html>")
        LogUtils.d("devuser", html.toString())
        mView.showContent(html.toString())
    }

    /**
     * Returns after a toast, leaving the bean untouched, when there are no options or the options
     * yield a blank answer; any exception on the way is only printed, so the caller sees no
     * failure.
     */
    override fun submitAnswer(bean: QuestionBean, isExam: Boolean, isTestModel: Boolean, isReview: Boolean) {
        try {
            if (bean.option.isNullOrEmpty()) {
                ToastUtils.showShort(BaseApplication.instance!!.application.resources.getString(R.string.answer_submit_tip))
                return
            }
            val answer = DetailUtils.getAnswer(bean.option)
            if (StringUtils.isTrimEmpty(answer)) {
                ToastUtils.showShort(BaseApplication.instance!!.application.resources.getString(R.string.answer_submit_tip))
                return
            }
            bean.user_answer = answer
            // is_right is stored as the string "1" or "0", decided by exact string equality with
            // bean.answer.
            bean.is_right = (if (answer == bean.answer) 1 else 0).toString()
            // The counters are bumped before the cache bean is built, so they still count when the
            // conversion returns null and nothing reaches the view.
            DetailUtils.addAnswerCountLocal(bean, (bean.answer == answer))
            DaKaHelper.addAnswerNumber()
            val onlineUserAnswerCacheBean = TransUtils.questionBeanToOnlineCacheBean(bean)
            // Exam answers go only to the view's answer list. Outside exams the same cache bean is
            // also written with insertOrReplace, so a repeated answer replaces the row with the
            // same key.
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
     * Records the question as answered wrongly without user input. All options are first marked
     * "2", then the first option whose key differs from the correct answer becomes the user answer
     * and is marked "1". If every key equals the answer, user_answer keeps its old value but the
     * question is still counted as wrong.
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
        // The cache bean is built before the test-mode reset below, so the conversion sees the
        // chosen wrong option while the bean itself is left unanswered.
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
