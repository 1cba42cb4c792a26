/*
 * Runs a comment screen for several kinds of content, choosing the backend call for each action
 * first by tabKey and then by commentSource. setConfigData copies these keys and the ids out of a
 * Bundle, and every later method reads them, so it must run first. A refresh fills allCommentList
 * as one flat list of header rows (type 1, empty bean) and comment rows (type 2). When the source
 * has a hot section, the hot rows come first and the newest rows follow. A separate
 * collCommentList, with its own page counter and end flag, backs the coll tab. Every request runs
 * on the io scheduler, delivers on the main thread and is registered through addDispose; after a
 * post, edit or delete, the presenter reloads everything with refreshData.
 */
package com.lorlezo.lib_comment.presenter

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.internal.LinkedTreeMap
import com.lorlezo.lib_comment.contract.CommentContract
import com.lorlezo.lib_model.Event.EventCode
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.comment.CommentData
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.lorlezo.lib_model.bean.comment.PinnedHeaderEntity
import com.lorlezo.lib_model.bean.linetiku.OnLineReportData
import com.lorlezo.lib_model.bean.linetiku.QuestionDetailBean
import com.lorlezo.lib_model.bean.linetiku.WrongCommentAdBean
import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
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
import com.lorlezo.lib_model.util.UMEventUtils
import com.lorlezo.lib_model.util.UserUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

class CommentPresenter : BasePresenter<CommentContract.View>(), CommentContract.Presenter {
    /**
     * Set from the first item returned by getCommentAd. While it is set, its image, link and type
     * are copied onto the tenth hot comment and onto the tenth comment of the first newest page.
     */
    private var wrongCommentAdBean: WrongCommentAdBean? = null
    /**
     * mModel serves most endpoints. mIMMoodel and mIMUploadModel are used only for the course
     * tabKey. uploadModel uploads images for circle and for every other non-course key.
     */
    private var mModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    private var uploadModel: TiKuLineUploadModel = AllModelSingleton.getTiKuLineUploadModel()
    private var mIMMoodel: IMModel = AllModelSingleton.getIMModel()
    private var mIMUploadModel: UploadModel = AllModelSingleton.getIMUploadModel()
    /**
     * 1-based page of the newest list. refreshData resets it to 1 and only loadMoreData increments
     * it. Page 1 results rebuild the shown list, while later pages are appended.
     */
    private var currentPage = 1
    /**
     * Sent with every list request. A page with fewer rows than this ends paging.
     */
    private var PAGE_SIZE = 20
    /**
     * Read only by getCollCommentList to set tab visibility. Nothing in this class assigns it, so
     * it keeps false unless a caller sets it.
     */
    var isHaveNewAndHot = false
    /**
     * Set true at the start of each refresh and load-more path; this class never sets it back.
     */
    var isRefreshing = false
    /**
     * Starts true, so loadMoreData only reports "no more" until a first page of full size has
     * arrived.
     */
    private var noMoreData = true
    private var TAG = "CommentPresenter"
    /**
     * Together with tabKey, selects the endpoint in every dispatch. Values handled include
     * question, question_my, my, sheet, collection, forum_all and the three textbook sources.
     */
    var commentSource = ""
    private var userID = ""
    private var lookUserId = ""
    var tabKey = ""
    var tabType = ""
    var appID = ""
    var appType = ""
    var sheetID = ""
    var sheetType = ""
    /**
     * Holds the hot and newest rows for page one. Its indexes are the positions used by
     * getQuestionDetail and goToQuestionDetail.
     */
    private var allCommentList = ArrayList<PinnedHeaderEntity<CommentListItemBean>>()
    /**
     * Always begins with a header row added by refreshCollData; comment rows from each coll page
     * are appended after it.
     */
    private var collCommentList = ArrayList<PinnedHeaderEntity<CommentListItemBean>>()
    /**
     * Holds only the rows of the latest later page. setCommentData clears it on every call before
     * refilling it.
     */
    private var tempCommentList = ArrayList<PinnedHeaderEntity<CommentListItemBean>>()
    /**
     * Content id sent to the list, add and edit endpoints. addComment falls back to its own
     * argument only when this is empty.
     */
    var questioID = ""
    private var collCurrentPage = 1
    private var collNoMoreData = true
    /**
     * Size of the last hot list, or 0 when it came back empty.
     */
    var hotCommentCount = 0
    private var programaKey = ""
    private var authorID = ""
    private var adChapterId = ""
    /**
     * Comes from the bundle and becomes true after a successful addComment. setCommentIsHaveMy
     * forwards it to the view.
     */
    var isHaveMyComment = false
    /**
     * True when the first newest page has rows. For circle with forum_all, false makes
     * setCommentData clear the whole list.
     */
    var isHaveComment = false
    /**
     * Set after a successful post so that the following newest refresh scrolls to position 1. It
     * is cleared by loadMoreData and when a post fails.
     */
    var scrollToNew = false
    /**
     * Report reasons loaded by getReportList; empty until that request succeeds.
     */
    var reportList = ArrayList<OnLineReportData>()
    /**
     * Missing or null values of the string keys become empty strings, and is_have_my_comment
     * defaults to false. app_id and app_type are normalised through detailAppId and detailAppType.
     */
    override fun setConfigData(bundle: Bundle?) {
        appID = bundle?.getString("app_id").detailAppId()
        appType = bundle?.getString("app_type").detailAppType()
        // Depends on appID from the line above, because the user id is looked up per app id.
        userID = UserUtils.getUserIDByAppId(appID)
        commentSource = bundle?.getString("comment_source") ?: ""
        lookUserId = bundle?.getString("look_user_id") ?: ""
        tabKey = bundle?.getString("tab_key") ?: ""
        tabType = bundle?.getString("tab_type") ?: ""
        questioID = bundle?.getString("question_id") ?: ""
        sheetID = bundle?.getString("sheet_id") ?: ""
        sheetType = bundle?.getString("sheet_type") ?: ""
        authorID = bundle?.getString("author_id") ?: ""
        programaKey = bundle?.getString("programaKey") ?: ""
        adChapterId = bundle?.getString("ad_chapter_id") ?: ""
        isHaveMyComment = bundle?.getBoolean("is_have_my_comment", false) ?: false
    }

    /**
     * Prepares the screen: list view, title and bottom bars, report reasons in the background,
     * note visibility and my-comment state. It loads no comments itself; that starts from
     * getCommentAd or refreshData.
     */
    override fun refresh() {
        mView.initRecycleView()
        initTitleLayout()
        getReportList()
        setIsShowNote()
        setCommentIsHaveMy()
    }

    /**
     * Position 2 is the coll tab, and it reloads only the coll list. Otherwise, when an ad chapter
     * id exists, the ad is fetched first. refreshData then runs on success and on failure alike,
     * so the ad is known before the rows are built. An empty ad result keeps any ad loaded
     * earlier.
     */
    override fun getCommentAd(currentPosition: Int) {
        if (currentPosition == 2) {
            refreshCollData()
        } else {
            if (adChapterId.checkNotEmpty()){
                // The ad channel is sheet for the sheet source or for tabType 104, and tabKey
                // otherwise. For example, commentSource sheet sends sheet whatever tabKey is.
                addDispose(mModel.getCommentAd(if (commentSource=="sheet" || tabType=="104"){"sheet"}else{tabKey},adChapterId,UserUtils.getBigUserID(),appID,appType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ it ->
                        if (it.size>0){
                            wrongCommentAdBean = it[0]
                        }
                        refreshData()
                    }, {
                        refreshData()
                    }))
            }else{
                refreshData()
            }
        }
    }

    /**
     * Resets paging and empties allCommentList. The adapter is notified at once so old rows
     * disappear before new results arrive. Five sources have a hot section and start with
     * getHotComment, which chains into getCommentData; any other source loads only the newest
     * list.
     */
    override fun refreshData() {
        currentPage = 1
        allCommentList.clear()
        mView.notifyAdapterDataChange()
        isRefreshing = true
        isHaveComment = false
        when (commentSource) {
            "question" -> {
                getHotComment()
            }
            "forum_all" -> {
                getHotComment()
            }
            "question_my" -> {
                getHotComment()
            }
            "sheet" -> {
                getHotComment()
            }
            "textbook_for_customs_clearance" -> {
                getHotComment()
            }
            else -> {
                getCommentData()
            }
        }

    }

    /**
     * When the last page came back short, this only tells the view there is nothing more.
     * Otherwise it requests the next newest page. The hot list is never paged.
     */
    override fun loadMoreData() {
        isRefreshing = true
        if (noMoreData) {
            mView.loadMoreSuccessNoMore()
        } else {
            // An appended page must not make the list jump back to position 1.
            scrollToNew = false
            currentPage++
            getCommentData()
        }
    }

    /**
     * Rebuilds the coll list from page 1. A header row is seeded before the request so the fetched
     * comments follow it.
     */
    override fun refreshCollData() {
        collCurrentPage = 1
        collCommentList.clear()
        isRefreshing = true
        val emptyBean = CommentListItemBean()
        collCommentList.add(PinnedHeaderEntity(emptyBean, 1, "收藏评论"))
        getCollCommentList()
    }

    /**
     * Uses collCurrentPage and collNoMoreData, which are independent of the newest list's paging.
     */
    override fun loadMoreCollData() {
        isRefreshing = true
        if (collNoMoreData) {
            mView.loadMoreSuccessNoMore()
        } else {
            collCurrentPage++
            getCollCommentList()
        }
    }


    /**
     * Opens a second comment list that shows only the user's own comments. Any textbook source
     * maps to textbook_for_customs_clearance_my and everything else maps to question_my. For
     * example, textbook_for_customs_my opens textbook_for_customs_clearance_my, and forum_all
     * opens question_my.
     */
    override fun goMyComment() {
        ARouterUtils.goToCommentListActivity(appType, appID, tabKey, tabType, if (commentSource == "textbook_for_customs_clearance_my" || commentSource == "textbook_for_customs_my" || commentSource == "textbook_for_customs_clearance") {
            "textbook_for_customs_clearance_my"
        } else {
            "question_my"
        }, questioID, userID, sheetID, sheetType,adChapterId,false)
    }

    /**
     * Under the sheet keys, the sheet source uses the sheet endpoint and the three textbook
     * sources use the lecture endpoint. Any other source uses the by-question sheet endpoint. The
     * result and any error are ignored, so the list is not refreshed afterwards.
     */
    override fun diggComment(commentID: String) {
        var observable: Observable<Any>? = null
        when (tabKey) {
            "course" -> {
                observable = mIMMoodel.diggCourseComment(commentID, appID, appType, UserUtils.getUserIDByAppId(appID))
            }
            "circle" -> {
                observable = mModel.diggForumComment(questioID, commentID)
            }
            "experience" -> {
                observable = mModel.diggExperienceComment(commentID, appType, appID, UserUtils.getUserIDByAppId(appID))
            }
            "sheet","sheet_test_center" -> {
                when (commentSource) {
                    "sheet" -> {
                        observable = mModel.diggSheetComment(commentID, sheetType, sheetID)
                    }
                    "textbook_for_customs_clearance" -> {
                        observable = mModel.diggLectureComment(commentID)
                    }
                    "textbook_for_customs_clearance_my" -> {
                        observable = mModel.diggLectureComment(commentID)
                    }
                    "textbook_for_customs_my" -> {
                        observable = mModel.diggLectureComment(commentID)
                    }
                    else -> {
                        observable = mModel.diggSheetCommentByQuestion(commentID, sheetType, sheetID)
                    }
                }
            }
            else -> {
                observable = mModel.diggComment(userID, appID, appType, commentID, tabKey)
            }
        }
        if (observable != null) {
            addDispose(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }) {})
        }
    }

    /**
     * Same dispatch as diggComment except that it has no circle branch, so circle falls through to
     * the generic endpoint with tabKey circle. Results and errors are ignored.
     */
    override fun opposComment(commentID: String) {
        var observable: Observable<ArrayList<Any>>? = null
        when (tabKey) {
            "course" -> {
                observable = mIMMoodel.opposCourseComment(commentID, appID, appType, userID)
            }
            "experience" -> {
                observable = mModel.opposExperienceComment(commentID, appType, appID, userID)
            }
            "sheet","sheet_test_center" -> {
                when (commentSource) {
                    "sheet" -> {
                        observable = mModel.opposSheetComment(commentID, sheetType, sheetID)
                    }
                    "textbook_for_customs_clearance" -> {
                        observable = mModel.opposLectureComment(commentID)
                    }
                    "textbook_for_customs_clearance_my" -> {
                        observable = mModel.opposLectureComment(commentID)
                    }
                    "textbook_for_customs_my" -> {
                        observable = mModel.opposLectureComment(commentID)
                    }
                    else -> {
                        observable = mModel.opposSheetCommentByQuestion(commentID, sheetType, sheetID)
                    }
                }
            }
            else -> {
                // The generic call is cast so that every branch fits the one variable type.
                observable = mModel.opposComment(userID, appID, appType, tabKey, commentID) as Observable<ArrayList<Any>>
            }
        }
        if (observable != null) {
            addDispose(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({}) {})
        }
    }

    /**
     * The questioID parameter shadows the field, so the id passed in is sent, not the screen's. On
     * success the coll list is reloaded so the collected comment appears there; errors are
     * ignored.
     */
    override fun collComment(commentID: String, questioID: String) {
        addDispose(mModel.collComment(userID, appID, appType, tabKey, commentID, questioID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    refreshCollData()
                }) {})
    }

    /**
     * Loads the content behind the comment at position, stores it on that row's bean and asks the
     * view to redraw only that row. A wait dialog opens first, and every path below hides it.
     */
    override fun getQuestionDetail(questioID: String, position: Int) {
        mView.showWaitDialog("")
        var observale: Observable<QuestionDetailBean>? = null
        if (tabKey == "sheet"||tabKey == "sheet_test_center") {
            // Textbook sources use the lecture endpoint instead. observale then stays null and
            // getLectureQuestionInfo hides the dialog.
            if (commentSource == "textbook_for_customs_clearance_my" || commentSource == "textbook_for_customs_my" || commentSource == "textbook_for_customs_clearance") {
                getLectureQuestionInfo(questioID, position)
            } else {
                observale = mModel.getSheetQuestionDetail(sheetType, questioID, appID, appType)
            }
        } else {
            observale = mModel.getQuestionDetail(userID, appID, appType, questioID, tabType, tabKey)
        }
        if (observale != null) {
            addDispose(observale.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it != null) {
                            // Only the first question of the result is used, and the materials
                            // list is stored beside it. A null or empty list leaves the row
                            // unchanged.
                            if (it.list!=null && it.list!!.isNotEmpty() && it.list!!.size > 0) {
                                (allCommentList[position].data as CommentListItemBean).questionInfo = it.list!![0]
                                (allCommentList[position].data as CommentListItemBean).materials_list = it.materials_list
                                mView.refreshAdapter(position, it.list!![0])
                            }
                        }
                        mView.hideDialog()
                    }, {
                        mView.hideDialog()
                    }))
        }
    }

    /**
     * Lecture variant of the detail lookup. It caches lecture_info on the row and closes the
     * dialog opened by getQuestionDetail.
     */
    private fun getLectureQuestionInfo(lecture_id: String, position: Int) {
        addDispose(mModel.getLectureInfo(lecture_id, appID, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it ->
                    if (it != null) {
                        (allCommentList[position].data as CommentListItemBean).lecture_info = it
                        mView.refreshAdapter(position, it)
                    }
                    mView.hideDialog()
                }, {
                    mView.hideDialog()
                }))
    }

    /**
     * Navigates using data that getQuestionDetail has already cached on the row; it fetches
     * nothing itself.
     */
    override fun goToQuestionDetail(position: Int) {
        if ("course" == tabKey&&appType!=TiKuOnLineHelper.getCurrentAppType()?:""){
            ToastUtils.showShort(" 亲，不支持细节查看哦~")
            return
        }
        if ("circle" == tabKey&&"experience" == tabKey&&appType!=TiKuOnLineHelper.getCurrentAppType()){
            ToastUtils.showShort(" 亲，不支持细节查看哦~")
            return
        }
        // Textbook sources open the web detail screen with the cached lecture. Nothing happens
        // while lecture_info is still null.
        if ("sheet" == tabKey && (commentSource == "textbook_for_customs_clearance_my" || commentSource == "textbook_for_customs_clearance" || commentSource == "textbook_for_customs_my")) {
            if ((allCommentList[position].data as CommentListItemBean).lecture_info != null) {
                ARouter.getInstance().build("/module_tiku/TiKuWebQuestionDetailsActivity")
                        .withSerializable("textbooksBean", (allCommentList[position].data as CommentListItemBean).lecture_info as Serializable)
                        .withString("sheet_type", sheetType)
                        .withString("app_id",appID)
                        .withString("app_type",appType)
                        .navigation()
            }
        } else {
            var chapterName = ""
            val questionList = arrayListOf<QuestionBean>()
            val materialList = arrayListOf<MaterialsBean>()
            if ((allCommentList[position].data as CommentListItemBean).questionInfo != null) {
                // The cached online question is converted to a local QuestionBean. Its chapter
                // title becomes the detail screen's chapter name, or an empty string when it has
                // none.
                val questionBean = TransUtils.onlineQuestionBeanToQuestionBean(appType,appID, userID, tabKey, tabType, (allCommentList[position].data as CommentListItemBean).questionInfo!!)
                if (questionBean != null) {
                    chapterName = questionBean.chapter_title?:""
                    questionList.add(questionBean)
                }
            }
            // If nothing was cached or the conversion returned null, only a log line is written
            // and no screen opens.
            if (questionList.isEmpty()) {
                LogUtils.d("question list is empty ")
                return
            }
            // The single question and its materials are handed over through QuestionConstants
            // rather than as route extras, so they are set before navigating. Missing materials
            // become an empty list.
            QuestionConstants.setQuestionList(questionList)
            QuestionConstants.setMaterial((allCommentList[position].data as CommentListItemBean).materials_list
                ?: materialList)
            // sheetID is passed only for tabType 100 or 104. For example, tabType 2 sends an empty
            // sheet id.
            ARouterUtils.getDetailRoute(chapterName, null, appID, appType, 0, if (tabType == "100" || tabType == "104") sheetID else "", null, tabType, tabKey, "", "review", "default", null, sheetType, 0.0, null,0,0,"",true,false,0,false).navigation()
        }
    }

    /**
     * Example: tabType 2 gives note type 4, tabType 3 gives 6, and any other value, including
     * empty, gives 2.
     */
    fun getNoteType(): String {
        return when (tabType) {
            "2" -> "4"
            "3" -> "6"
            else -> "2"
        }
    }

    /**
     * Fetches report reasons for the current tabKey. A null list becomes empty, and an error keeps
     * whatever list was there before.
     */
    private fun getReportList() {
        val observable = mModel.getReportList(userID, appID, appType, tabKey ?: "")
        if (observable != null) {
            addDispose(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it != null) {
                            reportList = it.list ?: ArrayList()
                        }
                    }) {

                    })
        }
    }

    /**
     * Unmatched tabType values keep 1. tabType 100 depends on the source: sheet gives 8 and
     * anything else gives 7. For example, tabType 104 and tabType 2 both give 5.
     */
    private fun getReportType(): String {
        var report_type = "1"
        when (tabType) {
            "101" -> {
                report_type = "2"
            }
            "102" -> {
                report_type = "6"
            }
            "103" -> {
                report_type = "3"
            }
            "104" -> {
                report_type = "5"
            }
            "2" -> {
                report_type = "5"
            }
            "3" -> {
                report_type = "9"
            }
            "100" -> {
                report_type = if (commentSource == "sheet") {
                    "8"
                } else {
                    "7"
                }
            }
            else -> {

            }
        }
        return report_type
    }

    /**
     * Circle reports go to the forum endpoint with the question id and tag id. Every other key
     * goes through the generic endpoint with getReportType and the tag id and name, which become
     * empty strings when reportBean is null. Results and errors are ignored.
     */
    override fun addCommentReport(reportBean: OnLineReportData?, commentID: String, questionID: String?) {
        var observable: Observable<Any>? = null
        if (tabKey == "circle") {
            observable = mModel.reportForumContent(commentID, questionID, reportBean?.tags_id)
        } else {
            observable = mModel.addCommentReport(userID, appID, appType, tabKey ?: "", commentID, getReportType(), reportBean?.tags_id
                    ?: "", reportBean?.tags_name ?: "")
        }
        if (observable != null) {
            addDispose(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({}) {})
        }
    }

    /**
     * Opens the reply thread. It forwards all of the screen's routing values together with a user
     * id looked up again from appID.
     */
    override fun goToCommentReplyActivity(commentID: String) {
        ARouterUtils.goToCommentReplyActivity(commentID, tabKey, tabType, commentSource, UserUtils.getUserIDByAppId(appID), sheetID, sheetType, questioID, appType, appID)
    }

    /**
     * Dispatch mirrors diggComment, and the circle endpoint also takes id. On success the whole
     * list is reloaded; failures produce no message.
     */
    override fun deleteComment(id: String, commentID: String) {
        var observable: Observable<Any>? = null
        when (tabKey) {
            "course" -> {
                observable = mIMMoodel.deleteComment(commentID, appID, appType, userID)
            }
            "circle" -> {
                observable = mModel.deleteForumComment(id, commentID)
            }
            "experience" -> {
                observable = mModel.deleteExperienceComment(commentID, appType, appID, UserUtils.getUserIDByAppId(appID))
            }
            "sheet","sheet_test_center" -> {
                when (commentSource) {
                    "sheet" -> {
                        observable = mModel.deleteSheetComment(commentID, sheetID, sheetType)
                    }
                    "textbook_for_customs_clearance" -> {
                        observable = mModel.deleteLectureComment(commentID, UserUtils.getUserIDByAppId(appID))
                    }
                    "textbook_for_customs_clearance_my" -> {
                        observable = mModel.deleteLectureComment(commentID, UserUtils.getUserIDByAppId(appID))
                    }
                    "textbook_for_customs_my" -> {
                        observable = mModel.deleteLectureComment(commentID, UserUtils.getUserIDByAppId(appID))
                    }
                    else -> {
                        observable = mModel.deleteSheetCommentByQuestion(commentID, sheetType, sheetID)
                    }
                }
            }
            else -> {
                observable = mModel.deleteComment(userID, appID, appType, commentID, tabKey)
            }
        }
        addDispose(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    refreshData()
                    // The sheet source and the textbook sources broadcast an EventBus code so
                    // other screens can react to the change.
                    when (commentSource) {
                        "sheet" -> EventBus.getDefault().post(EventCode.SHEET_QUESTION_ADD_COMMENT_SUCCESS)
                        "textbook_for_customs_clearance", "textbook_for_customs_clearance_my", "textbook_for_customs_my" -> EventBus.getDefault().post(EventCode.REFRESH_LECTURE_COMMENT_DEL)
                    }
                }) {})
    }

    /**
     * Posts a new comment or a reply. commentImg counts as a local file when it is non-empty and
     * does not start with http. For example, a file path is uploaded first and the returned string
     * is posted, while an http URL or empty string goes straight to addComment. An upload failure
     * shows a toast and nothing is posted.
     */
    override fun addCommentImg(commentContent: String, commentImg: String, commentID: String, toUserId: String,questioID : String) {
        LogUtils.d(TAG, "评论上传图片---add comment " + commentImg)
        if (commentImg.isNotEmpty() && !commentImg.startsWith("http")) {
            // Circle builds its multipart body with fileToMultipartBody. Course uploads through
            // mIMUploadModel, and every other key through uploadModel.addCommentImg.
            if (tabKey == "circle") {
                addDispose(Observable.just(commentImg)
                        .map { arrayListOf(File(it)) }
                        .flatMap { it -> uploadModel.addCircleImg(TiKuOnLineHelper.fileToMultipartBody(it)) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            addComment(commentContent, it, commentID, toUserId,questioID)
                        }, {
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        }))
            } else if (tabKey == "course") {
                addDispose(Observable.just(commentImg)
                        .map { arrayListOf(File(it)) }
                        .flatMap { it -> mIMUploadModel.uploadCoursePic(TiKuOnLineHelper.filesToMultipartBodyForComment(it)) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            addComment(commentContent, it, commentID, toUserId,questioID)
                        }, {
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        }))
            } else {
                addDispose(Observable.just(commentImg)
                        .map { arrayListOf(File(it)) }
                        .flatMap { it -> uploadModel.addCommentImg(TiKuOnLineHelper.filesToMultipartBodyForComment(it)) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            addComment(commentContent, it, commentID, toUserId,questioID)
                        }, {
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        }))
            }
        } else {
            addComment(commentContent, commentImg, commentID, toUserId,questioID)
        }
    }

    /**
     * Edit counterpart of the overload above, with the same local-file and upload rules, ending in
     * editComment. Its parameters start with commentID, unlike the add overload.
     */
    override fun addCommentImg(commentID: String, commentContent: String, commentImg: String) {
        LogUtils.d(TAG, "评论上传图片---edit comment ")
        if (commentImg.isNotEmpty() && !commentImg.startsWith("http")) {
            if (tabKey == "circle") {
                addDispose(Observable.just(commentImg)
                        .map { arrayListOf(File(it)) }
                        .flatMap { it -> uploadModel.addCircleImg(TiKuOnLineHelper.fileToMultipartBody(it)) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            editComment(commentID, commentContent, it)
                        }, {
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        }))
            } else if (tabKey == "course") {
                addDispose(Observable.just(commentImg)
                        .map { arrayListOf(File(it)) }
                        .flatMap { it -> mIMUploadModel.uploadCoursePic(TiKuOnLineHelper.filesToMultipartBodyForComment(it)) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            editComment(commentID, commentContent, it)
                        }, {
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        }))
            } else {
                addDispose(Observable.just(commentImg)
                        .map { arrayListOf(File(it)) }
                        .flatMap { it -> uploadModel.addCommentImg(TiKuOnLineHelper.filesToMultipartBodyForComment(it)) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            editComment(commentID, commentContent, it)
                        }, {
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        }))
            }
        } else {
            editComment(commentID, commentContent, commentImg)
        }
    }

    /**
     * 获取热门评论数据
     */
    private fun getHotComment() {
        // Circle, course and experience pick the hot endpoint by tabKey alone. The sheet keys pick
        // it by commentSource, and other keys only for question and question_my. Course asks for
        // kind 2 here and kind 1 in getCommentData, the same pairing the textbook source uses.
        var observable: Observable<CommentData>? = null
        when (tabKey) {
            "circle" -> {
                observable = mModel.getForumCommentList("hot", questioID, authorID, lookUserId, programaKey, currentPage, PAGE_SIZE, "")
            }
            "course" -> {
                observable = mIMMoodel.getMediaCommentListInfo(questioID, "2", appID, appType, currentPage, PAGE_SIZE)
            }
            "experience" -> {
                observable = mModel.getExperienceCommentList(authorID, questioID, "hot", currentPage, PAGE_SIZE, appType, appID, UserUtils.getUserIDByAppId(appID))
            }
            "sheet","sheet_test_center" -> {
                when (commentSource) {
                    "sheet" -> {
                        observable = mModel.getSheetCommentList(sheetID, "hot", currentPage, PAGE_SIZE)
                    }
                    "textbook_for_customs_clearance" -> {
                        observable = mModel.getQuestionCommentListInfo(questioID, "2", currentPage.toString(), PAGE_SIZE.toString())
                    }
                    "my" -> {
                        observable = mModel.getMySheetCommentList("hot", sheetID, sheetType, currentPage, PAGE_SIZE)
                    }
                    "question" -> {
                        observable = mModel.getSheetCommentByQuestionID(questioID, "hot", sheetID, sheetType, currentPage, PAGE_SIZE)
                    }
                    "question_my" -> {
                        observable = mModel.getMySheetCommentListByQuestionID(questioID, "hot", sheetType, sheetID, currentPage, PAGE_SIZE)
                    }
                    else -> {

                    }
                }
            }
            else -> {
                when (commentSource) {
                    "question" -> {
                        observable = mModel.getCommentByQuestionID(userID, appID, appType, tabKey, 1, PAGE_SIZE, questioID, "hot")
                    }
                    "question_my" -> {
                        observable = mModel.getMyCommentListByQuestion("hot", tabKey, questioID, appID, appType, currentPage, PAGE_SIZE)
                    }
                    else -> {

                    }
                }
            }
        }
        // The hot header is added before the request, so it is always the first row of
        // allCommentList.
        allCommentList.add(PinnedHeaderEntity(CommentListItemBean(), 1, "热门评论"))
        if (observable != null) {
            addDispose(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // An empty hot list becomes one placeholder row with comment_id -1000, so
                        // the section still has a body and hotCommentCount is 0.
                        if (it.list == null || it.list!!.isEmpty()) {
                            hotCommentCount = 0
                            val bean = CommentListItemBean()
                            bean.comment_id = "-1000"
                            allCommentList.add(PinnedHeaderEntity(bean, 2, "热门评论"))
                        } else {
                            if (it.list != null) {
                                // Each comment copies the id field for its content kind into
                                // question_id, so question_id holds the content id for every kind.
                                for ((index, comment) in it.list!!.withIndex()) {
                                    if (tabKey == "course") {
                                        comment.question_id = comment.media_id
                                    }
                                    if (tabKey == "circle") {
                                        comment.question_id = comment.circle_id
                                    }
                                    if (tabKey == "experience") {
                                        comment.question_id = comment.experience_id
                                    }
                                    if (tabKey == "sheet" && (commentSource == "textbook_for_customs_clearance_my" || commentSource == "textbook_for_customs_clearance" || commentSource == "textbook_for_customs_my")) {
                                        comment.question_id = comment.lecture_id
                                    }
                                    // Index 9 is the tenth hot comment. With an ad loaded, that
                                    // row carries the ad fields, and a hot list shorter than ten
                                    // rows shows no ad.
                                    if (wrongCommentAdBean!=null && index==9){
                                        comment.isHaveAdvertisement = true
                                        comment.advertisementImgUrl = wrongCommentAdBean!!.img_url
                                        comment.advertisementUrl = wrongCommentAdBean!!.and_url
                                        comment.advertisementType = wrongCommentAdBean!!.type
                                    }
                                    allCommentList.add(PinnedHeaderEntity(comment, 2, "热门评论"))
                                }
                                hotCommentCount = it.list!!.size
                            }
                        }
                        // The newest header is added after every hot row, and only then is the
                        // newest list requested, so its rows follow in order.
                        allCommentList.add(PinnedHeaderEntity(CommentListItemBean(), 1, "最新评论"))
                        getCommentData()
                    }, {
                        // On error the newest list is not requested; the view only ends its
                        // refresh state.
                        mView.refreshSuccess()
                        LogUtils.d("get hot comment list exception ")
                    }))
        }

    }

    /**
     * Selects the newest-list endpoint for currentPage. Experience with the my source lists the
     * viewed user's comments, and the sheet keys fall back to the sheet list for unmatched
     * sources.
     */
    private fun getCommentData() {
        var observable: Observable<CommentData>? = null
        when (tabKey) {
            "circle" -> {
                observable = mModel.getForumCommentList("new", questioID, authorID, lookUserId, programaKey, currentPage, PAGE_SIZE, "")
            }
            "course" -> {
                observable = mIMMoodel.getMediaCommentListInfo(questioID, "1", appID, appType, currentPage, PAGE_SIZE)
            }
            "experience" -> {
                when (commentSource) {
                    "my" -> {
                        observable = mModel.getMyExperienceCommentList(userID, lookUserId, currentPage, PAGE_SIZE, appType, appID)
                    }
                    else -> {
                        observable = mModel.getExperienceCommentList(authorID, questioID, "new", currentPage, PAGE_SIZE, appType, appID, UserUtils.getUserIDByAppId(appID))
                    }
                }
            }
            "sheet","sheet_test_center" -> {
                when (commentSource) {
                    "question" -> {
                        observable = mModel.getSheetCommentByQuestionID(questioID, "new", sheetID, sheetType, currentPage, PAGE_SIZE)
                    }
                    "textbook_for_customs_clearance" -> {
                        observable = mModel.getQuestionCommentListInfo(questioID, "1", currentPage.toString(), PAGE_SIZE.toString())
                    }
                    "my" -> {
                        LogUtils.d(TAG, "题单的类型------》最新评论 --》" + sheetType)
                        observable = mModel.getMySheetCommentList("new", sheetID, sheetType, currentPage, PAGE_SIZE)
                    }
                    "sheet" -> {
                        observable = mModel.getSheetCommentList(sheetID, "new", currentPage, PAGE_SIZE)
                    }
                    "question_my" -> {
                        observable = mModel.getMySheetCommentListByQuestionID(questioID, "new", sheetType, sheetID, currentPage, PAGE_SIZE)
                    }
                    "textbook_for_customs_clearance_my" -> {
                        observable = mModel.getMyLectureComment(questioID, UserUtils.getUserIDByAppId(appID), "1", currentPage.toString(), PAGE_SIZE.toString())
                    }
                    "textbook_for_customs_my" -> {
                        observable = mModel.getMyLectureComment(questioID, UserUtils.getUserIDByAppId(appID), "1", currentPage.toString(), PAGE_SIZE.toString())
                    }
                    else -> {
                        observable = mModel.getSheetCommentList(sheetID, "new", currentPage, PAGE_SIZE)
                    }
                }
            }
            else -> {
                when (commentSource) {
                    "question" -> {
                        observable = mModel.getCommentByQuestionID(userID, appID, appType, tabKey, currentPage, PAGE_SIZE, questioID, "new")
                    }
                    "my" -> {
                        observable = mModel.getHomeComment(userID, appID, appType, tabKey, currentPage, PAGE_SIZE, "", lookUserId)
                    }
                    "collection" -> {
                        observable = mModel.getCollCommentList(tabKey, appID, appType, currentPage, PAGE_SIZE)
                    }
                    "question_my" -> {
                        observable = mModel.getMyCommentListByQuestion("new", tabKey, questioID, appID, appType, currentPage, PAGE_SIZE)
                    }
                    else -> {

                    }
                }
            }
        }
        if (observable != null) {
            addDispose(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Runs on every successful page. For the question source under a default
                        // tabKey, setSegmentTabData also reloads the coll list each time.
                        setSegmentTabData()
                        // A null list is replaced by an empty one so that the checks below treat
                        // both cases alike.
                        if (it.list == null || it.list!!.isEmpty()) {
                            it.list = arrayListOf()
                        }
                        // Page 1 sets isHaveComment before setCommentData reads it.
                        if (currentPage == 1) {
                            isHaveComment = !(it.list == null || it.list!!.isEmpty())
                            mView.refreshSuccess()
                        } else {
                            mView.loadMoreSuccess()
                        }

                        it.list?.let {
                            // A short page ends paging. For example, 20 rows keep load-more
                            // enabled, while 7 rows set noMoreData.
                            noMoreData = it.size < PAGE_SIZE
                            setCommentData(it)
                        }
                        // Set by a successful post: once the new comment is loaded, the list moves
                        // to position 1.
                        if (scrollToNew){
                            mView.recycleViewsmoothScrollToPosition(1)
                        }
                    }, {
                        if (currentPage == 1) {
                            mView.refreshSuccess()
                        } else {
                            mView.loadMoreSuccess()
                        }
                    }))
        }
    }

    /**
     * Page one rows are appended to allCommentList after any hot rows, and the whole list goes to
     * showCommentData. Later pages collect in tempCommentList, and only those rows go to
     * addCommentData.
     */
    private fun setCommentData(mList: List<CommentListItemBean>) {
        tempCommentList.clear()
        if (mList.isEmpty() && currentPage == 1) {
            // An empty first page gets a placeholder row only for the sources that build section
            // headers; other sources show an empty list.
            if (commentSource == "question" || commentSource == "sheet" || commentSource == "question_my" || commentSource == "forum_all" || commentSource == "textbook_for_customs_clearance") {
                val commentListItemBean = CommentListItemBean()
                commentListItemBean.comment_id = "-1000"
                allCommentList.add(PinnedHeaderEntity(commentListItemBean, 2, "最新评论"))
            }
        } else {
            mList.forEachIndexed { index, commentListItemBean ->
                if (tabKey == "course") {
                    commentListItemBean.question_id = commentListItemBean.media_id
                }
                if (tabKey == "circle") {
                    commentListItemBean.question_id = commentListItemBean.circle_id
                }
                if (tabKey == "experience") {
                    commentListItemBean.question_id = commentListItemBean.experience_id
                }
                if (tabKey == "sheet" && (commentSource == "textbook_for_customs_my" || commentSource == "textbook_for_customs_clearance" || commentSource == "textbook_for_customs_clearance_my")) {
                    commentListItemBean.question_id = commentListItemBean.lecture_id
                }
                // Same ad rule as the hot list, applied only to the first page.
                if (currentPage==1 && wrongCommentAdBean!=null && index==9){
                    commentListItemBean.isHaveAdvertisement = true
                    commentListItemBean.advertisementImgUrl = wrongCommentAdBean!!.img_url
                    commentListItemBean.advertisementUrl = wrongCommentAdBean!!.and_url
                    commentListItemBean.advertisementType = wrongCommentAdBean!!.type
                }
                if (currentPage == 1) {
                    allCommentList.add(PinnedHeaderEntity(commentListItemBean, 2, "最新评论"))
                } else {
                    tempCommentList.add(PinnedHeaderEntity(commentListItemBean, 2, "最新评论"))
                }
            }
        }
        if (currentPage == 1) {
            // For circle with forum_all, an empty newest list clears everything, hot rows and
            // headers included, so the view receives an empty list.
            if (tabKey == "circle" && commentSource == "forum_all" && !isHaveComment) {
                allCommentList.clear()
            }
            mView.showCommentData(allCommentList)
        } else {
            mView.addCommentData(tempCommentList)
        }
    }

    /**
     * Sets the title bar, bottom bar and list visibility from tabKey, then from commentSource.
     * Each matching branch hides the coll list view. Under the default tabKey, sources not listed
     * here leave the layout unchanged.
     */
    override fun initTitleLayout() {
        when (tabKey) {
            "course" -> {
                when (commentSource) {
                    "question" -> {
                        mView.hideTitleLayout()
                        mView.setGoneCollRecycleView(true)
                    }
                    else -> {
                        mView.hideTitleLayout()
                        mView.hideBottomLayout()
                        mView.setGoneCollRecycleView(true)
                    }
                }
            }
            "sheet","sheet_test_center"->{
                // The own-comment sheet sources drop the bottom bar and show their own title; the
                // other sheet sources keep the bar.
                if (commentSource == "my" || commentSource == "textbook_for_customs_my") {
                    mView.setGoneCollRecycleView(true)
                    mView.hideBottomLayout()
                    mView.setTitle("我的评论")
                } else {
                    mView.setGoneCollRecycleView(true)
                    mView.setTitle("评论")
                }
            }
            "experience" -> {
                mView.hideTitleLayout()
                mView.hideBottomLayout()
                mView.setGoneCollRecycleView(true)
            }
            "circle" -> {
                mView.hideTitleLayout()
                mView.hideBottomLayout()
                mView.setGoneCollRecycleView(true)
            }
            else -> {
                when (commentSource) {
                    "question" -> {
                        mView.setGoneCollRecycleView(true)
                        mView.setTitle("评论")
                    }
                    "question_my" -> {
                        mView.setGoneCollRecycleView(true)
                        mView.setTitle("我的评论")
                    }
                    "sheet" -> {
                        mView.setGoneCollRecycleView(true)
                        mView.setGoneRecycleView(false)
                    }
                    "course" -> {
                        mView.hideTitleLayout()
                        mView.setGoneCollRecycleView(true)
                    }
                    "collection" -> {
                        mView.hideTitleLayout()
                        mView.hideBottomLayout()
                        mView.setGoneCollRecycleView(true)
                    }
                    "my" -> {
                        mView.hideTitleLayout()
                        mView.hideBottomLayout()
                        mView.setGoneCollRecycleView(true)
                    }
                }
            }
        }
    }

    /**
     * Fetches collected comments through the by-question endpoint with sort coll. Rows are
     * appended to collCommentList, and the whole accumulated list is sent to showCollCommentdata
     * after every page.
     */
    private fun getCollCommentList() {
        addDispose(mModel.getCommentByQuestionID(userID, appID, appType, tabKey, collCurrentPage, PAGE_SIZE, questioID, "coll")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.setVisibleTab(isHaveNewAndHot)
                    it.list?.let {
                        // Same end-of-data rule as the newest list, kept in a separate flag.
                        collNoMoreData = it.size < PAGE_SIZE
                        it.forEach { comment ->
                            collCommentList.add(PinnedHeaderEntity(comment, 2, "收藏评论"))
                        }
                    }
                    // A placeholder row is added only when the first coll page is empty; an empty
                    // later page adds nothing.
                    if ((it.list == null || it.list!!.isEmpty()) && collCurrentPage == 1) {
                        val collEmptyBean = CommentListItemBean()
                        collEmptyBean.comment_id = "-1000"
                        collCommentList.add(PinnedHeaderEntity(collEmptyBean, 2, "收藏评论"))
                    }
                    mView.showCollCommentdata(collCommentList)
                    if (collCurrentPage == 1) {
                        mView.refreshSuccess()
                    } else {
                        mView.loadMoreSuccess()
                    }
                    // The dialog is hidden after success and after failure.
                    mView.hideDialog()
                }, {
                    mView.hideDialog()
                    if (collCurrentPage == 1) {
                        mView.refreshSuccess()
                    } else {
                        mView.loadMoreSuccess()
                    }
                }))
    }

    /**
     * Sheet keys, course and forum_all get two tabs. All other cases get three tabs, the third
     * being the coll tab that getCommentAd handles as position 2. That tab is visible only for the
     * question source, which also loads the coll list.
     */
    private fun setSegmentTabData() {
        val tabData: Array<String>
        if (tabKey == "sheet" || tabKey == "sheet_test_center") {
            tabData = arrayOf("热门", "最新")
            mView.setVisibleTab(true)
            mView.showTab(tabData)
        } else if (tabKey == "course") {
            tabData = arrayOf("热门", "最新")
            mView.setVisibleTab(true)
            mView.showTab(tabData)
        } else if (commentSource == "forum_all") {
            tabData = arrayOf("热门", "最新")
            mView.setVisibleTab(true)
            mView.showTab(tabData)
        } else {
            tabData = arrayOf("热门", "最新", "收藏")
            mView.setVisibleTab(commentSource == "question")
            if (commentSource == "question") {
                refreshCollData()
            }
            mView.showTab(tabData)
        }
    }

    /**
     * 添加评论
     */
    private fun addComment(commentContent: String, commentImg: String, commentID: String, toUserID: String,question_id:String) {
        // The screen's questioID wins, and the argument is used only when the screen has none. For
        // example, an empty field with argument q1 posts to q1.
        var questionID = ""
        questionID = if (this.questioID.isEmpty()) question_id else this.questioID
        var observable: Observable<Any>? = null
        when (tabKey) {
            "course" -> {
                // For course, an empty commentID posts a top-level comment; otherwise the text is
                // sent as a reply to that comment.
                if (commentID.isEmpty()) {
                    observable = mIMMoodel.addComment(questionID, "2", commentContent, "", "", "", commentImg, "2", toUserID, appID, appType, userID)
                } else {
                    observable = mIMMoodel.replyComment(questionID, commentContent, commentID, commentImg, "", "", "", toUserID, appID, appType, userID)
                }
            }
            "circle" -> {
                observable = mModel.addForumComment(questionID, commentID, commentContent, toUserID, commentImg, appType, appID)
            }
            "experience" -> {
                observable = mModel.addExperienceComment(questionID, commentID, commentImg, toUserID, commentContent, appType, appID, userID)
            }
            "sheet","sheet_test_center" -> {
                when (commentSource) {
                    "sheet" -> {
                        observable = mModel.addSheetComment(commentID, commentContent, commentImg, sheetID, sheetType, toUserID)
                    }
                    "textbook_for_customs_clearance" -> {
                        observable = mModel.addNewLectureComment(questionID, commentID, toUserID, commentContent, commentImg, "", "", commentImg, userID)
                    }
                    "textbook_for_customs_clearance_my" -> {
                        observable = mModel.addNewLectureComment(questionID, commentID, toUserID, commentContent, commentImg, "", "", commentImg, userID)
                    }
                    "textbook_for_customs_my" -> {
                        observable = mModel.addNewLectureComment(questionID, commentID, toUserID, commentContent, commentImg, "", "", commentImg, userID)
                    }
                    else -> {
                        observable = mModel.addSheetCommentByQuestion(commentID, questionID, commentContent, commentImg, sheetID, sheetType, toUserID)
                    }
                }
            }
            else -> {
                observable = mModel.addComment(userID, appID, appType, questionID, commentContent, commentImg, tabKey, commentID, toUserID)
            }
        }
        if (observable != null) {
            addDispose(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        UMEventUtils.onEvent("user_publish_comment", HashMap<String, Any>())
                        // Some endpoints return a raw JSON map. A code other than 200 shows the
                        // map's message and returns, so none of the success steps below run.
                        if (it is LinkedTreeMap<*, *>) {
                            val linkedTreeMap = it as LinkedTreeMap<String, Any>
                            if (linkedTreeMap["code"] == "200") {

                            } else {
                                ToastUtils.showShort(linkedTreeMap["message"] as String)
                                return@subscribe
                            }
                        }
                        // Success path: mark the scroll, broadcast the refresh event, record that
                        // the user now has a comment, then reload so the new comment appears.
                        scrollToNew = true
                        EventBus.getDefault().post("refresh_comment_state")
                        when (commentSource) {
                            "sheet" -> EventBus.getDefault().post(EventCode.SHEET_QUESTION_ADD_COMMENT_SUCCESS)
                            "textbook_for_customs_clearance", "textbook_for_customs_clearance_my", "textbook_for_customs_my" -> EventBus.getDefault().post(EventCode.REFRESH_LECTURE_COMMENT_ADD)
                        }
                        isHaveMyComment = true
                        setCommentIsHaveMy()
                        refreshData()
                    }, {
                        // A failed post must not scroll the next refresh, and the error text is
                        // shown as a toast.
                        scrollToNew = false
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    }))
        }
    }

    /**
     * Dispatch mirrors addComment without the reply branch, and the circle branch uses the
     * screen's questioID.
     */
    private fun editComment(commentID: String, commentContent: String, commentImg: String) {
        var observable: Observable<Any>? = null
        when (tabKey) {
            "course" -> {
                observable = mIMMoodel.editComment(commentContent, commentID, commentImg, appID, appType, userID)
            }
            "circle" -> {
                observable = mModel.editForumComment(questioID, commentID, commentContent, commentImg)
            }
            "experience" -> {
                observable = mModel.editExperienceComment(commentID, commentImg, commentContent, appType, appID, UserUtils.getUserIDByAppId(appID))
            }
            "sheet","sheet_test_center" -> {
                when (commentSource) {
                    "sheet" -> {
                        observable = mModel.editSheetComment(commentID, commentContent, commentImg, sheetID, sheetType)
                    }
                    "textbook_for_customs_clearance" -> {
                        observable = mModel.editLectureComment(commentID, commentContent, commentImg)
                    }
                    "textbook_for_customs_clearance_my" -> {
                        observable = mModel.editLectureComment(commentID, commentContent, commentImg)
                    }
                    "textbook_for_customs_my" -> {
                        observable = mModel.editLectureComment(commentID, commentContent, commentImg)
                    }
                    else -> {
                        observable = mModel.editSheetQuestionComment(commentID, commentContent, commentImg, sheetID, sheetType)
                    }
                }
            }
            else -> {
                observable = mModel.editComment(userID, appID, appType, commentID, commentContent, commentImg, tabKey)
            }
        }
        if (observable != null) {
            addDispose(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Same map check as addComment. A code other than 200 shows the message
                        // and skips the reload.
                        if (it is LinkedTreeMap<*, *>) {
                            val linkedTreeMap = it as LinkedTreeMap<String, Any>
                            if (linkedTreeMap["code"] == "200") {

                            } else {
                                ToastUtils.showShort(linkedTreeMap["message"] as String)
                                return@subscribe
                            }
                        }
                        // The edited text only appears after this full reload from page 1.
                        refreshData()
                    }, {
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    }))
        }
    }

    fun setIsShowNote() {
        // Notes are hidden for circle, experience, course, sheet_test_center, the sheet source
        // under the sheet key, and every textbook source. For example, tabKey sheet with source
        // question still shows them.
        if (tabKey == "circle" || tabKey == "experience" || tabKey == "course" || tabKey == "sheet_test_center" || (tabKey == "sheet" && commentSource == "sheet") || commentSource == "textbook_for_customs_clearance_my" || commentSource == "textbook_for_customs_my" || commentSource == "textbook_for_customs_clearance") {
            mView.setIsShowNote(false)
        } else {
            mView.setIsShowNote(true)
        }
    }

    override fun setCommentIsHaveMy() {
        // The second flag is true only outside the own-comment and sheet sources and when tabType
        // is not 101. For example, source question with tabType 1 gives true, while question_my
        // gives false.
        mView.showMyCommentStatus(isHaveMyComment, commentSource != "question_my" && commentSource != "textbook_for_customs_clearance_my" && commentSource != "textbook_for_customs_my" && commentSource != "sheet" && tabType != "101")
    }

}
