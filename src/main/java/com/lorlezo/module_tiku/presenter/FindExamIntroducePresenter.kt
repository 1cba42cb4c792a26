/*
 * Drives an exam introduction screen: it reads the sheet id and type from the view's intent, loads
 * the sheet details, fills the view with them, and then loads a live-class state keyed by the
 * sheet's class id. The loaded bean is kept in mData, and the later actions read it: collecting,
 * starting the exam, unlocking and opening the related pages. setAppIdType should run before
 * refresh, because every request and route carries appId and appType. Until a load succeeds, mData
 * is null and most actions do nothing. Each Rx request runs on the io scheduler, reports back on
 * the main thread, and is registered through addDispose.
 */
package com.lorlezo.module_tiku.presenter

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.contract.FindExamIntroduceContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class FindExamIntroducePresenter : BasePresenter<FindExamIntroduceContract.View>(), FindExamIntroduceContract.Presenter {

    /**
     * Last sheet bean loaded by getSheetExamInfo. It is null until the first load succeeds, and
     * startExam, enterExamPage, clearLiveLock and checkUnLock silently do nothing while it is
     * null.
     */
    var mData: SheetInfoNewBean? = null
    /**
     * Created only in refresh, and only when the view is a Fragment. checkUnLock does nothing
     * without it.
     */
    var unLockHelper: UnlockHelper? = null

    private var mainModel : TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    /**
     * Both values come from the intent in refresh. Every request and navigation below reuses them.
     */
    private var mSheetID:String = ""
    private var sheetTypeId = ""
    var appId = ""
    var appType = ""
    private var title: String = ""
    /**
     * Set by showData as raw strings, with "0" when the bean's value is empty, and parsed with
     * toLong. enterExamPage multiplies them by 1000 before comparing them to its millisecond
     * argument, so they are handled as seconds there.
     */
    private var startTime = "0"
    private var endTime = "0"
    private var currentTime = "0"

    /**
     * The values pass through the detailAppId and detailAppType extensions before they are stored.
     * Requests made before this call send empty strings.
     */
    override fun setAppIdType(appId: String?, appType: String?) {
        this.appId = appId.detailAppId()
        this.appType = appType.detailAppType()
    }

    /**
     * Rebuilds the unlock helper on every call. If either extra is empty, it shows a toast and
     * closes the page without any request. clearLock also calls this after a successful unlock,
     * which reloads the whole page.
     */
    override fun refresh() {
        val fragment = mView as? Fragment
        if (fragment != null) {
            unLockHelper = UnlockHelper(fragment.activity as Context)
        }
        val intent = mView.getIntent()
        if (TextUtils.isEmpty(intent.getStringExtra("sheet_id")) || TextUtils.isEmpty(intent.getStringExtra("sheet_type"))) {
            ToastUtils.showShort("跳转链接错误")
            mView.finishActivity()
        } else {
            mSheetID = intent.getStringExtra("sheet_id") ?: ""
            sheetTypeId = intent.getStringExtra("sheet_type") ?: ""
            getSheetExamInfo(mSheetID)
        }
    }



    /**
     * Shows a wait dialog and then loads the sheet. On success it stamps appId and appType onto
     * the bean, stores it, renders it, hides the dialog and then chains the live-state request. On
     * failure it hides the dialog and shows the message that WebManager derives from the error.
     */
    override fun getSheetExamInfo(sheet_id:String) {
        mView.showWaitDialog("加载中")
        val disposable = mainModel.getSheetListInfo(sheet_id,sheetTypeId,appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            it.appId = appId
                            it.appType = appType
                            mData = it
                            showData(it)
                            mView.hideDialog()
                            getLiveInfo(it.class_id)
                        },
                        {
                            mView.hideDialog()
                            it.printStackTrace()
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        }
                )
        addDispose(disposable)
    }

    /**
     * An empty or "0" category id means no live class, so the live button is hidden. Both branches
     * call hideDialog, which also closes the wait dialog that clearLiveLock opens before it calls
     * this method.
     */
    override fun getLiveInfo(cate_id: String) {
        if (!StringUtils.isEmpty(cate_id) && cate_id != "0") {
            val disposable = AllModelSingleton.getIMModel()
                    .getMokaoLiveState(cate_id, appId, appType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                it.app_id = appId
                                it.app_type = appType
                                mView.showLiveBtn(it)
                                mView.hideDialog()
                            },
                            {
                                mView.hideDialog()
                                it.printStackTrace()
                                ToastUtils.showShort(WebManager.setThrowable(it))

                            }
                    )
            addDispose(disposable)
        } else {
            mView.hideDialog()
            mView.hideLiveBtn()
        }
    }

    /**
     * The appId and appType parameters shadow the fields, so the request uses the values passed
     * in. Nothing happens when no sheet is loaded or when its class_id is empty or "0". Failures
     * are only printed.
     */
    override fun clearLiveLock(type: String, appId: String?, appType: String?) {
        mData?.let { data ->
            if (!StringUtils.isEmpty(data.class_id) && data.class_id != "0") {
                val disposable = AllModelSingleton.getIMModel().addPraiseShare(data.class_id, appId, appType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // The dialog opened here is closed by the getLiveInfo call below, on
                            // either its success or its failure path.
                            mView.showWaitDialog("正在为您处理...")
                            EventBus.getDefault().post("COURSE_BUY_REFRESH")
                            getLiveInfo(data.class_id)
                            LogUtils.d("课程解锁成功。。。")
                        }, {
                            it.printStackTrace()
                        }
                        )
                addDispose(disposable)
            }
        }
    }

    /**
     * Turns the bean into view calls. Empty start, end and current times fall back to "0" so that
     * the Long comparisons below can parse them.
     */
    private fun showData(detailBean: SheetInfoNewBean) {
        endTime = if (detailBean.date_end.isNullOrEmpty()) { "0" } else { detailBean.date_end }
        startTime = if(detailBean.date_start.isNullOrEmpty()){ "0" }else{ detailBean.date_start }
        currentTime = if (detailBean.current_time.isNullOrEmpty()) { "0" } else { detailBean.current_time }

        title = if (!StringUtils.isEmpty(detailBean.exam_title)) {
            detailBean.exam_title
        } else {
            detailBean.sheet_title
        }

        // The explanation text uses "&&" as a line separator. Nothing is shown when explain is
        // null.
        detailBean.explain?.let {
            mView.showIntroduceContent(it.replace("&&","\n"))
        }
        mView.showExamTitle(title)
        mView.showExamType(detailBean.exam_words)
        mView.showTotalScore(detailBean.cache_total_score+"分")
        mView.showTotalQuestionNum(detailBean.cache_topic_num + "题")
        // A timed exam (is_exam "1") shows the rank button only once the current time reaches the
        // end time, while other sheets show it from the start time on. For example, with start
        // 100, end 200 and current 150, a timed exam hides it and other sheets show it.
        if (detailBean.is_exam == "1"){
            if (currentTime.toLong() < endTime.toLong()){
                mView.hideRankBtn()
            }else{
                mView.showRankBtn()
            }
        }else{
            if (currentTime.toLong() < startTime.toLong()){
                mView.hideRankBtn()
            }else{
                mView.showRankBtn()
            }
        }


        // A timed exam reveals the score only when the current time is strictly past the end and
        // the user has answered. At current == end, the rank button is already shown but the score
        // stays hidden. The third argument tells the view whether the sheet is a timed exam.
        if (detailBean.is_exam == "1"){
            if (currentTime.toLong() > endTime.toLong()){
                if (detailBean.is_answer == "1"){
                    mView.showUserScore(true,detailBean.score,true)
                }else{
                    mView.showUserScore(false,detailBean.score,true)
                }
            }else{
                mView.showUserScore(false,detailBean.score,true)
            }
        }else{
            if (detailBean.is_answer == "1"){
                mView.showUserScore(true,detailBean.score,false)
            }else{
                mView.showUserScore(false,detailBean.score,false)
            }
        }

        // exam_time is treated as minutes. Its quotient by 60 and its remainder are each
        // zero-padded, and ":00" is appended, so 150 becomes "02:30:00". An empty value shows
        // "03:00:00", which matches the "180" default passed to setStartBtn below and used in
        // enterExamPage.
        if (detailBean.exam_time.isNotEmpty()){
            val min = detailBean.exam_time.toInt() / 60
            val sec = detailBean.exam_time.toInt() % 60
            val time = StringBuffer().append(if (min <=9) "0$min" else min).append(":").append(if (sec <=9) "0$sec" else sec).append(":").append("00").toString()
            mView.showExamTime(time)
        }else{
            mView.showExamTime("03:00:00")
        }
        mView.showCommentCount(detailBean.comment_count)
        mView.showIsColl(detailBean.is_coll)
        mView.setStartBtn(detailBean.is_exam,detailBean.is_unlock,detailBean.is_answer,detailBean.button_type,startTime,endTime,detailBean.exam_time.ifEmpty { "180" },currentTime,detailBean.into_exam_time)

        // These parse the raw bean dates again, independent of startTime and endTime. They are
        // only used for the fallback date range.
        val dateStart :Long = if (detailBean.date_start.isNotEmpty()) detailBean.date_start.toLong() else 0
        val dateEnd :Long = if (detailBean.date_end.isNotEmpty()) detailBean.date_end.toLong() else 0
        // Preset open_exam_time text wins. Otherwise the view gets the two formatted dates joined
        // by " 至 ".
        if (!StringUtils.isEmpty(detailBean.open_exam_time)) {
            mView.showStartTime(detailBean.open_exam_time!!)
        } else {
            mView.showStartTime(TimeUtil.getStringByLongDate(dateStart)+" 至 "+TimeUtil.getStringByLongDate(dateEnd))
        }
    }

    /**
     * Sends the current is_coll value, or "0" before any load. The response is taken as the new
     * state: it is written back into mData, shown, and announced with the "sheet_coll" event.
     */
    override fun addColl(){
        val disposable = mainModel.addSheetCollection(mSheetID, mData?.is_coll?:"0", appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mData?.run {
                        is_coll = it
                    }
                    EventBus.getDefault().post("sheet_coll")
                    mView.showIsColl(it)
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }
                )
        addDispose(disposable)
    }

    /**
     * A timed exam that is not locked only shows the pop_prompt dialog, and nothing happens if
     * pop_prompt is null. Other sheets that are not locked go straight to enterExamPage. A locked
     * sheet ("0") does nothing here.
     */
    override fun startExam(currentTime: Long) {
        mData?.run {
            if (is_exam == "1"){
                if ("0" != is_unlock){
                    pop_prompt?.run {
                        mView.showCarefulDialog(this)
                    }
                }
            }else{
                if ("0" != is_unlock){
                    enterExamPage(currentTime)
                }
            }
        }
    }

    /**
     * currentTime is in milliseconds, and a value of 0 skips everything. Because endTime is "0"
     * when date_end was empty, any nonzero currentTime then counts as past the end and shows the
     * ended toast.
     */
    override fun enterExamPage(currentTime: Long) {
        mData?.let { detailBean ->
            if (detailBean.is_unlock == "0") {
                return
            }
            if (endTime.isNotEmpty() && currentTime != 0L) {
                if (endTime.toLong() * 1000 < currentTime) {
                    ToastUtils.showShort("模考已结束")
                    return
                }
                if (startTime.toLong() * 1000 > currentTime) {
                    ToastUtils.showShort("模考还未开始")
                    return
                }
                mView.showWaitDialog("加载题目")
                // Requests the sheet's questions. The four "0" arguments are passed unchanged.
                val disposable = mainModel.getSheetQuestionList(mSheetID, appId, appType, "0", "0", "0", "0",   sheetTypeId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { sheetQuestionBean ->
                                    mView.hideDialog()
                                    if (sheetQuestionBean != null) {
                                        // An empty list only shows a toast. No questions are
                                        // stored and no navigation happens.
                                        if (sheetQuestionBean.list.size == 0) {
                                            ToastUtils.showShort("题目上传中，请稍后重试")
                                        } else {
                                            // user_answer is cleared before each conversion, so
                                            // the exam starts blank. Questions that fail to
                                            // convert are dropped.
                                            var questionBeanList = ArrayList<QuestionBean>()
                                            for (q in sheetQuestionBean.list) {
                                                q.user_answer = ""
                                                val change = TransUtils.onlineQuestionBeanToQuestionBean(appType, appId, UserUtils.getUserIDByAppId(appId), "sheet", "100", q)
                                                if (change != null) {
                                                    questionBeanList.add(change)
                                                }
                                            }
                                            // The questions and material are stored in the shared
                                            // QuestionConstants before routing, and the exam page
                                            // is opened afterwards. The participant count is
                                            // incremented even if the navigation below throws.
                                            QuestionConstants.setQuestionList(questionBeanList)
                                            QuestionConstants.setMaterial(sheetQuestionBean.material)
                                            addSheetUserNum()
                                            try {
                                                // exam_time becomes milliseconds. For example, 120
                                                // minutes is 7,200,000 ms. Empty is the three hours
                                                // the page shows.
                                                var exam_time = detailBean.exam_time.ifEmpty { "180" }.toLong() * 60 * 1000
                                                val start_time: Long = startTime.toLong() * 1000
                                                // totalTime is the countdown handed to the exam
                                                // page. For a timed exam with 120 minutes, start
                                                // 1000 s and currentTime 1,600,000 ms, it becomes
                                                // 7,200,000 - 600,000 = 6,600,000 ms. It is not
                                                // clamped, so it can go negative once the window has
                                                // passed.
                                                var totalTime: Long = exam_time
                                                if (detailBean.is_exam == "1") {
                                                    // a timed exam only has the time left since its start
                                                    totalTime = exam_time - (currentTime - start_time)
                                                    // submit_time is read as minutes and subtracted from
                                                    // the full duration, floored at 0. For example, 30
                                                    // minutes turns 7,200,000 into 5,400,000 ms. This
                                                    // reduced value and totalTime are passed as separate
                                                    // arguments.
                                                    if (detailBean.submit_time != null) {
                                                        exam_time -= 1000 * 60 * detailBean.submit_time!!.toLong()
                                                        if (exam_time < 0){
                                                            exam_time = 0
                                                        }
                                                    }
                                                }
                                                // A non-numeric total score becomes 0.0 instead of
                                                // aborting the navigation.
                                                val totalScore:Double = try { detailBean.cache_total_score.toDouble() } catch (e:Exception) {0.0 }

                                                ARouterUtils.getDetailRoute(detailBean.sheet_title,
                                                        null,
                                                        appId, appType, 0, mSheetID, "", "100", "sheet","","default",
                                                        "exam", if ("1" == detailBean.is_exam) "exam_gufen" else "exam_default", sheetTypeId,
                                                        totalScore, detailBean.score_explain, totalTime, exam_time, detailBean.submit_time?:"", false, sheet_style = mData?.sheet_style ?: "1")
                                                        .navigation()
                                            } catch (e: Exception) {
                                                // Any parse or routing exception is only printed, so
                                                // the user stays on this page with no message.
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                }, {
                            mView.hideDialog()
                            it.printStackTrace()
                            ToastUtils.showShort(WebManager.setThrowable(it))
                            }
                        )
                addDispose(disposable)
            }
        }
    }

    /**
     * title is empty until showData runs. The category is "exam_gufen" for timed exams and
     * "exam_default" otherwise, and this choice repeats in toWrong, toColl and toNote.
     */
    override fun lookBack() {
        LogUtils.d("find exam user score ----->"+mData?.score)
        ARouter.getInstance().build("/online/ExamReviewActivity")
                .withString("tab_key", "sheet")
                .withString("tab_type", "100")
                .withString("title",title)
                .withString("sheet_category", if (mData?.is_exam?:"0" == "1") "exam_gufen" else "exam_default" )
                .withString("sheet_type", sheetTypeId)
                .withString("chapter_id", mSheetID)
                .withString("sheet_style", mData?.sheet_style)
                .withString("app_id",appId)
                .withString("app_type", appType)
                .navigation()
    }

    /**
     * Unlike most routes, this one sends the bean's sheet_type, or an empty string before load,
     * instead of the sheetTypeId taken from the intent. toColl does the same.
     */
    override fun toWrong() {
        ARouter.getInstance().build("/module_tiku/TiKuSheetWrongActivity")
                .withString("sheet_id",mSheetID)
                .withString("sheet_type", mData?.sheet_type?:"")
                .withString("level","0")
                .withBoolean("is_from_sheet_exam",true)
                .withString("sheet_category", if (mData?.is_exam?:"0" == "1") "exam_gufen" else "exam_default")
                .withString("app_id", appId)
                .withString("app_type", appType)
                .navigation()
    }

    override fun toColl() {
        ARouter.getInstance().build("/module_tiku/TiKuSheetCollectActivity")
                .withString("sheet_id",mSheetID)
                .withString("sheet_type", mData?.sheet_type?:"")
                .withString("level","0")
                .withBoolean("is_from_sheet_exam",true)
                .withString("sheet_category", if (mData?.is_exam?:"0" == "1") "exam_gufen" else "exam_default")
                .withString("app_id", appId)
                .withString("app_type", appType)
                .navigation()
    }

    override fun toNote() {
        ARouterUtils.goToNoteListActivity("100","我的笔记","default",mSheetID,sheetTypeId, "sheet","",if (mData?.is_exam?:"0" == "1") "exam_gufen" else "exam_default",appId, appType)
    }

    override fun toComment() {
        ARouterUtils.goToCommentListActivity(appType,appId, "sheet", "100","my","","",mSheetID,sheetTypeId)
    }

    override fun toSheetComment() {
        ARouterUtils.goToCommentListActivity(appType,appId, "sheet", "100", "sheet","","",mSheetID, sheetTypeId)
    }

    override fun toRank() {
        // Style "2" opens the newer rank page. Anything else, including an unloaded sheet, opens
        // the older one with the sheet title.
        if (mData?.sheet_style == "2"){
            ARouter.getInstance().build("/find/NewRankActivity")
                    .withString("sheet_id",mSheetID)
                    .withString("app_id", appId)
                    .withString("app_type", appType)
                    .navigation()
        }else{
            ARouter.getInstance().build("/find/RankActivity")
                    .withSerializable("find_exam_title", mData?.sheet_title)
                    .withString("find_exam_id", mSheetID)
                    .withString("app_id", appId)
                    .withString("app_type", appType)
                    .navigation()
        }
    }

    /**
     * Bumps the locally cached participant count on success, with an empty count becoming "1".
     * Both outcomes are only logged. It is called only from enterExamPage, after mData was checked
     * there.
     */
    fun addSheetUserNum() {
        val disposable =  mainModel.addSheetUserNum( mSheetID, appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (mData!!.cache_user_num.isNullOrEmpty()) {
                        mData!!.cache_user_num = "1"
                    } else {
                        mData!!.cache_user_num = (mData!!.cache_user_num.toInt() + 1).toString()
                    }
                    LogUtils.d(" 题单  答题人数加1  success")
                }, {
                    LogUtils.d(" 题单  答题人数加1  fail")
                }
                )
        addDispose(disposable)
    }

    /**
     * Type "1" is used after a share or direct unlock, and "2" after a market unlock (see
     * checkUnLock). Success reloads the page through refresh, which hides the dialog again.
     * Failure hides it and shows a toast.
     */
    override fun clearLock(type: String) {
        mView.showWaitDialog("")
        val disposable = mainModel.clearLock(mSheetID, type, appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    refresh()
                },{
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }
                )
        addDispose(disposable)
    }

    /**
     * Runs only for a loaded, locked sheet when the helper exists. is_pay == "1" is passed as the
     * helper's flag. A market failure is ignored, and the other three callbacks each end in
     * clearLock.
     */
    override fun checkUnLock() {
        if ("0" == mData?.is_unlock && mData != null && unLockHelper != null) {
            unLockHelper?.init(mData!!, mData!!.is_pay == "1")
                    ?.listener(object : UnlockHelper.Callback{
                        override fun onMarketSuccess() {
                            clearLock("2")
                        }
                        override fun onShareSuccess() {
                            clearLock("1")
                        }
                        override fun onMarketFailed() {
                        }
                        override fun onDirectUnlock() {
                            clearLock("1")
                        }

                    })?.showUnlock()
        }
    }



}
