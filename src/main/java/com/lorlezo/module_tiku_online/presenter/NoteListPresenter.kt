/*
 * Presenter for a paged list of notes. refresh reads the screen's intent extras into its fields,
 * resets paging and the list, and loads page 1, while loadMore asks for the next page only while
 * hasMoreData is true. getNoteList picks the request by tabKey and then noteType, appends each
 * result to mList and hands the whole list to the view. getQuestionDetail fetches the question for
 * one row and caches it in that mList entry, and goToQuestionDetail later turns that cached entry
 * into a detail-screen route; course rows open a video player instead. The positions the view
 * passes in must therefore be indexes into mList.
 */
package com.lorlezo.module_tiku_online.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.NoteListBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.emptyWithDefault
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.NoteListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class NoteListPresenter : BasePresenter<NoteListContract.View>(), NoteListContract.Presenter {
    private val mModel: TiKuLineModel = AllModelSingleton.iiKuLineModel
    /**
     * imModel is used only on the course tab, for course notes and video lookup.
     */
    private val imModel: IMModel = AllModelSingleton.IMModel
    var tabType = ""
    private var userID = ""
    var appType = ""
    var appID = ""
    var chapterID = ""
    var chapterParentID = ""

    var tabKey = ""

    /**
     * page is 1-based; hasMoreData turns false once a page returns fewer than PAGE_SIZE rows, e.g.
     * 20 rows keeps it true and 13 rows ends paging.
     */
    private val PAGE_SIZE = 20
    private var page = 1
    private var hasMoreData = true

    /**
     * When tabKey is neither course nor sheet, by_time and default choose the request; any other
     * value makes getNoteList send no request.
     */
    var noteType = "default"
    private var mList = ArrayList<NoteListBean>()
    private var listDisposable: Disposable? = null

    var sheetTypeId = ""
    /**
     * Sent only with the course note request.
     */
    private var isMy = "1"
    var sheetCategory = ""
    private var showRightTitle = false
    override fun refresh() {
        // A missing string extra resets its field to "" instead of keeping the old value, except
        // sheet_category, which stays as it was when absent.
        mView.getIntent()?.let {
            noteType = it.getStringExtra("note_type") ?: ""
            tabKey = it.getStringExtra("tab_key") ?: ""
            tabType = it.getStringExtra("tab_type") ?: ""
            chapterID = it.getStringExtra("chapter_id") ?: ""
            chapterParentID =
                    it.getStringExtra("chapter_parent_id") ?: ""
            sheetTypeId = it.getStringExtra("sheet_type") ?: ""
            isMy = it.getStringExtra("is_my") ?: ""
            showRightTitle = it.getBooleanExtra("show_right_icon", false)
            it.getStringExtra("sheet_category")?.let { category ->
                sheetCategory = category
            }
        }
        appID = mView.getIntent()?.getStringExtra("app_id").detailAppId()
        appType = mView.getIntent()?.getStringExtra("app_type").detailAppType()
        // The user id is looked up from the resolved app id, so this must follow the appID line.
        userID = UserUtils.getUserIDByAppId(appID)
        // Search is hidden for time-ordered lists and for tabType "100".
        mView.setSearchVisibility(noteType != "by_time" && "100" != tabType)
        // An in-flight page from the previous load is cancelled before the list is cleared, so it
        // cannot be appended to the new list.
        listDisposable?.dispose()
        mList.clear()
        page = 1
        getNoteList(page)
        if ("by_time" == noteType) {
            mView.setRightTitle()
        }
    }

    override fun loadMore() {
        if (hasMoreData) {
            // The page counter advances before the request and is rolled back if it fails, so
            // the next loadMore asks for the same page again.
            getNoteList(++page)
        } else {
            // No further pages, so the view only ends its load-more state.
            mView.finishLoadMoreWithNoData()
        }
    }

    override fun getQuestionDetail(
        type: String,
        questionId: String,
        position: Int,
        tabKey: String,
        item: NoteListBean
    ) {
        // The dialog is hidden in both callbacks below, or in goToCoursePlayActivity for course
        // rows.
        mView.showWaitDialog("")
        // Course rows have no question detail; questionId is the vod id copied into question_id by
        // getNoteList.
        if ("course" == this.tabKey) {
            goToCoursePlayActivity(questionId, item)
            return
        }
        // The sheet tab asks by sheetTypeId; other tabs pass the tabKey argument, or the
        // presenter's tabKey when the argument is empty.
        val disPoss = when (this.tabKey) {
            "sheet" -> {
                mModel.getSheetQuestionDetail(
                    sheetTypeId,
                    questionId,
                    appID,
                    appType
                )
            }
            else -> mModel.getQuestionDetail(
                userID,
                appID,
                appType,
                questionId,
                type,
                if (tabKey.isEmpty()) this.tabKey else tabKey
            )
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data.list.isNullOrEmpty()) {
                        // An empty result clears any cached question for the row.
                        mList[position].questionInfo = null
                    } else {
                        if (data.list!!.size > 0) {
                            // Only the first question is kept, together with the materials
                            // returned with it.
                            mList[position].questionInfo = data.list!![0]
                            mList[position].materials_list = data.materials_list
                        } else {
                            mList[position].questionInfo = null
                        }
                    }

                    mView.refreshAdapter(position)
                    mView.hideDialog()
                }, {
                    mView.hideDialog()
                })
        addDispose(disPoss)
    }

    /**
     * Needs the questionInfo cached by getQuestionDetail; with none cached, or if conversion gives
     * null, it returns without navigating.
     */
    override fun goToQuestionDetail(position: Int, tabKey: String) {
        val mQuestionList = ArrayList<QuestionBean>()
        var title = ""
        val questionInfo = mList[position].questionInfo
        if (questionInfo != null) {
            val transQuestion = TransUtils.onlineQuestionBeanToQuestionBean(
                appType,
                appID,
                userID,
                if (tabKey.isEmpty()) this.tabKey else tabKey,
                tabType,
                questionInfo
            )
            if (transQuestion != null) {
                title = transQuestion.chapter_title
                mQuestionList.add(transQuestion)
            }
        }
        if (mQuestionList.isEmpty()) {
            return
        }
        // The single question and its materials are handed over through QuestionConstants, which
        // is why the route opens at position 0.
        QuestionConstants.setQuestionList(mQuestionList)
        QuestionConstants.setMaterial(mList[position].materials_list ?: ArrayList())
        // tab_key stays sheet on the sheet tab, else the argument with this.tabKey as default;
        // wrong_type is review only for sheet categories exam_default and exam_gufen.
        ARouterUtils
            .getDetailRoute(title, app_id = appID, app_type = appType,
                position = 0, chapter_id = chapterID, chapter_parent_id = chapterParentID,
                tab_type = TiKuOnLineHelper.changeTabKeyToType(tabKey),
                tab_key = if ("sheet" == this.tabKey) this.tabKey else tabKey.emptyWithDefault(
                    this.tabKey
                ),
                sheet_type_id = sheetTypeId,
                sheet_category = sheetCategory,
                wrong_type = if ("exam_default" == sheetCategory || "exam_gufen" == sheetCategory) "review" else "default")
            .navigation()
    }

    private fun getNoteList(currentPage: Int) {
        // Search keywords go with course, by_time and default requests but not with sheet
        // requests.
        val disposable = when (tabKey) {
            "course" ->
                imModel.getCourseNoteList(
                    isMy,
                    chapterID,
                    mView.getKeyWords(),
                    appID,
                    appType,
                    currentPage,
                    PAGE_SIZE
                )
            "sheet" -> {
                mModel.getSheetNoteList(
                    chapterID,
                    sheetTypeId,
                    currentPage,
                    PAGE_SIZE,
                    appID,
                    appType
                )
            }
            else -> {
                when (noteType) {
                    "by_time" -> {
                        mModel.getNoteListByTime(
                            userID,
                            appID,
                            appType,
                            mView.getKeyWords(),
                            currentPage, PAGE_SIZE
                        )
                    }
                    "default" -> {
                        mModel.getNoteListByChapter(
                            userID, appID, appType,
                            chapterID, tabKey, currentPage, PAGE_SIZE, mView.getKeyWords()
                        )
                    }
                    else -> {
                        null
                    }
                }
            }
        }

        mView.showWaitDialog("")
        // With no request chosen, nothing is subscribed and listDisposable becomes null.
        listDisposable = disposable?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ data ->
                    hasMoreData = data.size >= PAGE_SIZE
                    // Checks the page field; it equals currentPage because both callers pass page
                    // itself.
                    if (1 == page) {
                        mView.refreshSuccess()
                    } else {
                        mView.loadMoreSuccess()
                    }
                    // Course notes carry their video id and time in other fields
                    if ("course" == this.tabKey) {
                        data.forEach {
                            it.question_id = it.vod_id
                            it.cdate = it.ctime
                        }
                    }
                    // Pages are appended; refresh clears mList before page 1, so the list holds
                    // pages 1 to page in order.
                    mList.addAll(data)
                    mView.showNoteData(mList)
                    mView.hideDialog()
                }, {
                    if (1 == page) {
                        // A failed first page leaves page at 1, so the next refresh starts over
                        // from page 1.
                        mView.refreshSuccess()
                    } else {
                        page--
                        mView.loadMoreSuccess()
                    }
                    mView.hideDialog()
                    // The error text shown to the user is built by WebManager.setThrowable from
                    // the throwable.
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        listDisposable?.let { addDispose(it) }
    }

    /**
     * The app id and type sent to the player come from the fetched video bean, not from this
     * presenter, and the whole bean is passed on as JSON.
     */
    private fun goToCoursePlayActivity(videoId: String, item: NoteListBean) {
        val disposable = imModel
                .getgetVodInfoById(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    ARouter.getInstance().build(
                        "/course/NetVideoPlayActivity"
                    ).withBoolean("isComment", true)
                            .withString(
                                "app_id",
                                bean.app_id
                            )
                            .withString(
                                "app_type",
                                bean.app_type
                            )
                            .withString("videoDetails", Gson().toJson(bean))
                            .withString("cate_name", bean.cate_name)
                            .navigation()

                    mView.hideDialog()
                }, {
                    mView.hideDialog()
                })
        addDispose(disposable)
    }
}
