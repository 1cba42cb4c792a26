/*
 * Presenter for a test-center question detail screen: it renders a question title as an HTML page
 * with its blanks filled in, and opens a chosen list of questions in the detail route.
 * showAnswerTitle works only on the given QuestionBean and NightModeUtil, then passes the finished
 * HTML and the title image state to the view. getTagQuestionList joins the wanted ids, requests
 * the question data on an IO thread and handles the reply on the main thread. It then converts the
 * matching questions, stores them in QuestionConstants and navigates. The view's wait dialog is
 * shown before the request and hidden on both success and error.
 */
package com.lorlezo.module_tiku_online.presenter

import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionNumberBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineAnswerCardBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.QuestionTestCenterDetailContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class QuestionTestCenterDetailPresenter : BasePresenter<QuestionTestCenterDetailContract.View>(), QuestionTestCenterDetailContract.Presenter {

    override fun refresh() {
    }

    override fun showAnswerTitle(bean: QuestionBean, isShow: Boolean, isSee: Boolean) {
        // Newlines become <br/> so they show in the WebView-style HTML, and the title is cut at
        // each literal "%s" placeholder; Kotlin's split keeps trailing empty parts, so there is
        // always one more segment than placeholders, e.g. "A %s B %s C" gives ["A ", " B ", " C"].
        val ss = bean.title.replace("\n", "<br/>").split("%s".toRegex()).toTypedArray()
        val buffer = StringBuffer()
        // Both headers keep a transparent background; night mode only adds a grey text color.
        if (NightModeUtil.isNightMode()) {
            buffer.append(" <!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
                    "            <html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"no-js\">\n" +
                    "            <head>\n" +
                    "                <meta charset=\"utf-8\" />\n" +
                    "                <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                    "                <meta name=\"description\" content=\"\" />\n" +
                    "                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n" +
                    "                <meta id=\"viewport\" name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n" +
                    "            </head>\n" +
                    "            <body style=\"background:#00000000;color:#999999;line-height:2;\">\n" +
                    "                <div id=\"info\">")
        } else {
            buffer.append(" <!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
                    "            <html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"no-js\">\n" +
                    "            <head>\n" +
                    "                <meta charset=\"utf-8\" />\n" +
                    "                <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                    "                <meta name=\"description\" content=\"\" />\n" +
                    "                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n" +
                    "                <meta id=\"viewport\" name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n" +
                    "            </head>\n" +
                    "            <body style=\"background:#00000000;line-height:2;\">\n" +
                    "                <div id=\"info\">")
        }
        // Answers for the blanks are separated by "||", e.g. "x||y" gives ["x","y"]; a null or
        // empty value gives no answers, so every blank is filled with "".
        val blanks_answer = if (bean.blanks_answer.isNullOrEmpty()) arrayOf<String>() else bean.blanks_answer.split("\\|\\|".toRegex()).toTypedArray()
        // Each title segment is written followed by a span for the blank after it; with the
        // example above, "A " is followed by x and " B " by y, and the last segment " C" gets no
        // answer text.
        for (i in ss.indices) {
            val sb = StringBuffer()
            // Answers are styled visibly when shown or seen, or when blanks_answer is present and
            // the user's answer is "1" or "2"; otherwise the same text is still written, only in a
            // color matching the background.
            if (isShow || isSee || (null != bean.blanks_answer && ("1" == bean.user_answer || "2" == bean.user_answer))) {
                if (NightModeUtil.isNightMode()) {
                    sb.append("<span style=\"font-weight:bold;color:#3D67C7;margin:5px;border-bottom: 1px dashed #999999;\">")
                } else {
                    sb.append("<span style=\"font-weight:bold;color:#4578E9;margin:5px;border-bottom: 1px dashed #000;\">")
                }
                // Only segments before the last have a blank after them; if there are fewer
                // answers than blanks, the missing ones are written as "".
                if (i < ss.size - 1) {
                    sb.append(if (blanks_answer.size > i) blanks_answer[i] else "")
                    sb.append("</span>")
                }
            } else {
                if (NightModeUtil.isNightMode()) {
                    sb.append("<span style=\"font-weight:bold;color:#1A1A1A;margin:5px;border-bottom: 1px dashed #999999;\">")
                } else {
                    sb.append("<span style=\"font-weight:bold;color:#fff;margin:5px;border-bottom: 1px dashed #000;\">")
                }
                if (i < ss.size - 1) {
                    sb.append(if (blanks_answer.size > i) blanks_answer[i] else "")
                    sb.append("</span>")
                } else {
                    sb.append("")
                    sb.append("</span>")
                }
            }
            buffer.append(ss[i])
            buffer.append(sb.toString())
        }
        buffer.append("</div>\n")
        // The image is handled through the view, separately from the HTML, and the view is told to
        // hide it when title_img is empty.
        if (!TextUtils.isEmpty(bean.title_img)) {
            mView.showTitleImage(bean.title_img,
                    bean.title.checkEmpty())
        } else {
            mView.hideTitleImage()
        }
        buffer.append("</body></html>")
        // The HTML is complete only after the closing tags are appended, so showContent must come
        // last.
        mView.showContent(buffer.toString())
    }

    var isSeeAnswer = true

    override fun getTagQuestionList(list: List<OnlineQuestionNumberBean>,
                                  appId: String, appType: String, tabKey: String, position: Int) {
        val stringBuilder = StringBuilder()
        // Non-empty question ids are joined with commas in list order, and empty ids are skipped.
        for (i in 0..list.size - 1) {
            if (list[i].question_id.checkNotEmpty()) {
                if (i == list.size - 1) {
                    stringBuilder.append(list[i].question_id)
                } else {
                    stringBuilder.append(list[i].question_id)
                    stringBuilder.append(",")
                }
            }
        }
        // If no usable id was found, a toast is shown and no request or dialog is started.
        if (stringBuilder.toString().isEmpty()) {
            ToastUtils.showShort("获取题失败")
            return
        }
        mView.showWaitDialog("")
        // The subscription is handed to addDispose, and the request carries the user id looked up
        // for this appId.
        addDispose(
                AllModelSingleton.getIiKuLineModel()
                        .getTestCenterQuestions(appId, appType, tabKey, UserUtils.getUserIDByAppId(appId), stringBuilder.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<TiKuOnlineAnswerCardBean> {
                            mView.hideDialog()
                            // If the reply has no list, nothing happens beyond hiding the dialog.
                            if (it.list != null) {
                                val filterQuestion = ArrayList<OnlineQuestionBean>()
                                // The reply is reordered to follow the input list, taking the
                                // first match for each id. Ids missing from the reply are dropped,
                                // so filterQuestion can be shorter than list.
                                list.forEach { question ->
                                    val questionList = it.list?.filter { question.question_id == it.question_id } ?: null
                                    if (questionList != null && questionList.size > 0) {
                                        filterQuestion.add(questionList[0])
                                    }
                                }
                                // The same tab type "5" is used here and in the route below.
                                val childQuestionList = TransUtils.getTransQuestionList(appType, appId, UserUtils.getUserIDByAppId(appId), tabKey, "5", filterQuestion)
                                if (childQuestionList.size > 0) {
                                    // The converted list and the reply's materials are put in
                                    // QuestionConstants before navigate() is called.
                                    QuestionConstants.setChildQuestionList(childQuestionList)
                                    QuestionConstants.setMaterial(it.materials_list)
                                    // A start position outside the converted list falls back to 0;
                                    // e.g. position 7 with 5 questions opens the first one.
                                    ARouterUtils.getDetailRoute(title = null, chapter_id = null, app_id = appId
                                            , app_type = appType
                                            , position = (if (childQuestionList.size > position) position else 0)
                                            , tab_type = "5", tab_key = tabKey, is_child_question = true).navigation()
                                } else {
                                    ToastUtils.showShort("未找到题目信息")
                                }
                            }
                        }, Consumer { mView.hideDialog() })
        )
    }
}
