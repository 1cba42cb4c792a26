/*
 * Shows the user's personal messages one page at a time and opens the screen that matches a tapped
 * message or comment. refreshData resets currentPageNum to 1 and loadMoreData increments it; both
 * then call getMessageList, which asks TiKuLineModel for that page and reports to the view as a
 * refresh or a load-more depending on the page number. goDetails and goComment branch on the
 * item's t_type and type strings and navigate with ARouter. Some branches first fetch a question,
 * store it in QuestionConstants and only then open the detail route. Requests run on the io
 * scheduler and deliver on the main thread.
 */
package com.lorlezo.lib_model.presenter

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean
import com.lorlezo.lib_model.contract.MyMessageContract
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.emptyWithDefault
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import com.lorlezo.lib_model.QuestionConstants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyMessagePresenter : BasePresenter<MyMessageContract.View>(), MyMessageContract.Presenter {


    /**
     * Recomputed after every successful fetch and handed to the view on load-more, so it only
     * reflects the most recent page.
     */
    private var noMore: Boolean = false
    private var imModel: IMModel
    private var mModel: TiKuLineModel
    /**
     * One-based page index; getMessageList treats page 1 as a refresh and any other page as
     * load-more.
     */
    private var currentPageNum: Int = 1
    /**
     * Sent with every request and also used to detect the last page.
     */
    private var PAGE_SIZE: Int = 20

    override fun refresh() {

    }

    init {
        imModel = AllModelSingleton.getIMModel()
        mModel = AllModelSingleton.getIiKuLineModel()
    }

    override fun loadMoreData() {
        // Incremented before the request, so getMessageList reads the new page number.
        currentPageNum++
        getMessageList()
    }

    override fun refreshData() {
        // Resetting to 1 makes getMessageList replace the list through showMessageData instead of
        // appending.
        currentPageNum = 1
        getMessageList()
    }

    /**
     * Routes a message by item.t_type. A value with no matching branch does nothing, and only
     * branch "9" ignores the item's ids.
     */
    override fun goDetails(item: HomeMessageItemBean) {
        when (item.t_type) {
            //题目
            "1" -> {
                // t_id must be non-empty here because it is force-unwrapped with !! when the
                // question is requested.
                if (item.t_type.equals("1") && item.t_id.checkNotEmpty()) {
                    val app_id = item.app_id
                    // emptyWithDefault receives item.app_type with the current app type as the
                    // fallback, and "zhuanshuo" is used when the current app type is null.
                    val app_type = emptyWithDefault(item.app_type, TiKuOnLineHelper.getCurrentAppType() ?: "zhuanshuo")
                    // switch to the question bank of the message's app before loading the question
                    TiKuOnLineHelper.changeTiKuByAppType(app_type) { result ->
                        if (result) {
                            // The question is requested only after the bank switch reports
                            // success. tab_key falls back to "chapter", the user id is resolved
                            // from the message's app id, and the subscription is registered with
                            // addDispose.
                            addDispose(
                                AllModelSingleton.getIiKuLineModel().getOneQuestion(
                                    app_id ?: "", app_type, emptyWithDefault(item.tab_key, "chapter"),
                                    UserUtils.getUserIDByAppId(app_id.detailAppId()),
                                    item.t_id!!
                                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        // The fetched list is converted with "chapter" whatever
                                        // tab_key was, and it is stored together with the
                                        // materials before the route opens.
                                        QuestionConstants.setQuestionList(
                                            TransUtils.getTransQuestionList(
                                                app_type, app_id,
                                                UserUtils.getUserIDByAppId(app_id.detailAppId()), "chapter",
                                                "4", it.list
                                            )
                                        )
                                        QuestionConstants.setMaterial(it.materials_list)
                                        // The detail route receives the message's app_id and
                                        // app_type along with "4", "chapter" and "review".
                                        ARouterUtils.getDetailRoute(
                                            "", null, app_id, app_type, 0, "", null, "4",
                                            "chapter", "", "review", "default"
                                        ).navigation()
                                    }, { it.printStackTrace() })
                            )
                        } else {
                            // When the switch fails, the toast wording depends on
                            // Util.getIsLorlezo(). Both variants say the question bank does not
                            // exist, and the second also suggests adding it from the home page or
                            // another app.
                            if (Util.getIsLorlezo()) {
                                ToastUtils.showShort("题库不存在，请前往添加")
                            } else {
                                ToastUtils.showShort("题库不存在，可前往首页添加或下载【青橙】合并版app后添加")
                            }
                        }
                    }
                }
            }
            //小情报
            "2" -> {
                if (item.t_type.equals("2")) {
                    // t_id goes out as experience_id along with the item's app ids, so the detail
                    // screen needs no further request from here.
                    ARouter.getInstance().build("/module_forum/ExperienceItemDetailsActivity")
                        .withString("experience_id", item.t_id)
                        .withString("app_id", item.app_id)
                        .withString("app_type", item.app_type)
                        .navigation()
                }
            }
            "3" -> {
                if (item.t_type.equals("3")) {

                }
            }
            //社友圈
            "4" -> {
                if (item.t_type.equals("4")) {
                    // Null ids are replaced with empty strings before getCircleInfo opens the
                    // circle detail.
                    getCircleInfo(item!!.t_id ?: "", item!!.app_type ?: "", item!!.app_id ?: "")
                }
            }
            //视频点播
            "5" -> {
                if (item.t_type.equals("5")) {
                    // A video is not opened directly; getVideoDetails first loads its full record.
                    getVideoDetails(item!!.t_id ?: "")
                }
            }
            //知识考点
            "6" -> {
                if (item.t_type.equals("6")) {
                    // Night mode is passed as "1" and day mode as "0" in getPointInfo's first
                    // argument.
                    if (NightModeUtil.isNightMode())
                        getPointInfo("1", item!!.t_id ?: "")
                    else
                        getPointInfo("0", item!!.t_id ?: "")
                }
            }
            "9" -> {
                // This opens the full live course list with is_all set to true and uses none of
                // the item's fields.
                ARouter.getInstance().build("/course/CourseLiveListActivity")
                    .withBoolean("is_all", true)
                    .navigation()

            }
        }
    }

    /**
     * Routes by item.type. Type "2" opens the circle detail, and type "3" branches again on t_type
     * to choose the arguments for the reply screen.
     */
    override fun goComment(item: HomeMessageItemBean) {
        when (item!!.type) {
            "1" -> {
                if (item.type.equals("1")) {

                }
            }
            "2" -> {
                if (item.type.equals("2")) {
                    getCircleInfo(item!!.t_id ?: "", item!!.app_type ?: "", item!!.app_id ?: "")
                }
            }
            //评论，回复
            "3" -> {
                if (item.type.equals("3")) {
                    // The reply screen targets the parent comment when parent_id is set, otherwise
                    // the comment itself. For example, parent_id "" and comment_id "7" give "7",
                    // while parent_id "5" gives "5".
                    val comment_id = if (TextUtils.isEmpty(item.parent_id)) {
                        item.comment_id
                    } else {
                        //父评论id
                        item.parent_id
                    }
                    when (item!!.t_type) {
                        //题目
                        "1" -> {
                            if (item.t_type.equals("1")) {
                                // Question replies pass item.id as questionID. Circle and video
                                // replies pass t_id instead, and experience and knowledge-point
                                // replies pass no questionID.
                                ARouterUtils.goToCommentReplyActivity(
                                    comment_id ?: "", "chapter", "4",
                                    "question", "", "",
                                    "", questionID = item.id ?: "", app_type = item.app_type ?: "", app_id = item.app_id ?: ""
                                )
                            }
                        }
                        //小情报
                        "2" -> {
                            if (item.t_type.equals("2")) {
                                // Experience replies use "experience" with "103" in place of the
                                // "chapter"/"4" pair used for questions.
                                ARouterUtils.goToCommentReplyActivity(
                                    comment_id ?: "", "experience",
                                    "103", "question",
                                    "", "",
                                    "", app_type = item.app_type ?: "", app_id = item.app_id ?: ""
                                )
                            }
                        }
                        "3" -> {
                            if (item.t_type.equals("3")) {

                            }
                        }
                        //社友圈
                        "4" -> {
                            if (item.t_type.equals("4")) {
                                // Circle replies use "circle" twice and "question_my" where the
                                // other branches use "question".
                                ARouterUtils.goToCommentReplyActivity(
                                    comment_id ?: "", "circle", "circle", "question_my",
                                    "", "", "", questionID = item.t_id ?: "",
                                    app_type = item.app_type ?: "", app_id = item.app_id ?: ""
                                )
                            }
                        }
                        //视频点播
                        "5" -> {
                            if (item.t_type.equals("5")) {
                                // Video replies use "course" with "101".
                                ARouterUtils.goToCommentReplyActivity(
                                    comment_id ?: "", "course", "101",
                                    "question", "", "",
                                    "", questionID = item.t_id ?: "",
                                    app_type = item.app_type ?: "", app_id = item.app_id ?: ""
                                )
                            }
                        }
                        //知识考点
                        "6" -> {
                            if (item.t_type.equals("6")) {
                                // Knowledge-point replies use "test_center" with "2".
                                ARouterUtils.goToCommentReplyActivity(
                                    comment_id ?: "", "test_center",
                                    "2", "question",
                                    "", "",
                                    "", app_type = item.app_type ?: "", app_id = item.app_id ?: ""
                                )
                            }
                        }
                    }
                }
            }
            "4" -> {
                if (item.type.equals("4")) {

                }
            }
        }
    }

    /**
     * Shows a loading dialog, fetches the video record, and passes the whole record to the player
     * as Gson JSON under "videoDetails". On success the dialog is hidden after navigation starts;
     * on error it is hidden and a toast shows the message.
     */
    override fun getVideoDetails(videoId: String) {
        mView.showWaitDialog("加载中")
        imModel.getgetVodInfoById(videoId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ARouter.getInstance().build("/course/NetVideoPlayActivity")
                    .withBoolean("isComment", true)
                    .withString("app_id", it.app_id)
                    .withString("app_type", it.app_type)
                    .withString("videoDetails", Gson().toJson(it))
                    .withString("cate_name", it.cate_name)
                    .navigation()
                mView.hideDialog()
            }, {
                mView.hideDialog()
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
    }

    /**
     * Opens the circle detail directly without any request, so empty ids reach the target screen
     * as they are.
     */
    override fun getCircleInfo(circleId: String, appType: String, appID: String) {
        ARouter.getInstance().build("/module_forum/CircleItemDetailsActivity")
            .withString("app_type", appType)
            .withString("app_id", appID)
            .withString("circle_id", circleId)
            .navigation()
    }

    override fun getFaqContent(faqId: String) {}

    /**
     * Does nothing when pointId is empty. It uses the currently selected app id and type, not the
     * message's, and fetches the point under "test_center".
     */
    override fun getPointInfo(isNight: String, pointId: String) {
        if (pointId.checkNotEmpty()) {
            val app_id = TiKuOnLineHelper.getCurrentAppId()
            val app_type = TiKuOnLineHelper.getCurrentAppType()
            addDispose(
                AllModelSingleton.getIiKuLineModel().getOneQuestion(
                    app_id ?: "",
                    app_type ?: "",
                    "test_center", UserUtils.getUserIDByAppId(app_id.detailAppId()),
                    pointId
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // As in goDetails, the list is converted with "chapter" and stored
                        // together with the materials before navigating.
                        QuestionConstants.setQuestionList(
                            TransUtils.getTransQuestionList(
                                app_type, app_id,
                                UserUtils.getUserIDByAppId(app_id.detailAppId()), "chapter",
                                "4", it.list
                            )
                        )
                        QuestionConstants.setMaterial(it.materials_list)
                        // The detail route opens with "2", "test_center" and "default" mode
                        // strings.
                        ARouterUtils.getDetailRoute(
                            "", null, app_id, app_type, 0, "", null, "2",
                            "test_center", "", "default", "default"
                        ).navigation()
                    }, { it.printStackTrace() })
            )
        }
    }

    /**
     * Fetches page currentPageNum of PAGE_SIZE items and registers the subscription with
     * addDispose.
     */
    private fun getMessageList() {
        addDispose(
        mModel.getPersonalMessageList(currentPageNum, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A short page marks the end of the list. For example, 13 items against PAGE_SIZE
                // 20 gives noMore true, and exactly 20 gives false.
                noMore = it.size < PAGE_SIZE
                // Page 1 ends the refresh and replaces the shown data. Later pages append the data
                // and end load-more with noMore.
                if (currentPageNum == 1) {
                    mView.refreshSuccess()
                    mView.showMessageData(it)
                } else {
                    mView.showMoreData(it)
                    mView.loadMoreSuccess(noMore)
                }
            }, {
                // On failure page 1 only ends the refresh, while later pages end load-more with
                // true, so the view behaves as if no more data exists.
                if (currentPageNum == 1) {
                    mView.refreshSuccess()
                } else {
                    mView.loadMoreSuccess(true)
                }
            }))
    }
}
