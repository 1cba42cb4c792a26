/*
 * Runs a comment-reply screen. It reads its routing values from the view's launch intent, loads a
 * paged thread of replies under one comment, and sends like, oppose, delete, collect, report, add
 * and edit requests. Nearly every action picks its endpoint from tabKey, and under the sheet tabs
 * also from commentSource, so one user action reaches a different model call per content area.
 * Each request is an RxJava chain that runs on the io scheduler, is observed on the Android main
 * thread and is registered through addDispose. refresh() must run first because it fills the
 * fields that later calls read, and successful adds, edits and deletes go through refreshData(),
 * which clears mList and reloads page one.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.internal.LinkedTreeMap
import com.lorlezo.lib_comment.contract.CommentReplyContract
import com.lorlezo.lib_model.Event.EventCode
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.comment.CommentData
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.lorlezo.lib_model.bean.linetiku.OnLineReportBean
import com.lorlezo.lib_model.bean.linetiku.OnLineReportData
import com.lorlezo.lib_model.bean.linetiku.QuestionDetailBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.model.TiKuLineUploadModel
import com.lorlezo.lib_model.model.UploadModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import top.zibin.luban.Luban

class CommentReplyPresenter : BasePresenter<CommentReplyContract.View>(),
    CommentReplyContract.Presenter {
    /**
     * Set after each page arrives: true when that page held fewer than PAGE_SIZE items.
     * loadMoreData reads it to decide whether to fetch again.
     */
    private var noMore: Boolean = false
    private val mModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    /**
     * Serves the course endpoints, and also the oppose call for the textbook sources under the
     * sheet tabs.
     */
    private val mIMMoodel: IMModel = AllModelSingleton.getIMModel()
    /**
     * Uploads compressed images for circle comments and for every tab other than course.
     */
    private var uploadModel: TiKuLineUploadModel = AllModelSingleton.getTiKuLineUploadModel()
    /**
     * Uploads compressed images only when tabKey is "course".
     */
    private var mIMUploadModel: UploadModel = AllModelSingleton.getIMUploadModel()
    /**
     * Filled from the intent in refresh(). Circle endpoints use it as the forum post id, and
     * addComment prefers it over the caller's question id whenever it is non-empty.
     */
    private var questionID: String = ""
    /**
     * Page numbers start at 1. refreshData resets this to 1 and loadMoreData increments it before
     * fetching.
     */
    private var currentPage: Int = 1
    /**
     * Sent with every list request, and also compared with the returned item count to derive
     * noMore.
     */
    private var PAGE_SIZE: Int = 20
    var sheetID: String = ""
    var sheetType: String = ""
    /**
     * Read from the intent extra "user_id". It is passed to the sheet and default reply-list
     * endpoints and forwarded when a nested reply screen is opened.
     */
    private var authorUserId: String = ""
    /**
     * Id of the root comment whose replies are listed.
     */
    private var commentID: String = ""
    var appID: String = ""
    var appType: String = ""
    /**
     * Holds the replies from every page loaded since the last refreshData. getQuestionDetail and
     * goToQuestionDetail index into it by adapter position, so positions must match the list the
     * view was given.
     */
    private var mList = arrayListOf<CommentListItemBean>()
    /**
     * Selects the content area; almost every method branches on it.
     */
    var tabKey: String = ""
    var tabType: String = ""
    /**
     * Under the "sheet" and "sheet_test_center" tabs, this chooses between the sheet,
     * textbook-lecture and per-question endpoints. It also decides which extra EventBus event is
     * posted after an add or delete.
     */
    var commentSource: String = ""
    /**
     * The root comment returned with each page. Add and edit read its experience_id, media_id or
     * circle_id, so these calls rely on a page having loaded first.
     */
    var commentInfo: CommentListItemBean? = null
    /**
     * Stays true unless the intent explicitly passes false.
     */
    private var showBottomLayout: Boolean = true
    /**
     * Report tag choices loaded by getReportList_2. Each load replaces the list rather than
     * merging into it.
     */
    var reportList: ArrayList<OnLineReportData> = arrayListOf()

    /**
     * Copies every routing value from the launch intent, then starts the list load, sets the
     * note-option visibility and loads the report tags. The intent has to be read first because
     * all three calls branch on tabKey, commentSource and the ids. If the intent is null, the
     * fields keep their current values, which are empty strings on first use.
     */
    override fun refresh() {
        mView.intent?.let {
            tabKey = it.getStringExtra("tab_key") ?: ""
            tabType = it.getStringExtra("tab_type") ?: ""
            commentSource = it.getStringExtra("comment_source") ?: ""
            authorUserId = it.getStringExtra("user_id") ?: ""
            commentID = it.getStringExtra("comment_id") ?: ""
            sheetID = it.getStringExtra("sheet_id") ?: ""
            sheetType = it.getStringExtra("sheet_type") ?: ""
            questionID = it.getStringExtra("question_id") ?: ""
            LogUtils.d("devlog", this, "CommentReplyPresenter.refresh", "questionID", questionID)
            // The raw app_type and app_id extras go through detailAppType and detailAppId before
            // being stored. Every later app-scoped call reads these normalized values.
            appType = detailAppType(
                it.getStringExtra("app_type")
            )
            appID = detailAppId(it.getStringExtra("app_id"))
            showBottomLayout = it.getBooleanExtra("show_bottom_layout", true)
        }

        // The bottom bar's visibility is applied before any data arrives, so it does not depend on
        // the load succeeding.
        mView.setVisibleBottom(showBottomLayout)
        refreshData()
        setIsShowNote()
        getReportList_2()
    }

    /**
     * Loads page currentPage of the replies under commentID and merges them into mList. Callers
     * must set currentPage first: refreshData sets it to 1 and loadMoreData increments it. Under
     * the sheet tabs, commentSource picks the sheet, textbook or per-question listing. Any
     * unlisted tabKey falls back to getCommentReplyList, which receives tabKey itself as a
     * parameter.
     */
    override fun getAllComment() {
        var observableData: Observable<CommentData>? = null
        when (tabKey) {
            "experience" -> {
                observableData = mModel.getExperienceCommentReplyList(
                    commentID,
                    currentPage,
                    PAGE_SIZE,
                    UserUtils.getUserIDByAppId(appID),
                    appID,
                    appType
                )
            }
            "course" -> {
                observableData = mIMMoodel.getCourseCommentIDList(
                    UserUtils.getUserIDByAppId(appID),
                    commentID,
                    currentPage,
                    PAGE_SIZE
                )

            }
            "sheet", "sheet_test_center" -> {
                // The three textbook sources share the lecture comment listing, which takes no
                // author or sheet values.
                when (commentSource) {
                    "sheet" -> {
                        observableData = mModel.getSheetCommentReplyList(
                            authorUserId,
                            commentID,
                            sheetType,
                            sheetID,
                            appID,
                            appType,
                            currentPage,
                            PAGE_SIZE
                        )
                    }
                    "textbook_for_customs_my", "textbook_for_customs_clearance_my", "textbook_for_customs_clearance" -> {
                        observableData = mModel.getCommentIdListInfo(
                            commentID,
                            appID,
                            appType,
                            currentPage,
                            PAGE_SIZE
                        )
                    }
                    else -> {
                        observableData = mModel.getSheetCommentReplyListByQuestion(
                            authorUserId,
                            commentID,
                            sheetType,
                            sheetID,
                            appID,
                            appType,
                            currentPage,
                            PAGE_SIZE
                        )
                    }
                }
            }
            "circle" -> {
                // The circle listing passes the fixed sort "new" and the literal scope "circle".
                // It uses questionID as the post and passes commentID last as the parent comment.
                observableData = mModel.getCircleCommentList(
                    "new",
                    questionID,
                    "",
                    "",
                    "circle",
                    currentPage,
                    PAGE_SIZE,
                    commentID
                )
            }
            else -> {
                // This default branch covers every tabKey not matched above, including an empty
                // one.
                observableData = mModel.getCommentReplyList(
                    authorUserId,
                    tabKey, commentID, appID, appType, currentPage, PAGE_SIZE
                )
            }
        }
        // The network call runs on io and the callbacks run on the main thread, so the view
        // methods below are invoked on the UI thread.
        observableData?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                mView.hideDialog()
                it?.let {
                    // A null list counts as 0. Example with PAGE_SIZE 20: a page of 20 leaves
                    // noMore false and allows another load, while a page of 7 sets it true.
                    var listSize = it?.list?.size ?: 0
                    noMore = (listSize < PAGE_SIZE)
                    // Page one ends the pull-to-refresh indicator; later pages end the load-more
                    // indicator.
                    if (currentPage == 1) {
                        mView.refreshSuccess()
                    } else {
                        mView.loadMoreSuccess()
                    }
                    // When a response has neither replies nor root info, the screen closes. This
                    // check runs on every page, not only the first.
                    if (it.list.isNullOrEmpty() && it.info == null) {
                        mView.finishActivity()
                    } else {
                        // The new page is appended, not swapped in, so the list the view receives
                        // grows page by page until the next refreshData.
                        mList.addAll(it.list ?: arrayListOf())
                        mView.setCommentData(it.info)
                        commentInfo = it.info
                        // The oppose control is hidden only for circle. The collect control is
                        // hidden for circle, experience and both sheet tabs.
                        mView.setGoneOpposLayout(tabKey == "circle")
                        mView.setGoneCollLayout(tabKey == "circle" || tabKey == "experience" || tabKey == "sheet" || tabKey == "sheet_test_center")
                        mView.setCommentList(mList)
                    }
                }
            }, getAllCommentError)?.let {
                addDispose(
                    it
                )
            }
    }

    /**
     * Any load failure, on any page, hides the dialog, stops whichever indicator is active and
     * closes the screen.
     */
    private val getAllCommentError: Consumer<in Throwable> = Consumer {
        mView.hideDialog()
        if (currentPage == 1) {
            mView.refreshSuccess()
        } else {
            mView.loadMoreSuccess()
        }
        mView.finishActivity()
    }

    /**
     * Fetches the question behind the reply at position, stores it on that mList entry and asks
     * the view to redraw just that row. Sheet tabs use the sheet detail endpoint; other tabs send
     * the user id, tabType and tabKey. position must still be a valid index into mList when the
     * response arrives. An empty or null result list leaves the row untouched.
     */
    override fun getQuestionDetail(questioID: String, position: Int) {
        var observableData: Observable<QuestionDetailBean>? = null
        if (tabKey == "sheet" || tabKey == "sheet_test_center") {
            observableData = mModel.getSheetQuestionDetail(sheetType, questioID, appID, appType)
        } else {
            observableData = mModel.getQuestionDetail(
                UserUtils.getUserIDByAppId(appID),
                appID,
                appType,
                questioID,
                tabType,
                tabKey
            )
        }
        observableData?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                it?.let {
                    it.list?.let { list ->
                        if (list.isNotEmpty()) {
                            // Only the first returned question is kept. The response's
                            // materials_list is stored alongside it so that goToQuestionDetail can
                            // hand both over together.
                            mList[position].questionInfo = list[0]
                            mList[position].materials_list = it.materials_list
                            this.mView.refreshAdapter(position, list[0])
                        }
                    }

                }
            }, getQuestionDetailError)?.let {
                addDispose(
                    it
                )
            }
    }

    private val getQuestionDetailError: Consumer<in Throwable> = Consumer {
    }

    /**
     * Shows the wait dialog and resets to page one, emptying mList before the request so the next
     * success rebuilds the whole thread. Both the success and failure paths of getAllComment hide
     * the dialog again.
     */
    override fun refreshData() {
        mView.showWaitDialog("")
        currentPage = 1
        mList.clear()
        getAllComment()
    }

    /**
     * When the last page was short, this shows a toast and tells the view there is no more data,
     * without sending a request. Otherwise it advances currentPage, and getAllComment appends the
     * next page.
     */
    override fun loadMoreData() {
        if (noMore) {
            ToastUtils.showShort("没有更多数据")
            mView.finishLoadMoreWithNoData()
        } else {
            currentPage++
            getAllComment()
        }
    }

    /**
     * Sends a like for comment_id to the endpoint chosen by tabKey and, under the sheet tabs, by
     * commentSource. The response is not used: no view update or list reload follows.
     */
    override fun diggComment(comment_id: String) {
        var digObservable: Observable<Any>? = null
        when (tabKey) {
            "sheet", "sheet_test_center" -> {
                when (commentSource) {
                    "sheet" -> {
                        digObservable = mModel.diggSheetComment(
                            comment_id,
                            sheetType,
                            sheetID
                        )
                    }
                    "textbook_for_customs_my", "textbook_for_customs_clearance_my", "textbook_for_customs_clearance" -> {
                        digObservable = mModel.diggLectureComment(comment_id)
                    }
                    else -> {
                        digObservable = mModel.diggSheetCommentByQuestion(
                            comment_id,
                            sheetType,
                            sheetID
                        )
                    }
                }
            }
            "experience" -> {
                digObservable = mModel.diggExperienceComment(
                    comment_id,
                    appType,
                    appID,
                    UserUtils.getUserIDByAppId(appID)
                )
            }
            "course" -> {
                digObservable = mIMMoodel.diggCourseComment(
                    comment_id,
                    appID,
                    appType,
                    UserUtils.getUserIDByAppId(appID)
                )

            }
            "circle" -> {
                digObservable = mModel.diggForumComment(questionID, comment_id)
            }
            else -> {
                digObservable = mModel.diggComment(
                    UserUtils.getUserIDByAppId(appID),
                    appID,
                    appType,
                    comment_id, tabKey
                )
            }
        }
        digObservable?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                diggCommentSuccess,
                diggCommentError
            )?.let {
                addDispose(it)
            }
    }

    private val diggCommentSuccess: Consumer<Any> = Consumer {
    }
    private val diggCommentError: Consumer<in Throwable> = Consumer {
    }

    /**
     * Deletes comment_id through the endpoint matching tabKey and commentSource. On success it
     * reloads page one and posts events on EventBus for any subscribers.
     */
    override fun deleteComment(comment_id: String) {
        var observableData: Observable<Any>? = null
        when (tabKey) {
            "sheet", "sheet_test_center" -> {
                when (commentSource) {
                    "sheet" -> {
                        observableData =
                            mModel.deleteSheetComment(
                                comment_id,
                                sheetID,
                                sheetType
                            )
                    }
                    "textbook_for_customs_my", "textbook_for_customs_clearance_my", "textbook_for_customs_clearance" -> {
                        observableData =
                            mModel.deleteLectureComment(
                                comment_id,
                                UserUtils.getUserIDByAppId(appID)
                            )
                    }
                    else -> {
                        observableData = mModel.deleteSheetCommentByQuestion(
                            comment_id,
                            sheetType,
                            sheetID
                        )
                    }
                }
            }
            "experience" -> {
                observableData = mModel.deleteExperienceComment(
                    comment_id,
                    appType,
                    appID,
                    UserUtils.getUserIDByAppId(appID)
                )
            }
            "course" -> {
                observableData = mIMMoodel.deleteComment(
                    comment_id,
                    appID,
                    appType,
                    UserUtils.getUserIDByAppId(appID)
                )

            }
            "circle" -> {
                observableData = mModel.deleteForumComment(questionID, comment_id)
            }
            else -> {
                observableData = mModel.deleteComment(
                    UserUtils.getUserIDByAppId(appID),
                    appID,
                    appType,
                    comment_id, tabKey
                )
            }
        }
        observableData?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            {
                // The reload starts before the events are posted. Every successful delete posts
                // the string "refresh_comment_list".
                refreshData()
                EventBus.getDefault().post("refresh_comment_list")
                // The sheet source and the three textbook sources add their own event code; any
                // other source posts only the generic string.
                when (commentSource) {
                    "sheet" -> EventBus.getDefault().post(EventCode.SHEET_QUESTION_ADD_COMMENT_SUCCESS)
                    "textbook_for_customs_clearance", "textbook_for_customs_clearance_my", "textbook_for_customs_my" -> EventBus.getDefault().post(EventCode.REFRESH_LECTURE_COMMENT_DEL)
                }
            }, deleteCommentError
        )?.let {
            addDispose(it)
        }
    }

    private val deleteCommentError: Consumer<in Throwable> = Consumer {
    }

    /**
     * Sends the oppose request for comment_id. The textbook sources route to the course oppose
     * endpoint of mIMMoodel. There is no circle branch, so circle reaches the default
     * opposComment, whose result is cast to the list type the other branches share. The response
     * is not used.
     */
    override fun opposComment(comment_id: String) {
        var obsevableData: Observable<java.util.ArrayList<Any>>? = null
        when (tabKey) {
            "sheet", "sheet_test_center" -> {
                when (commentSource) {
                    "sheet" -> {
                        obsevableData =
                            mModel.opposSheetComment(
                                comment_id,
                                sheetType,
                                sheetID
                            )
                    }
                    "textbook_for_customs_my", "textbook_for_customs_clearance_my", "textbook_for_customs_clearance" -> {
                        obsevableData =
                            mIMMoodel.opposCourseComment(
                                comment_id,
                                appID,
                                appType,
                                UserUtils.getUserIDByAppId(appID)
                            )

                    }
                    else -> {
                        obsevableData = mModel.opposSheetCommentByQuestion(
                            comment_id,
                            sheetType,
                            sheetID
                        )
                    }
                }
            }
            "experience" -> {
                obsevableData = mModel.opposExperienceComment(
                    comment_id,
                    appType,
                    appID,
                    UserUtils.getUserIDByAppId(appID)
                )
            }
            "course" -> {
                obsevableData = mIMMoodel.opposCourseComment(
                    comment_id,
                    appID,
                    appType,
                    UserUtils.getUserIDByAppId(appID)
                )

            }
            else -> {
                obsevableData = mModel.opposComment(
                    UserUtils.getUserIDByAppId(appID),
                    appID,
                    appType,
                    tabKey,
                    comment_id
                ) as Observable<java.util.ArrayList<Any>>
            }
        }
        obsevableData?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                opposCommentSuccess,
                opposCommentError
            )?.let {
                addDispose(it)
            }
    }

    private val opposCommentSuccess: Consumer<Any> = Consumer {
    }
    private val opposCommentError: Consumer<in Throwable> = Consumer {
    }

    /**
     * Always uses the generic collect endpoint with tabKey, whatever commentSource is. On success
     * it only posts "refresh_comment_list" and does not reload this screen.
     */
    override fun collComment(comment_id: String, questioID: String) {
        mModel.collComment(
            UserUtils.getUserIDByAppId(appID),
            appID,
            appType,
            tabKey,
            comment_id, questioID
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                {
                    EventBus.getDefault().post("refresh_comment_list")
                }, collCommentError
            )?.let {
                addDispose(it)
            }
    }

    private val collCommentError: Consumer<in Throwable> = Consumer {
    }

    /**
     * Circle reports go to the forum report endpoint and carry only the tag id. Other tabs send
     * the tag id, the tag name and the code from getReportType. When reportBean is null, the
     * default branch sends empty tag fields and the circle branch sends a null tag id.
     */
    override fun addCommentReport(reportBean: OnLineReportData?, comment_id: String, questioID: String?) {
        var observableData: Observable<Any>? = null
        when (tabKey) {
            "circle" -> {
                observableData = mModel.reportForumContent(
                    comment_id,
                    questioID,
                    reportBean?.tags_id,
                )
            }
            else -> {
                observableData = mModel.addCommentReport(
                    UserUtils.getUserIDByAppId(appID),
                    appID,
                    appType,
                    tabKey,
                    comment_id,
                    getReportType(),
                    reportBean?.tags_id ?: "",
                    reportBean?.tags_name ?: ""
                )
            }
        }
        observableData?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            addCommentReportSuccess,
            addCommentReportError
        )?.let {
            addDispose(it)
        }
    }

    /**
     * Maps the tab type to the report type code sent with a comment report.
     */
    private fun getReportType(): String{
        // Only tabType "100" also looks at commentSource. Examples: "100" with source "sheet"
        // yields "8", "100" with any other source yields "7", "101" yields "2", and an empty or
        // unlisted tabType yields "1".
        return when(tabType){
            "100"->{
                if(commentSource == "sheet"){
                    "8"
                }else{
                    "7"
                }
            }
            "101"->{
                "2"
            }
            "102"->{
                "6"
            }
            "103"->{
                "3"
            }
            "2"->{
                "5"
            }
            "3"->{
                "9"
            }
            else->"1"
        }
    }

    private val addCommentReportSuccess: Consumer<in Any?> = Consumer {
    }
    private val addCommentReportError: Consumer<in Throwable> = Consumer {
    }

    /**
     * Posts a new comment or reply. commentImg must already be an uploaded value or empty, because
     * addCommentImg does the uploading before calling here. comment_id names the comment being
     * answered and toUserID the person answered. The endpoint follows the same
     * tabKey/commentSource routing as the other actions.
     */
    private fun addComment(
        commentContent: String,
        commentImg: String,
        comment_id: String,
        questioID: String,
        toUserID: String
    ) {
        var observableData: Observable<Any>? = null
        // The intent's question id wins. The argument is used only when refresh() found none.
        var questionID = if (this.questionID.isEmpty()) {
            questioID
        } else {
            this.questionID
        }
        when (tabKey) {

            "sheet", "sheet_test_center" -> {
                when (commentSource) {
                    "sheet" -> {
                        observableData = mModel.addSheetComment(
                            comment_id,
                            commentContent,
                            commentImg,
                            sheetID,
                            sheetType,
                            toUserID
                        )
                    }
                    "textbook_for_customs_my", "textbook_for_customs_clearance_my", "textbook_for_customs_clearance" -> {
                        observableData = mIMMoodel.let {
                            mModel.addNewLectureComment(
                                questionID,
                                comment_id,
                                toUserID,
                                commentContent,
                                commentImg,
                                "",
                                "",
                                commentImg,
                                UserUtils.getUserIDByAppId(appID)
                            )

                        }
                    }
                    else -> {
                        observableData =
                            mModel.addSheetCommentByQuestion(
                                comment_id,
                                questionID,
                                commentContent,
                                commentImg,
                                sheetID,
                                sheetType,
                                toUserID
                            )
                    }
                }

            }
            "experience" -> {
                observableData =
                    mModel.addExperienceComment(
                        commentInfo?.experience_id,
                        comment_id,
                        commentImg,
                        toUserID,
                        commentContent,
                        appType,
                        appID,
                        UserUtils.getUserIDByAppId(appID)
                    )
            }
            "course" -> {
                val moduleId = "2"
                val media_type = "2"
                // An empty comment_id posts a top-level course comment under commentInfo's
                // media_id; any other value posts a reply to that comment.
                observableData = if (comment_id.isEmpty()) {
                    mIMMoodel.addComment(
                        commentInfo?.media_id,
                        moduleId,
                        commentContent,
                        "",
                        "",
                        "",
                        commentImg,
                        media_type,
                        toUserID,
                        appID,
                        appType,
                        UserUtils.getUserIDByAppId(appID)
                    )
                } else {
                    mIMMoodel.replyComment(
                        commentInfo?.media_id,
                        commentContent,
                        comment_id,
                        commentImg,
                        "",
                        "",
                        "",
                        toUserID,
                        appID,
                        appType,
                        UserUtils.getUserIDByAppId(appID)
                    )
                }
            }
            "circle" -> {
                observableData =
                    mModel.addForumComment(
                        commentInfo?.circle_id,
                        comment_id,
                        commentContent,
                        toUserID,
                        commentImg,
                        appType,
                        appID
                    )
            }
            else -> {
                observableData = mModel.addComment(
                    UserUtils.getUserIDByAppId(appID),
                    appID,
                    appType,
                    questionID,
                    commentContent, commentImg, tabKey, comment_id, toUserID
                )
            }
        }
        // Some endpoints return a Gson-parsed map. If its "code" is not the string "200", the
        // server message is toasted and neither the events nor the reload happen. A result of any
        // other type is treated as success.
        observableData?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            {
                if (it is LinkedTreeMap<*, *>) {
                    var code = it["code"]
                    if (code != "200") {
                        ToastUtils.showShort(it["message"] as String)
                        return@subscribe
                    }
                }

                // "add_comment" goes out before the reload. The sheet and textbook sources then
                // post their source-specific add event.
                EventBus.getDefault().post("add_comment")
                when (commentSource) {
                    "sheet" -> EventBus.getDefault().post(EventCode.SHEET_QUESTION_ADD_COMMENT_SUCCESS)
                    "textbook_for_customs_clearance", "textbook_for_customs_clearance_my", "textbook_for_customs_my" -> EventBus.getDefault().post(EventCode.REFRESH_LECTURE_COMMENT_ADD)
                }
                refreshData()
            }, addCommentError
        )?.let {
            addDispose(it)
        }
    }

    /**
     * A network failure shows WebManager.setThrowable's text. No event is posted and the list is
     * not reloaded.
     */
    private val addCommentError: Consumer<in Throwable> = Consumer {
        ToastUtils.showShort(WebManager.setThrowable(it))
    }

    /**
     * Updates the text and image of commentID through the tabKey/commentSource endpoint. It
     * applies the same map code check as addComment and then reloads page one, but unlike add and
     * delete it posts no EventBus event.
     */
    private fun editComment(commentID: String, commentContent: String, commentImg: String) {
        var observableData: Observable<Any>? = null
        when (tabKey) {

            "sheet", "sheet_test_center" -> {
                when (commentSource) {
                    "sheet" -> {
                        observableData = mModel.editSheetComment(
                            commentID,
                            commentContent,
                            commentImg,
                            sheetID,
                            sheetType
                        )
                    }
                    "textbook_for_customs_my", "textbook_for_customs_clearance_my", "textbook_for_customs_clearance" -> {
                        observableData = mModel.editLectureComment(
                            commentID,
                            commentContent,
                            commentImg
                        )
                    }
                    else -> {
                        observableData = mModel.editSheetQuestionComment(
                            commentID,
                            commentContent,
                            commentImg,
                            sheetID,
                            sheetType
                        )
                    }
                }

            }
            "experience" -> {
                observableData =
                    mModel.editExperienceComment(
                        commentID,
                        commentImg,
                        commentContent,
                        appType,
                        appID,
                        UserUtils.getUserIDByAppId(appID)
                    )
            }
            "course" -> {
                observableData = mIMMoodel.editComment(
                    commentContent,
                    commentID,
                    commentImg,
                    appID,
                    appType,
                    UserUtils.getUserIDByAppId(appID)
                )

            }
            "circle" -> {
                observableData = mModel.editForumComment(
                    commentInfo?.circle_id,
                    commentID,
                    commentContent,
                    commentImg
                )
            }
            else -> {
                observableData =
                    mModel.editComment(
                        UserUtils.getUserIDByAppId(appID),
                        appID,
                        appType,
                        commentID,
                        commentContent,
                        commentImg,
                        tabKey
                    )
            }
        }
        observableData?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            {
                if(it is LinkedTreeMap<*, *>){
                    var code = it["code"]
                    if(code != "200"){
                        ToastUtils.showShort(it["message"] as String)
                        return@subscribe
                    }
                }
                refreshData()
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })?.let {
            addDispose(it)
        }
    }

    /**
     * Opens a nested reply screen for comment_id and forwards the current routing values. The new
     * screen's refresh() therefore reads the same tab, source, author, sheet, question and app
     * settings.
     */
    override fun goToCommentReplyActivity(comment_id: String) {
        ARouterUtils.goToCommentReplyActivity(
            comment_id,
            tabKey,
            tabType,
            commentSource,
            authorUserId,
            sheetID,
            sheetType,
            questionID,
            appType,
            appID
        )
    }

    /**
     * Entry point for posting with an optional image. A non-empty value that does not start with
     * "http" is treated as a local path: it is compressed with Luban, uploaded, and the upload
     * result is passed to addComment as the image. Circle uses the single-file circle upload,
     * course uses the course upload, and other tabs use the generic comment upload. An empty value
     * or an http address skips upload, so an image already on the server is not sent again.
     */
    override fun addCommentImg(
        commentContent: String,
        commentImg: String,
        comment_id: String,
        questioID: String,
        toUserID: String
    ) {
        if (commentImg.isNotEmpty() && !commentImg.startsWith("http")) {
            if (tabKey == "circle") {
                // Observable.just keeps the compression inside the chain, so subscribeOn moves
                // both the compression and the upload onto the io scheduler.
                Observable.just(commentImg).map {
                    Luban.with(BaseApplication.context()).load(it).get()
                }.flatMap {
                    uploadModel.addCircleImg(TiKuOnLineHelper.fileToMultipartBody(it))
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // The upload response becomes commentImg, so addComment only ever
                            // receives a server value or the untouched input.
                            addComment(commentContent, it, comment_id, questioID, toUserID)
                        }, addCommentImgError
                    ).let {
                        addDispose(it)
                    }
            } else if (tabKey == "course") {
                Observable.just(commentImg).map {
                    Luban.with(BaseApplication.context()).load(it).get()
                }.flatMap {
                    mIMUploadModel.uploadCoursePic(TiKuOnLineHelper.filesToMultipartBodyForComment(it))
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            addComment(commentContent, it, comment_id, questioID, toUserID)
                        }, addCommentImgError
                    ).let {
                        addDispose(it)
                    }
            } else {
                Observable.just(commentImg).map {
                    Luban.with(BaseApplication.context()).load(it).get()
                }.flatMap {
                    uploadModel.addCommentImg(TiKuOnLineHelper.filesToMultipartBodyForComment(it))
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            addComment(commentContent, it, comment_id, questioID, toUserID)
                        }, addCommentImgError
                    ).let {
                        addDispose(it)
                    }
            }
        } else {
            addComment(commentContent, commentImg, comment_id, questioID, toUserID)
        }
    }

    /**
     * Applies the same upload rules as the five-argument overload, but the result feeds
     * editComment for comment_id. The overload the view calls decides whether the action is an add
     * or an edit.
     */
    override fun addCommentImg(comment_id: String, content: String, img_url: String) {
        if (img_url.isNotEmpty() && !img_url.startsWith("http")) {
            if (tabKey == "circle") {
                Observable.just(img_url).map {
                    Luban.with(BaseApplication.context()).load(it).get()
                }.flatMap {
                    uploadModel.addCircleImg(TiKuOnLineHelper.fileToMultipartBody(it))
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            editComment(comment_id, content, it)
                        }, addCommentImgError
                    ).let {
                        addDispose(it)
                    }
            } else if (tabKey == "course") {
                Observable.just(img_url).map {
                    Luban.with(BaseApplication.context()).load(it).get()
                }.flatMap {
                    mIMUploadModel.uploadCoursePic(TiKuOnLineHelper.filesToMultipartBodyForComment(it))
                }
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            editComment(comment_id, content, it)
                        }, addCommentImgError
                    ).let {
                        addDispose(it)
                    }
            } else {
                Observable.just(img_url).map {
                    Luban.with(BaseApplication.context()).load(it).get()
                }.flatMap {
                    uploadModel.addCommentImg(TiKuOnLineHelper.filesToMultipartBodyForComment(it))
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            editComment(comment_id, content, it)
                        }, addCommentImgError
                    ).let {
                        addDispose(it)
                    }
            }
        } else {
            editComment(comment_id, content, img_url)
        }
    }

    /**
     * Shared by all six upload chains. A compression or upload failure shows a toast, and no add
     * or edit request is sent.
     */
    private val addCommentImgError: Consumer<in Throwable> = Consumer {
        ToastUtils.showShort(WebManager.setThrowable(it))
    }

    /**
     * Opens the question detail for the reply at position, using the questionInfo that
     * getQuestionDetail stored earlier. If that info is missing or TransUtils returns null, the
     * method returns without a message. The converted question and the row's materials are placed
     * in QuestionConstants, and then the detail route is opened at index 0 with the question's
     * chapter title.
     */
    override fun goToQuestionDetail(position: Int) {
        // A course comment whose app type differs from the current one is refused with a toast. A
        // null current type is compared as an empty string.
        if (("course" == tabKey) && (appType != (TiKuOnLineHelper.getCurrentAppType() ?: ""))) {
            ToastUtils.showShort(" 亲，不支持细节查看哦~")
            return
        }
        if ("circle" == tabKey && "experience" == tabKey && (appType != TiKuOnLineHelper.getCurrentAppType())) {
            ToastUtils.showShort(" 亲，不支持细节查看哦~")
            return
        }
        val list = arrayListOf<QuestionBean>()
        mList[position].questionInfo?.let {
            val bean =
                TransUtils.onlineQuestionBeanToQuestionBean(
                    appType,
                    appID,
                    UserUtils.getUserIDByAppId(appID),
                    tabKey, tabType,
                    it
                )
            bean?.let { questionBean ->
                list.add(questionBean)
            }
        }
        if (list.isEmpty()) {
            return
        }
        QuestionConstants.setQuestionList(list)
        QuestionConstants.setMaterial(mList[position].materials_list)
        ARouterUtils.getDetailRoute(
            list[0].chapter_title ?: "",
            null,
            appID,
            appType,
            0,
            sheetID,
            tab_type = tabType,
            tab_key = tabKey,
            sheetType = sheetType,
            book_id = ""
        ).navigation()
    }


    /**
     * Maps tabType to a note type code. For example, "3" yields "6", while "101" or an empty
     * tabType falls to the default "2".
     */
    fun getNoteType(): String {
        var noteType = ""
        when (tabType) {
            "2" -> {
                noteType = "4"
            }
            "3" -> {
                noteType = "6"
            }
            else -> {
                noteType = "2"
            }
        }
        return noteType
    }

    /**
     * Loads the report tag choices once, during refresh(). Circle uses the circle tag endpoint;
     * other tabs use the generic list keyed by tabKey. A null list becomes empty, and a failure
     * leaves reportList as it was.
     */
    private fun getReportList_2() {
        var observableData: Observable<OnLineReportBean>? = null
        when (tabKey) {
            "circle" -> {
                observableData = mModel.getCircleReportTag()
            }
            else -> {
                observableData = mModel.getReportList(
                    UserUtils.getUserIDByAppId(appID),
                    appID, appType, tabKey
                )
            }
        }
        observableData?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                it?.let {
                    reportList = it.list ?: arrayListOf()
                }
            }, getReportListError)
            ?.let {
                addDispose(it)
            }
    }

    private val getReportListError: Consumer<in Throwable> = Consumer {
    }

    /**
     * Builds a one-element list of multipart parts for the path. The part uses form field "img",
     * the file's own name and a multipart/form-data body.
     */
    fun filesToMultipartBody(filePath: String): List<MultipartBody.Part> {
        val parts = arrayListOf<MultipartBody.Part>()
        val file = File(filePath)
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        parts.add(MultipartBody.Part.createFormData("img", file.name, body))
        return parts
    }

    /**
     * Hides the note option for the circle, experience, course and sheet_test_center tabs, and for
     * "sheet" only when commentSource is also "sheet". The three textbook sources hide it under
     * any tab. Every other case shows it; for example, tabKey "sheet" with a non-textbook source
     * other than "sheet" shows the note option.
     */
    fun setIsShowNote() {
        if ("circle" == tabKey ||
            "experience" == tabKey ||
            "course" == tabKey ||
            "sheet_test_center" == tabKey ||
            ("sheet" == tabKey && "sheet" == commentSource) ||
            "textbook_for_customs_clearance_my" == commentSource ||
            "textbook_for_customs_my" == commentSource ||
            "textbook_for_customs_clearance" == commentSource
        ) {
            mView.setIsShowNote(false)
        } else {
            mView.setIsShowNote(true)
        }
    }
}
