/*
 * Turns the question screen's actions into server calls and reports the results back to the view.
 * The actions are collecting questions, removing wrong questions, submitting answer sheets, saving
 * progress records, toggling the remove-wrong setting and posting comments. Work goes through
 * mainModel, uploadModel and userModel, runs on the io scheduler and delivers results on the main
 * thread. Most subscriptions are handed to addDispose. Submission methods copy the cached answer
 * beans into lists, often setting chapter_id, sheet_id or is_right on those same beans first, then
 * serialize the lists with a Gson exclusion strategy. When a submission needs several requests,
 * they are zipped, so success fires only after every request has emitted.
 */
package com.lorlezo.module_tiku_online.presenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.internal.LinkedTreeMap
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.toJsonWithStrategy
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.model.TiKuLineUploadModel
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.lib_model.util.Arith
import com.lorlezo.lib_model.util.GsonStrategyUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.TiKuDetailContract
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus

/**
 * Presenter bound to TiKuDetailContract.View through BasePresenter, which supplies mView and
 * addDispose. It keeps no per-question state of its own; each call gets what it needs from its
 * arguments or from mView.
 */
class TiKuDetailPresenter : BasePresenter<TiKuDetailContract.View>(), TiKuDetailContract.Presenter {

    /**
     * The three models come from AllModelSingleton when the presenter is built. mainModel carries
     * every question, answer, record and comment request. uploadModel is used only for comment
     * image upload, and userModel only for the remove-wrong setting.
     */
    private val mainModel:TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    private var uploadModel:TiKuLineUploadModel = AllModelSingleton.getTiKuLineUploadModel()
    private val userModel: UserModel = AllModelSingleton.getUserModel()
    override fun refresh() {
    }

    /**
     * Null appId, questionTiType and questionId become "", and a null userId becomes "0". The
     * collect flag is not sent to the server; it is only handed back to refreshCollectState after
     * the request succeeds, so the view trusts the caller for the new state. On error only a toast
     * is shown.
     */
    override fun requestCollect(appId: String?, questionTiType: String?, userId: String?, questionId: String?, collect: Boolean, tabKey: String, examID: String) {
        val disposable = mainModel.addQuestionCollect(appId ?: "",questionTiType ?: "",userId ?: "0",questionId ?: "", tabKey,examID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                //收藏 或 取消收藏
                mView.refreshCollectState(questionId ?: "",collect)

            },Consumer<Throwable> {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }

    /**
     * Passes only tabKey, questionId and book_id to the three-argument delOtherWrongQuestion of
     * the model. On success the view gets showUpdateDel with the same questionId.
     */
    override fun delWrongQuestion(appId: String?, questionTiType: String?, questionId: String?, tabKey: String, book_id: String?) {
        val disposable = mainModel.delOtherWrongQuestion(tabKey,questionId,book_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                //删除错题或者行测错题后回调
                mView.showUpdateDel(questionId)
            },Consumer<Throwable> {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }

    /**
     * Same flow as delWrongQuestion, but calls the two-argument model overload, without a book id.
     */
    override fun delOtherWrongQuestion(tab_key: String?, questionId: String?) {
        val disposable = mainModel.delOtherWrongQuestion(tab_key,questionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                //删除错题或者行测错题后回调
                mView.showUpdateDel(questionId)
            },Consumer<Throwable> {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }

    /**
     * Sheet version of the wrong-question delete. It identifies the question by sheet id and sheet
     * type instead of tab key.
     */
    override fun delSheetWrongQuestion(sheet_id: String, sheet_type: String?, questionId: String?) {
        val disposable = mainModel.delSheetWrongQuestion(sheet_id, sheet_type, questionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                //删除错题或者行测错题后回调
                mView.showUpdateDel(questionId)
            },Consumer<Throwable> {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }

    /**
     * The wait dialog is shown first and is closed only by the submitUserAnswer callback, whatever
     * happens to the removal request started below.
     */
    override fun addUserAnswer(appId: String?, questionTiType: String?, userId: String?, tabKey: String?,tabType:String?, chapter_id: String?, chapter_parent_id: String?, sheet_type_id: String?, book_id: String?, removeQuestionIds: List<String>?) {
        mView.showWaitDialog("提交答题记录")
        // The removal request is fire-and-forget. submitUserAnswer is called right after it
        // without waiting, and a removal failure only shows a toast, so the answer result the view
        // sees does not depend on it.
        if (removeQuestionIds != null && removeQuestionIds.any { it.checkNotEmpty() }){
            val sb = StringBuilder("")
            removeQuestionIds.forEach {
                if (it.checkNotEmpty()){
                    sb.append(it)
                    sb.append(",")
                }
            }
            // Only non-blank ids are joined, each followed by a comma, and this cut drops the
            // final comma: ["12","","34"] gives "12,34". The block runs only when at least one id
            // is non-blank, so the builder is never empty here.
            val ids = sb.toString().substring(0,sb.toString().length -1)
            // tabType "100" or "8" sends the removal to the sheet endpoint, with chapter_id in the
            // sheet id slot and sheet_type_id as the sheet type. Every other tabType uses tabKey
            // and book_id.
            if (tabType == "100" || tabType == "8"){
                commitSheetRemoveWrongAnswer(chapter_id,sheet_type_id,ids)
            }else{
                commitRemoveWrongAnswer(tabKey,ids,book_id)
            }
        }
        // The Boolean passed to this callback picks addUserAnswerSuccess or addUserAnswerFailed;
        // in both cases the dialog is hidden first.
        TiKuOnLineHelper.submitUserAnswer(appId,questionTiType,userId,tabKey,tabType,chapter_id,chapter_parent_id,sheet_type_id,book_id){
            if (it){
                mView.hideDialog()
                mView.addUserAnswerSuccess()
            }else{
                mView.hideDialog()
                mView.addUserAnswerFailed()
            }
        }

    }

    /**
     * Submits a test-mode sheet. Only answers whose keys are listed in examCacheAnswerList are
     * sent. All of them go through addUserAnswer; the wrong or unanswered ones also go through
     * addUserWrong. On success the user answers are copied back into questionList, so the view can
     * show results without reloading.
     */
    override fun addTestModelUserAnswer(
        appId: String?,
        questionTiType: String?,
        userId: String?,
        tabKey: String?,
        tabType: String?,
        chapter_id: String?,
        chapter_parent_id: String?,
        sheet_type_id: String?,
        book_id: String?,
        questionList: List<QuestionBean>,
        examAnswerList: LinkedHashMap<String, OnlineUserAnswerCacheBean>,
        examCacheAnswerList: List<String>
    ) {
        mView.showWaitDialog("提交答题记录")
        // Walking examAnswerList, not examCacheAnswerList, keeps the LinkedHashMap's insertion
        // order and ignores cache keys that have no answer entry. For example, answers {a, b, c}
        // with cache list [c, a, x] give {a, c} in that order.
        val commitExamAnswers = LinkedHashMap<String, OnlineUserAnswerCacheBean>()
        examAnswerList.entries.forEach {
            if (examCacheAnswerList.contains(it.key)){
                commitExamAnswers[it.key] = it.value
            }
        }
        val answerQuestionList = arrayListOf<OnlineUserAnswerCacheBean>()
        val wrongAnswers = arrayListOf<OnlineUserAnswerCacheBean>()
        commitExamAnswers.entries.forEach {
            answerQuestionList.add(it.value)
            // An answer counts as right only if it is non-empty and equal to right_answer. An
            // empty user_answer is always put in wrongAnswers, even when right_answer is also
            // empty.
            if (it.value.user_answer.isNullOrEmpty().not() && it.value.user_answer == it.value.right_answer){//正确
            }else{//错误或未答题
                wrongAnswers.add(it.value)
            }
        }
        // result1 is only built here; no request goes out until it is subscribed in one of the
        // branches below.
        val user_answers = answerQuestionList.toJsonWithStrategy(GsonStrategyUtils.userAnswerExclude)
        val result1: Observable<Any> = AllModelSingleton.getIiKuLineModel()
            .addUserAnswer(
                appId,
                questionTiType,
                userId,
                tabKey ?: "",
                user_answers,book_id
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // The wrong-answer request is made only when there is something to report. Otherwise
        // result1 is subscribed alone, because zipping with an observable that never emits would
        // never reach success.
        if (wrongAnswers.isNotEmpty()){
            val wrongs = wrongAnswers.toJsonWithStrategy(GsonStrategyUtils.userWrongExclude)
            val result2: Observable<Any> = AllModelSingleton.getIiKuLineModel()
                .addUserWrong(
                    appId,
                    questionTiType,
                    userId,
                    if (tabType == "2"){
                        if (chapter_id != null) chapter_id else ""
                    }else "",
                    if (tabType == "2"){
                        if (chapter_parent_id != null) chapter_parent_id else ""
                    }else "",
                    tabKey ?: "",
                    wrongs,book_id
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // zip emits once both requests have emitted, so the success path runs only after both
            // calls succeed. If either fails, the error consumer hides the dialog and shows a
            // toast, and commitTestModelAnswerSuccess is not called.
            val disposable = Observable.zip(result1, result2, BiFunction<Any, Any, Boolean> { _, _ -> true })
                .subscribe(Consumer {
                    // For each submitted answer, only the first QuestionBean with the same
                    // question_id is updated. is_right is worked out against the bean's own answer
                    // field, not the cached right_answer. For example, answer "B" against bean
                    // answer "B" gives "1".
                    answerQuestionList.forEach {answer->
                        val questionBeans = questionList.filter {
                            it.question_id == answer.question_id
                        }
                        if (questionBeans.isNotEmpty()) {
                            questionBeans[0].user_answer = answer.user_answer
                            questionBeans[0].is_right = if (questionBeans[0].answer == questionBeans[0].user_answer) "1" else "0"
                        }
                    }
                    // Listeners subscribed to this string event on the default EventBus are told
                    // answers were saved. The event is posted before the view callbacks run.
                    EventBus.getDefault().post("ADD_USER_ANSWER_SUCCESS")
                    mView.hideDialog()
                    mView.commitTestModelAnswerSuccess()
                }, Consumer<Throwable> {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
            addDispose(disposable)
        }else{
            // Same write-back and notify steps as the zipped branch above, run when only the full
            // answer list was sent.
            val disposable = result1.subscribe(Consumer {
                answerQuestionList.forEach {answer->
                    val questionBeans = questionList.filter {
                        it.question_id == answer.question_id
                    }
                    if (questionBeans.isNotEmpty()) {
                        questionBeans[0].user_answer = answer.user_answer
                        questionBeans[0].is_right = if (questionBeans[0].answer == questionBeans[0].user_answer) "1" else "0"
                    }
                }
                EventBus.getDefault().post("ADD_USER_ANSWER_SUCCESS")
                mView.hideDialog()
                mView.commitTestModelAnswerSuccess()
            }, Consumer<Throwable> {
                mView.hideDialog()
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
            addDispose(disposable)
        }
    }

    /**
     * Submits a random-exam sheet with up to three parallel requests: all answers through
     * addRandAnswer, answered ones through addUserAnswer, and wrong ones through addUserWrong.
     * Invalid ids or an empty answer map stop it with a toast before the wait dialog appears.
     */
    override fun commitRandomExamAnswer(appId: String?, appType: String?, tabKey: String?, userId: String?, removeQuestionIds: List<String>?, examAnswerList: LinkedHashMap<String, OnlineUserAnswerCacheBean>?) {
        if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(appType) || StringUtils.isEmpty(userId)){
            ToastUtils.showShort("参数错误")
            return
        }
        val commitExamAnswer:LinkedHashMap<String,OnlineUserAnswerCacheBean>
        commitExamAnswer = examAnswerList ?: LinkedHashMap()
        // A null map has already been turned into an empty map above, so this check catches both
        // null and empty input.
        if (commitExamAnswer.isNullOrEmpty()) {
            ToastUtils.showShort("请做题后再提交")
            return
        }
        mView.showWaitDialog("加载中")
        val answerQuestionList = arrayListOf<OnlineUserAnswerCacheBean>()
        val wrongAnswers = arrayListOf<OnlineUserAnswerCacheBean>()
        val collect = arrayListOf<OnlineUserAnswerCacheBean>()
        commitExamAnswer.entries.forEach {
            // A missing chapter_id, meaning null, "0" or "", is filled from chapter_parent_id only
            // when the parent passes checkNotEmpty. This changes the caller's bean, and the change
            // is what gets serialized.
            if (it.value.chapter_id == null || it.value.chapter_id == "0" || it.value.chapter_id == ""){
                if (it.value.chapter_parent_id.checkNotEmpty()){
                    it.value.chapter_id = it.value.chapter_parent_id
                }
            }
            // Wrongness here is plain inequality, unlike the test-mode rule. An unanswered
            // question with a non-empty right_answer is wrong, and if both values are null the
            // question is not counted as wrong.
            if (it.value.user_answer != it.value.right_answer){
                wrongAnswers.add(it.value)
            }
            // The collect list holds only answered entries. Every entry, answered or not, still
            // goes into answerQuestionList.
            if (it.value.user_answer.checkNotEmpty()){
                collect.add(it.value)
            }
            answerQuestionList.add(it.value)
        }
        if (removeQuestionIds != null && removeQuestionIds.any { it.checkNotEmpty() }){
            val sb = StringBuilder("")
            removeQuestionIds.forEach {
                if (it.checkNotEmpty()){
                    sb.append(it)
                    sb.append(",")
                }
            }
            // This has the same trailing-comma trim as in addUserAnswer, and runs only when at
            // least one id in removeQuestionIds is non-blank.
            val ids = sb.toString().substring(0,sb.toString().length -1)
            // The removal request carries no book id and runs independently; the zipped submission
            // below does not wait for it.
            commitRemoveWrongAnswer(tabKey,ids,null)
        }
        val commitList = answerQuestionList.toJsonWithStrategy(GsonStrategyUtils.userRandAnswerExclude)
        // tabKey!! makes a non-null tabKey a precondition; a null value throws here, after the
        // wait dialog has been shown.
        val rand = mainModel.addRandAnswer(userId ?: "",appId ?: "",appType ?: "",tabKey!!,commitList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val collectObservable:Observable<Any>? = if (collect.isNotEmpty()){
            val collectList = collect.toJsonWithStrategy(GsonStrategyUtils.userAnswerExclude)
            mainModel.addUserAnswer(appId ?: "",appType ?: "",userId ?: "",tabKey,collectList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }else null
        val wrongObservable:Observable<Any>? = if (wrongAnswers.isNotEmpty()){
            val wrongList = wrongAnswers.toJsonWithStrategy(GsonStrategyUtils.userWrongExclude)
            mainModel.addUserWrong(appId ?: "",appType ?: "",userId ?: "","","",tabKey,wrongList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }else null
        // The four branches cover each mix of the optional collect and wrong requests. rand is
        // always included, and success fires only once every included request has emitted.
        if (collectObservable != null && wrongObservable != null){
            // On any failure the view gets commitPaperFailed and no toast is shown, unlike the
            // other submission methods.
            val disposable = Observable.zip(collectObservable, wrongObservable,rand, object : Function3<Any, Any, Any?, Boolean>{
                override fun apply(t1: Any, t2: Any, t3: Any): Boolean {
                    return true
                }
            })
                .subscribe(Consumer {
                    EventBus.getDefault().post("ADD_USER_ANSWER_SUCCESS")
                    mView.hideDialog()
                    mView.commitPaperSuccess()
                },Consumer<Throwable>{
                    mView.hideDialog()
                    mView.commitPaperFailed()
                })
            addDispose(disposable)
        }else if (collectObservable != null){
            val disposable = Observable.zip(collectObservable,rand, object :BiFunction<Any,Any?,Boolean>{
                override fun apply(t1: Any, t2: Any): Boolean {
                    return true
                }
            })
                .subscribe(Consumer {
                    EventBus.getDefault().post("ADD_USER_ANSWER_SUCCESS")
                    mView.hideDialog()
                    mView.commitPaperSuccess()
                },Consumer<Throwable>{
                    mView.hideDialog()
                    mView.commitPaperFailed()
                })
            addDispose(disposable)
        }else if (wrongObservable != null){
            val disposable = Observable.zip(wrongObservable,rand, object :BiFunction<Any,Any?,Boolean>{
                override fun apply(t1: Any, t2: Any): Boolean {
                    return true
                }
            })
                .subscribe(Consumer {
                    EventBus.getDefault().post("ADD_USER_ANSWER_SUCCESS")
                    mView.hideDialog()
                    mView.commitPaperSuccess()
                },Consumer<Throwable>{
                    mView.hideDialog()
                    mView.commitPaperFailed()
                })
            addDispose(disposable)
        }else{
            val disposable = rand.subscribe(Consumer {
                EventBus.getDefault().post("ADD_USER_ANSWER_SUCCESS")
                mView.hideDialog()
                mView.commitPaperSuccess()
            },Consumer<Throwable>{
                mView.hideDialog()
                mView.commitPaperFailed()
            })
            addDispose(disposable)
        }
    }

    /**
     * Submits a past-exam sheet in one request. A null or empty map is not rejected; the request
     * is still sent with the serialized empty list and a score of "0.0".
     */
    override fun commitYearExamAnswer(
        appId: String?,
        appType: String?,
        tabKey: String?,
        userId: String?,
        chapter_id: String?,
        chapter_parent_id: String?,
        examAnswerList: LinkedHashMap<String, OnlineUserAnswerCacheBean>?
    ) {
        if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(appType) || StringUtils.isEmpty(userId)){
            ToastUtils.showShort("参数错误")
            return
        }
        val commitExamAnswer: LinkedHashMap<String, OnlineUserAnswerCacheBean> = examAnswerList ?: LinkedHashMap()
        val answerQuestionList = arrayListOf<OnlineUserAnswerCacheBean>()
        // score adds up the score of each correctly answered entry. Arith.add is used for the sum
        // instead of plain + on doubles.
        var score = 0.0 //本次提交的总得分
        commitExamAnswer.entries.forEach {
            // The entry is added before the try, so it is submitted even if its score conversion
            // throws. In that case is_right keeps its previous value and the entry adds nothing to
            // the total.
            answerQuestionList.add(it.value)
            try {
                // Any mismatch, including an unanswered question, marks the entry "0" and adds no
                // score.
                if (it.value.user_answer != it.value.right_answer){//做错了

                    it.value.is_right = "0"
                }else{//做对了
                    //计算得分
                    score = Arith.add(score,it.value.score.toDouble())
                    it.value.is_right = "1"
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        mView.showWaitDialog("加载中")
        val commitList = answerQuestionList.toJsonWithStrategy(GsonStrategyUtils.userYearAnswerExclude)
        // The total is sent with one decimal: entry scores 2 and 1.5 give "3.5", and a total of 4
        // gives "4.0".
        val df = DecimalFormat("0.0")
        // In this call the answer JSON and the score take the last two positions, with two empty
        // strings before them. requestAddYearRecord instead puts the JSON and passTime right after
        // the chapter ids. The position decides what the server receives.
        val disposable  = mainModel
            .addYearAnswerRecord(
                userId ?: "",
                appId ?: "",
                appType ?: "",
                tabKey!!,
                "2",
                chapter_parent_id ?: "",
                chapter_id ?: "",
                "",
                "",
                commitList,
                df.format(score)
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.hideDialog()
                mView.commitPaperSuccess()
            },Consumer<Throwable>{
                mView.hideDialog()
                mView.commitPaperFailed()
                it.printStackTrace()
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }

    /**
     * Saves past-exam progress, not a graded submission. No is_right or score is computed, and
     * passTime is sent as its decimal string.
     */
    override fun requestAddYearRecord(appId: String?, appType: String?, tabKey: String?, userId: String?, chapter_id: String?, chapter_parent_id: String?, examAnswerList: LinkedHashMap<String, OnlineUserAnswerCacheBean>?, passTime: Long) {
        if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(appType) || StringUtils.isEmpty(userId)){
            ToastUtils.showShort("参数错误")
            return
        }
        val commitExamAnswer:LinkedHashMap<String,OnlineUserAnswerCacheBean> = examAnswerList ?: LinkedHashMap()
        val answers = arrayListOf<OnlineUserAnswerCacheBean>()
        commitExamAnswer.entries.forEach {
            answers.add(it.value)
        }
        // Only entries with a non-empty user_answer are serialized, so unanswered questions are
        // not part of the record.
        val answerQuestionList = answers.filter { it.user_answer.isNullOrEmpty().not() }
        mView.showWaitDialog("加载中")
        val commitList = answerQuestionList.toJsonWithStrategy(GsonStrategyUtils.userYearAnswerExclude)

        val disposable  = mainModel
            .addYearAnswerRecord(
                userId ?: "",
                appId ?: "",
                appType ?: "",
                tabKey!!,
                "2",
                chapter_parent_id ?: "",
                chapter_id ?: "",
                commitList,
                passTime.toString(),
                "",""
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer{
                mView.hideDialog()
                mView.addRecordSuccess()
            },Consumer<Throwable>{
                mView.hideDialog()
                it.printStackTrace()
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }

    /**
     * Reports the outcome only through listener. It is called with false on bad ids, on an empty
     * answer map and on request failure, and with true only when the server call succeeds.
     */
    override fun requestAddChapterRecord(appId: String?, appType: String?, tabKey: String?, userId: String?, chapter_id: String?, chapter_parent_id: String?, type: String?, examAnswerList: LinkedHashMap<String, OnlineUserAnswerCacheBean>?, listener: (Boolean) -> Unit) {
        if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(appType) || StringUtils.isEmpty(userId)){
            ToastUtils.showShort("参数错误")
            listener.invoke(false)
            return
        }
        val commitExamAnswer:LinkedHashMap<String,OnlineUserAnswerCacheBean> = examAnswerList ?: LinkedHashMap()
        val answers = arrayListOf<OnlineUserAnswerCacheBean>()
        commitExamAnswer.entries.forEach {
            answers.add(it.value)
        }
        if (answers.isNotEmpty()){
            // Only the last entry in the map's insertion order is sent, as the current progress
            // point.
            val answer = answers[answers.size - 1]
            // For type "3" the bean's chapter ids are overwritten with the arguments before
            // serializing, and the year-progress strategy is used. Any other type, including null,
            // uses the chapter-progress strategy and leaves the bean's ids as they are.
            if (type == "3"){
                //顶端章节id，下端章节id
                answer.chapter_id = chapter_id
                answer.chapter_parent_id = chapter_parent_id
            }
            mView.showWaitDialog("提交做题进度")
            val strategy = when(type){
                "3" -> GsonStrategyUtils.userYearProgressExclude
                else -> GsonStrategyUtils.userChapterProgressExclude
            }
            // The single bean is serialized on its own, not wrapped in a list as the other
            // submissions are.
            val commitList = answer.toJsonWithStrategy(strategy)
            // The timestamp is whole seconds, because integer division drops the milliseconds:
            // 12_999 ms gives "12". A null type is sent as "".
            val disposable  = mainModel
                .addYearAnswerRecord(
                    userId ?: "",
                    appId ?: "",
                    appType ?: "",
                    tabKey!!,
                    type ?: "",
                    chapter_parent_id ?: "",
                    chapter_id ?: "",
                    commitList,
                    (System.currentTimeMillis() / 1000).toString(),
                    "",""
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer{
                    mView.hideDialog()
                    listener.invoke(true)
                },Consumer<Throwable>{
                    mView.hideDialog()
                    it.printStackTrace()
                    listener.invoke(false)
                })
            addDispose(disposable)
        }else{
            listener.invoke(false)
        }

    }

    /**
     * The five listed ids must be non-empty. sheetTypeId is not in that check, yet sheetTypeId!!
     * below requires it to be non-null.
     */
    override fun requestSheetCollect(appId: String?, questionTiType: String?, chapterId: String?, userId: String?, questionId: String?, isCollect: Boolean, sheetTypeId: String?) {
        if (StringUtils.isEmpty(appId)
            || StringUtils.isEmpty(questionTiType)
            || StringUtils.isEmpty(chapterId)
            || StringUtils.isEmpty(userId)
            || StringUtils.isEmpty(questionId)){
            ToastUtils.showShort("参数错误")
            return
        }

        // The flag sent is the inverse of isCollect: true sends "0" and false sends "1".
        // refreshCollectState still receives the original isCollect.
        val disposable =  mainModel.addSheetQuestionCollect(
                appId!!,
                questionTiType!!,
                chapterId!!,
                userId!!,
                questionId!!,
                if (isCollect) "0" else "1",
                sheetTypeId!!
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.refreshCollectState(questionId,isCollect)
                // Posted only after success, so listeners of this string event do not see failed
                // toggles.
                EventBus.getDefault().post("sheet_question_add_collect_success")
            },Consumer<Throwable> {
                // Errors are only logged: there is no toast, and the view is not told, so its
                // collect state stays unchanged.
                it.printStackTrace()
            })
        addDispose(disposable)
    }

    /**
     * Submits a sheet exam. All answers go with a total score through addSheetAnswerRecord, and
     * wrong ones also go through addSheetUserWrong. The two requests are zipped when both are
     * needed.
     */
    override fun commitSheetExamAnswer(
        appId: String?,
        appType: String?,
        userId: String?,
        chapterId: String?,
        sheetTypeId: String?,
        examAnswerList: LinkedHashMap<String, OnlineUserAnswerCacheBean>?
    ) {
        if (StringUtils.isEmpty(appId)
            || StringUtils.isEmpty(appType)
            || StringUtils.isEmpty(userId)
            || StringUtils.isEmpty(chapterId)
            || StringUtils.isEmpty(sheetTypeId)){
            ToastUtils.showShort("参数错误")
            return
        }
        mView.showWaitDialog("加载中")
        // A null map becomes empty; nothing stops an empty sheet from being submitted.
        val commitExamAnswer:LinkedHashMap<String, OnlineUserAnswerCacheBean> = examAnswerList ?: LinkedHashMap()
        val answerQuestionList = arrayListOf<OnlineUserAnswerCacheBean>()
        var score = 0.0 //本次提交的总得分
        commitExamAnswer.entries.forEach {
            try {
                // Every bean is tagged with the chapterId argument as its sheet id before
                // serialization, which changes the caller's objects.
                it.value.sheet_id = chapterId
                // Unlike commitRandomExamAnswer, a missing chapter_id is replaced by
                // chapter_parent_id without checking the parent, so it may become null or empty.
                if (it.value.chapter_id == null ||
                    it.value.chapter_id == "0" ||
                    it.value.chapter_id == ""){
                    it.value.chapter_id = it.value.chapter_parent_id
                }
                // Scoring follows the same rules as commitYearExamAnswer. Here the entry is added
                // after the try, so a conversion exception still leaves it in the list.
                if (it.value.user_answer != it.value.right_answer){//做错了

                    it.value.is_right = "0"
                }else{//做对了
                    //计算得分
                    score = Arith.add(score,it.value.score.toDouble())
                    it.value.is_right = "1"
                }

            }catch (e:Exception){
                e.printStackTrace()
            }
            answerQuestionList.add(it.value)
        }
        val commitList = answerQuestionList.toJsonWithStrategy(GsonStrategyUtils.userSheetExamAnswerExclude)
        val df = DecimalFormat("0.0")
        val wrongs = arrayListOf<OnlineUserAnswerCacheBean>()
        // Wrong answers are picked again by plain inequality, separately from is_right. An entry
        // whose score conversion threw is still counted as wrong if its answer differs.
        answerQuestionList.forEach {
            if (it.user_answer != it.right_answer){
                wrongs.add(it)
            }
        }
        val result1 = mainModel.addSheetAnswerRecord(
                userId ?: "",
                appId ?: "",
                appType ?: "",
                chapterId ?: "",
                sheetTypeId ?: "",
                commitList,
            df.format(score)
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val result2:Observable<Any>? = if (wrongs.isNotEmpty()){
            val wrongList = wrongs.toJsonWithStrategy(GsonStrategyUtils.userSheetWrongExclude)
            val observable = mainModel.addSheetUserWrong(
                    appId ?: "",
                    appType ?: "",
                    userId ?: "",
                    chapterId ?: "",
                    sheetTypeId ?: "",
                wrongList
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable
        }else null
        if (result2 != null){
            // Success requires both calls to emit. The event is posted after the view callbacks,
            // the reverse of the test-mode order.
            val disposable  = Observable.zip(result1,result2,BiFunction<Any?, Any, Boolean> { _, _ -> true })
                .subscribe(Consumer {
                    mView.hideDialog()
                    mView.commitPaperSuccess()
                    EventBus.getDefault().post("ADD_USER_ANSWER_SUCCESS")
                },Consumer<Throwable>{
                    mView.hideDialog()
                    it.printStackTrace()
                    mView.commitPaperFailed()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
            addDispose(disposable)
        }else{
            val disposable  = result1.subscribe(Consumer {
                mView.hideDialog()
                mView.commitPaperSuccess()
                EventBus.getDefault().post("ADD_USER_ANSWER_SUCCESS")
            },Consumer<Throwable>{
                mView.hideDialog()
                it.printStackTrace()
                mView.commitPaperFailed()
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
            addDispose(disposable)
        }
    }

    /**
     * The server setting is sent as "1" or "0". The local copy in MMKV, under a key that includes
     * the big user id, is written only after the server accepts the change, so a failure leaves
     * the stored value as it was.
     */
    override fun changeRemoveWrongState(isRemove: Boolean) {
        val disposable = userModel.changeRemoveWrongState(if (isRemove) "1" else "0")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer{
                MMKV.defaultMMKV().encode("right_answer_remove-${UserUtils.getBigUserID()}",isRemove)
                mView.changeRemoveWrongStateSuccess()
            },Consumer<Throwable>{
                mView.changeRemoveWrongStateFail()
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }

    override fun addComment(
        questionID: String, commentContent: String, commentImg: String, commentID: String,
        sheetID: String, sheetType: String, toUserID: String
    ) {
        var observable:Observable<Any>?=null
        // Sheet-style tabs, "sheet" and "man_machine", post the comment with the sheet id and
        // type. Every other tab uses the general endpoint, with user and app ids read from the
        // view.
        when(mView.getTabKey()){
            "sheet","man_machine" -> {
                observable = mainModel.addSheetCommentByQuestion(
                    commentID,questionID,commentContent,commentImg,sheetID,sheetType,toUserID)
            }
            else -> {
                observable = mainModel.addComment(
                    mView.getUserID(),
                    mView.getAppID(),
                    mView.getAppType(),
                    questionID,
                    commentContent,
                    commentImg,
                    mView.getTabKey(),
                    commentID
                    ,toUserID
                )
            }
        }
        if (observable != null){
            val disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    //返回码不是200时提示返回的message
                    if (it is LinkedTreeMap<*, *>) {
                        val result = it as Map<*, *>
                        if (result["code"] != "200"){
                            ToastUtils.showShort(result["message"] as String)
                            return@Consumer
                        }
                    }
                    mView.setCommentState()
                },Consumer<Throwable> {
                })
            addDispose(disposable)
        }
    }

    //评论带图片时，先上传图片，再发起评论
    override fun addCommentImg(commentImg: String, questionID: String, commentContent: String, commentID: String,
                               sheetID: String, sheetType: String, toUserID: String) {
        LogUtils.d("user_id : ${mView.getUserID()}, app_id : ${mView.getAppID()} , appType  : ${mView.getAppType()}")
        // A non-empty path that does not start with "http" is taken as a local file. It is
        // uploaded first, and the string the upload returns replaces commentImg. Empty values and
        // http URLs are passed to addComment unchanged.
        if (commentImg.isNotEmpty()&& !commentImg.startsWith("http")){
            // Because subscribeOn is io, building the File and the multipart upload both run off
            // the main thread. The later addComment call then schedules its own request.
            val disposable = Observable.just(commentImg)
                .map { listOf(File(it)) }
                .flatMap { t -> uploadModel.addCommentImg(TiKuOnLineHelper.filesToMultipartBodyForComment(t)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<String> {
                    addComment(questionID,commentContent,it,commentID,sheetID,sheetType,toUserID)
                },Consumer<Throwable> {
                    // If the upload fails, no comment is posted at all; only this toast is shown.
                    ToastUtils.showShort("图片上传失败")
                })
            addDispose(disposable)
        }else{
            addComment(questionID,commentContent,commentImg,commentID,sheetID,sheetType,toUserID)
        }

    }
    /**
     * Fire-and-forget removal of already-solved wrong questions: success is ignored, and failure
     * only shows a toast. questionIds is the comma-joined string built by the callers, such as
     * "12,34".
     */
    private fun commitRemoveWrongAnswer(tab_key:String?,questionIds:String?,book_id: String?){
        val disposable = mainModel.removeWrongAnswer(tab_key,questionIds,book_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
            },Consumer<Throwable> {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }

    /**
     * Sheet version of the removal. Callers pass a chapter id as sheetId, and the failure handling
     * is the same as in commitRemoveWrongAnswer.
     */
    private fun commitSheetRemoveWrongAnswer(sheetId:String?,sheetType:String?,questionIds:String?){
        val disposable = mainModel.removeSheetWrongAnswer(sheetId,sheetType, questionIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
            },Consumer<Throwable> {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }

}
