/*
 * Loads one book chapter's questions, lets the view show them grouped by section, then grades and
 * submits what the user entered. getQuestionList reads the ids from the Bundle and fills
 * questionList and bookInfo. addAnswer reads both, so a load must have finished before it runs.
 * addAnswer grades each question and builds three lists: answers, wrong-book entries and removals.
 * It then sends them and waits for both a 3-second timer and a successful submit before
 * goAnswerCard navigates or finishes. refresh loads the per-user flag that decides whether correct
 * answers remove wrong-book entries.
 */
package com.lorlezo.module_tiku_online.presenter

import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.BookAnswerBean
import com.lorlezo.lib_model.bean.linetiku.BookDetailsBean
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.online.EnterAnswerChapterBean
import com.lorlezo.lib_model.extensions.toJsonWithStrategy
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.GsonStrategyUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.EnterTheAnswerContract
import com.lorlezo.module_tiku_online.helper.DetailUtils
import com.tencent.mmkv.MMKV

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

class EnterTheAnswerPresenter : BasePresenter<EnterTheAnswerContract.View>(), EnterTheAnswerContract.Presenter {
    private var mLineModel: TiKuLineModel = AllModelSingleton.iiKuLineModel
    /**
     * Stays false until refresh runs; when true, addAnswer queues correctly answered questions
     * that are not is_b_y for removal from the wrong book.
     */
    private var isWrongQuestionClear: Boolean = false
    var appId = ""
    var appType = ""
    var chapterId = ""
    var chapterType = "1"
    /**
     * This flag and isTimerFinish are both reset on each addAnswer, and goAnswerCard acts only
     * once both are true.
     */
    private var isCommitFinish = false
    private var isTimerFinish = false
    var questionList: MutableList<OnlineQuestionBean> = mutableListOf()
    var bookInfo: BookDetailsBean? = null

    /**
     * Records whether the activation dialog is showing, so repeated loads neither show it twice
     * nor hide it when it was never shown.
     */
    var isDialogShow = false

    override fun refresh() {
        // The key appends the user id, so each user keeps a separate setting; a missing key reads
        // as false.
        isWrongQuestionClear = MMKV.defaultMMKV().decodeBool("right_answer_remove-" + UserUtils.getBigUserID(), false)
    }

    override fun getQuestionList(b: Bundle?) {
        appId = b?.getString("app_id").detailAppId()
        appType = b?.getString("app_type").detailAppType()
        chapterId = b?.getString("chapter_id") ?: ""
        // With no chapter id the request is never made, and questionList keeps whatever it held
        // before.
        if (chapterId.checkEmpty()) {
            ToastUtils.showShort("获取章节信息失败")
            return
        }
        val requestQuestionList = mLineModel.getBookQuestionList(appId, appType, UserUtils.getUserIDByAppId(appId), chapterId, chapterType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bookInfo = it.book_info

                    // Any is_unlock other than "1", including a null book_info, counts as locked;
                    // e.g. a locked first load shows the dialog, and a later unlocked load hides
                    // it.
                    if (it.book_info?.is_unlock != "1" && !isDialogShow) {
                        isDialogShow = true
                        mView.showNeedActivateDialog()
                    } else if (it.book_info?.is_unlock == "1" && isDialogShow) {
                        isDialogShow = false
                        mView.hideNeedActivateDialog()
                    }

                    mView.showChildTitle("${bookInfo?.chapter_parent_title} > ${bookInfo?.chapter_title}")

                    questionList = it.question_list?: mutableListOf()
                    mView.showLastNum(questionList.last().s_num)
                    val showList = mutableListOf<EnterAnswerChapterBean>()
                    // A linked map keeps sections in the order their first question appears; e.g.
                    // questions in sections A, B, A become A:[q1,q3], B:[q2], and null section ids
                    // share one group.
                    val map = linkedMapOf<String?, MutableList<OnlineQuestionBean>>()
                    questionList.forEach {
                        val list = map[it.section_id] ?: mutableListOf()
                        list.add(it)
                        map[it.section_id] = list
                    }
                    map.forEach {
                        // Each group has at least one question because a list is only stored after
                        // an add, so the first question's section_title serves as the header.
                        if (it.value.isNotEmpty()) {
                            val bean = EnterAnswerChapterBean()
                            bean.title = it.value[0].section_title ?: ""
                            bean.list = it.value
                            showList.add(bean)
                        }
                    }
                    mView.showQuestionList(showList)
                }, {

                    })
        addDispose(requestQuestionList)
    }


    override fun addAnswer(isToExp: Boolean) {
        val userId = UserUtils.getUserIDByAppId(appId)
        val userList = mutableListOf<BookAnswerBean>()
        val wrongList = mutableListOf<BookAnswerBean>()
        val removeList = mutableListOf<String>()
        // When no tab info exists for this appType, a new entry is registered in the background;
        // the submit below does not wait for it.
        if (TiKuOnLineHelper.getTiKuTabInfo(appType) == null) {
            val job = TiKuOnLineHelper.addNewTiKu(userId, appId, appType) {}
            addDispose(job)
        }
        questionList.forEach {
            // An empty result means the question was left unanswered, so it produces no answer
            // record.
            val answer = DetailUtils.getAnswer(it.option)
            if (answer.checkNotEmpty()) {
                val userAnswerBean = BookAnswerBean()
                userAnswerBean.question_id = it.question_id
                userAnswerBean.answer = answer
                // Grading is exact string equality with the stored answer.
                if (answer == it.answer) {
                    userAnswerBean.is_right = "1"
                } else {
                    userAnswerBean.is_right = "0"
                }
                userAnswerBean.user_id = userId
                userAnswerBean.chapter_id = it.chapter_id
                userList.add(userAnswerBean)
            }
            // Every is_b_y question goes into the wrong list even when unanswered (answer then
            // empty), as does every answered question that is wrong.
            if (it.is_b_y || (answer != it.answer && answer.checkNotEmpty())) {
                val wrongAnswerBean = BookAnswerBean()
                wrongAnswerBean.question_id = it.question_id
                wrongAnswerBean.answer = answer
                wrongAnswerBean.user_id = userId
                wrongAnswerBean.chapter_id = it.chapter_id
                wrongList.add(wrongAnswerBean)
            }
            if (!it.is_b_y && (answer == it.answer) && isWrongQuestionClear) {
                removeList.add(it.question_id)
            }
        }
        // Only when both lists are empty does it stop; answering nothing while is_b_y questions
        // exist still submits the wrong list alone.
        if (userList.isEmpty()) {
            if (wrongList.isEmpty()) {
                ToastUtils.showShort("请录入答案")
                return
            }
        }
        mView.showWaitDialog("提交答案中...\n正在生成并更新您的专属错题本")
        isTimerFinish = false
        isCommitFinish = false
        // The timer keeps the wait dialog up for at least 3 seconds; whichever of timer or submit
        // finishes second triggers goAnswerCard.
        addDispose(Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            isTimerFinish = true
            goAnswerCard(isToExp, userList)
        })
        // The two lists are serialized with different exclusion strategies, so each request
        // carries its own field set.
        val userAnswerJson = userList.toJsonWithStrategy(GsonStrategyUtils.userAnswerExclude)
        val userWrongAnswerJson = wrongList.toJsonWithStrategy(GsonStrategyUtils.userWrongNoTimeExclude)
        // Both requests are only built here; nothing is sent until one is subscribed in the when
        // below.
        val addAnswer = mLineModel.addUserAnswer(appId, appType, UserUtils.getUserIDByAppId(appId), bookInfo?.tab_key ?: "",userAnswerJson,bookInfo?.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val addWrong = mLineModel.addUserWrong(appId, appType, UserUtils.getUserIDByAppId(appId), "", "", bookInfo?.tab_key ?: "",userWrongAnswerJson,bookInfo?.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // Both lists cannot be empty here. E.g. 5 correct answers and no is_b_y send only
        // addAnswer; no answers but 2 is_b_y questions send only addWrong.
        when {
            wrongList.isEmpty() -> {
                val job = addAnswer
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            isCommitFinish = true
                            EventBus.getDefault().post("ADD_USER_ANSWER_SUCCESS")
                            goAnswerCard(isToExp, userList)
                        }, {
                            isCommitFinish = false
                            mView.hideDialog()
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
                addDispose(job)
            }
            userList.isEmpty() -> {
                val job = addWrong
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            isCommitFinish = true
                            EventBus.getDefault().post("ADD_USER_ANSWER_SUCCESS")
                            // The answer card gets an empty list because nothing was answered.
                            goAnswerCard(isToExp, mutableListOf())
                        }, {
                            isCommitFinish = false
                            mView.hideDialog()
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
                addDispose(job)
            }
            else -> {
                // zip emits once both requests have emitted and discards their results; an error
                // from either one goes to the error handler.
                val zip = Observable.zip(addAnswer, addWrong, BiFunction<Any, Any, Boolean> { _, _ -> true })
                val job = zip.subscribe({
                    isCommitFinish = true
                    EventBus.getDefault().post("ADD_USER_ANSWER_SUCCESS")
                    goAnswerCard(isToExp, userList)
                }, {
                    isCommitFinish = false
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
                addDispose(job)
            }
        }

        // Removal is sent separately and does not wait for the submit result.
        if (removeList.size > 0) {
            // Ids are joined with commas, e.g. ["12","15"] becomes "12,15".
            commitRemoveWrongAnswer(bookInfo?.tab_key, removeList.joinToString(",") { it.toString() })
        }
    }

    /**
     * Success is ignored; a failure only shows a toast and does not affect isCommitFinish.
     */
    private fun commitRemoveWrongAnswer(tab_key: String?, questionIds: String) {
        val job = mLineModel.removeWrongAnswer(tab_key, questionIds,bookInfo?.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(job)
    }

    /**
     * Called from both the timer and the submit callbacks; only the call that finds both flags
     * true acts.
     */
    private fun goAnswerCard(isToExp: Boolean, answer: MutableList<BookAnswerBean>) {
        if (isTimerFinish && isCommitFinish) {
            mView.hideDialog()
            if (isToExp) {
                // Opens the answer card with the chapter and tab details and the submitted answers
                // as JSON. A null tab_key is mapped as "chapter" for tab_type.
                ARouter.getInstance()
                        .build("/online/TiKuOnlineAnswerCardActivity")
                        .withString("title", bookInfo?.chapter_parent_title)
                        .withString("child_title", bookInfo?.chapter_title)
                        .withString("chapter_id", bookInfo?.chapter_id)
                        .withString("chapter_parent_id", bookInfo?.chapter_parent_id)
                        .withString("tab_type", TiKuOnLineHelper.changeTabKeyToType(bookInfo?.tab_key ?: "chapter"))
                        .withString("tab_key", bookInfo?.tab_key)
                    .withString("wrong_type", "default")
                    .withString("exam_type", "default")
                    .withString("chapter_level", "")
                    .withString("app_id", this.appId)
                    .withString("app_type", this.appType)
                    .withString("book_id", this.bookInfo?.id)
                    .withBoolean("is_from_book", true)
                    .withInt("form_type", 1001)
                    .withString("book_answer", GsonUtils.toJson(answer))
                    .navigation()
            } else {
                // Without the explanation flag, the screen simply closes after submitting.
                mView.finishActivity()
            }
        }
    }

    /**
     * Returns true when at least one question has a non-empty derived answer; an unloaded or empty
     * list gives false.
     */
    override fun getIsHaveAnswer(): Boolean {
        if (questionList.isEmpty()) {
            return false
        }
        val answerList = mutableListOf<OnlineQuestionBean>()
        questionList.forEach {
            val index = DetailUtils.getAnswer(it.option)
            if (index.checkNotEmpty()) {
                answerList.add(it)
            }
        }
        return answerList.isNotEmpty()
    }

}
