/*
 * Shows the detail screen for one notification message. getMessageInfo fetches a MessageInfoBean
 * and caches it in messageInfo, and showDetails then drives the view's title, counts, layouts and
 * link label from the bean's type and t_type codes. Every later user action reads that cached
 * bean: opening the target, opening the reply thread, liking, replying with an optional image,
 * reporting and posting to a topic. Each action therefore does nothing until a message has loaded.
 * Network calls run on the io scheduler, results are observed on the main thread, and every
 * subscription is handed to addDispose.
 */
package com.lorlezo.lib_model.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.MessageInfoBean
import com.lorlezo.lib_model.bean.linetiku.OnLineReportBean
import com.lorlezo.lib_model.bean.linetiku.OnLineReportData
import com.lorlezo.lib_model.contract.MessageInfoContract
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.emptyWithDefault
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.model.TiKuLineUploadModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UMEventUtils
import com.lorlezo.lib_model.util.UserUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import top.zibin.luban.Luban

/**
 * 消息详情
 */
class MessageInfoPresenter : BasePresenter<MessageInfoContract.View>(), MessageInfoContract.Presenter {

    /**
     * Holds the bean from the last successful getMessageInfo. It is null until then, and while it
     * is null every action method below returns without effect.
     */
    private var messageInfo: MessageInfoBean? = null
    /**
     * The models are taken from AllModelSingleton when the presenter is built. mLineModel handles
     * fetching, liking, commenting and reporting, imModel handles the video calls, and uploadModel
     * uploads comment images.
     */
    private var mLineModel: TiKuLineModel = AllModelSingleton.iiKuLineModel
    private var imModel: IMModel = AllModelSingleton.getIMModel()
    private var uploadModel: TiKuLineUploadModel = AllModelSingleton.tiKuLineUploadModel
    /**
     * Holds the arguments of the last getMessageInfo call. Only goDetails reuses appId and
     * appType, for its single-question lookup; the other actions take app id and type from the
     * bean through detailAppId and detailAppType.
     */
    var messageId: String? = ""
    /**
     * Holds the image of the comment shown in the reply area, set in showDetails from
     * comment.img_url. It is null when the message has no comment.
     */
    var imgUrl: String? = ""
    var appId: String = ""
    var appType: String = ""

    /**
     * Stores the arguments before sending the request. On success showDetails caches the bean and
     * fills the view; on failure the screen stays as it was.
     */
    override fun getMessageInfo(messageId: String?, appId: String, appType: String) {
        this.messageId = messageId
        this.appId = appId
        this.appType = appType
        // 获取消息详情
        val disposable = mLineModel.getMessageInfo(messageId, appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<MessageInfoBean> {
                    showDetails(it)
                }, Consumer {

                })
        addDispose(disposable)
    }

    /**
     * Fills the view in three passes. The title comes from type; the counts and the content and
     * reply layouts come from type, falling back to t_type; the link label comes from t_type
     * alone. Example: type "2" with t_type "2" gets the title 帖子的评论 and shows like and reply
     * counts. It then reaches the final else branch, where t_type "2" shows experience_title under
     * the user's own nickname, and the link reads "查看经验 >".
     */
    private fun showDetails(it: MessageInfoBean) {
        // The bean is cached here so the action methods below can work on this message.
        messageInfo = it
        if (it.type == "15") {
            //话题
            mView.setTitle("话题邀请")
        } else if (it.type == "9") {
            //直播提醒
            mView.setTitle("")
        } else if (it.type == "7") {
            //课程提醒
            mView.setTitle("")
        } else if (it.type == "10") {
            //反馈回复
            mView.setTitle("反馈的回复")
        } else if (it.type == "1") {
            //经验的评论
            mView.setTitle("经验的评论")
        } else if (it.type == "2") {
            //帖子的评论
            mView.setTitle("帖子的评论")
        } else if (it.type == "30") {
            //拼团成功
            mView.setTitle("拼团成功")
        } else if (it.type == "35") {
            //订单即将到期
            mView.setTitle("订单即将到期")
        } else {
            // Any type not listed here, including "3", gets the reply-to-comment title.
            mView.setTitle("评论的回复")
        }
        mView.showAvatar(it.from_avatar)
        mView.showNickName(it.from_nickname)
        // The subtitle joins type_title and create_time with one space.
        mView.showDes("${it.type_title} ${it.create_time}")
        // Only the exact string "1" marks the sender as official; null or any other value shows as
        // not official.
        mView.isOfficial(it.from_is_official == "1")
        imgUrl = it.comment?.img_url
        mView.showReplyImg(imgUrl)
        //显示点赞评论数
        if (it.type == "1" || it.type == "2" || it.type == "3") {
            // The counts default to "0" when the message has no comment, and the like state is on
            // only when is_digg() returns "1".
            mView.showDiggCount(it.comment?.digg_count
                    ?: "0", it.comment?.is_digg() == "1")
            mView.showReplyCount(it.comment?.reply_num ?: "0")
            mView.showDiggLayout(true)
        } else {
            mView.showDiggLayout(false)
        }
        // Second pass: types 3, 15, 5 and 6/30/35 pick their layouts directly, and every other
        // type is decided by t_type in the final else branch.
        if (it.type == "3") {
            mView.showMessageContent(it.content, false)
            mView.showMyNickName("${it.nickname} (我):")
            mView.showMyContent(it.comment?.replay?.content)
            mView.showContentLayout(true)
            mView.showReplyLayout(true)
        } else if (it.type == "15") {
            mView.showContentLayout(false)
            mView.showReplyLayout(false)
            // Example: topic_circle_count 12 and topic_browse_sum 340 give the line
            // "12个帖子·340次浏览".
            mView.showTopicLayout(it.content, it.topic_circle_count.toString() + "个帖子·" + it.topic_browse_sum.toString() + "次浏览")
        } else if (it.type == "5") {
            //视频评论
            mView.showReplyLayout(false)
            // Unlike the 6/30/35 branch, type "5" does not call showContentLayout, so that layout
            // keeps whatever state it already had.
            mView.showSecondTitle(it.title)
            mView.showMessageContent(it.content, true)

        } else if (it.type == "6" || it.type == "30" || it.type == "35") {
            mView.showReplyLayout(false)
            mView.showContentLayout(false)
            mView.showSecondTitle(it.title)
            mView.showMessageContent(it.content, true)
        } else {
            // For t_type "10" the message text comes from feedback_reply_conetent and the user's
            // own line from feedback_conetent; every other t_type shows content.
            if (it.t_type == "10") {
                mView.showMessageContent(it.feedback_reply_conetent, false)
            } else {
                mView.showMessageContent(it.content, false)
            }
            if (it.t_type == "10") {
                mView.showMyNickName("${it.nickname} (我):")
                mView.showMyContent(it.feedback_conetent)
                mView.showContentLayout(true)
                mView.showReplyLayout(false)
            } else if (it.t_type == "4") {
                mView.showMyNickName("${it.nickname} (我):")
                mView.showMyContent(it.circle_title)
                mView.showContentLayout(true)
                mView.showReplyLayout(true)
            } else if (it.t_type == "2") {
                mView.showMyNickName("${it.nickname} (我):")
                mView.showMyContent(it.experience_title)
                mView.showContentLayout(true)
                mView.showReplyLayout(true)
            } else {
                // Any other t_type hides both the user's own content and the reply layout.
                mView.showContentLayout(false)
                mView.showReplyLayout(false)
            }
        }
        // goDetails has branches for t_type 1, 2, 4, 5, 6, 9, 15, 30 and 35. The other labelled
        // values, 7 and 8, get a visible link here but lead to no navigation there.
        when (it.t_type) {
            "1" -> mView.showLook(true, "查看原题 >")
            "2" -> mView.showLook(true, "查看经验 >")
            "5" -> mView.showLook(true, "查看视频 >")
            "6" -> mView.showLook(true, "查看考点 >")
            "15" -> mView.showLook(true, "查看话题 >")
            "4" -> mView.showLook(true, "查看原帖 >")
            "7" -> mView.showLook(true, "查看详情 >")
            "8" -> mView.showLook(true, "查看原题 >")
            "9" -> mView.showLook(true, "查看详情 >")
            "30", "35" -> mView.showLook(true, "查看订单 >")
            else -> mView.showLook(false, "")
        }
    }

    /**
     * Does nothing for a logged-out user, when no message has loaded, or when t_type is null,
     * because the elvis return leaves the whole function. The question and test-point types fetch
     * data first and then route. The experience, post, live list, topic and order types route
     * directly with ids from the bean.
     */
    override fun goDetails() {
        if (!UserUtils.isLogin()) {
            return
        }
        messageInfo?.let {
            // 1看原题 2经验 4原帖 5视频 6考点 7详情 8原题 9详情
            when (it.t_type ?: return) {
                "1" -> {
                    // Only a non-empty t_id triggers the fetch, otherwise the tap is ignored. The
                    // request passes tab_key, falling back to "chapter" when it is empty.
                    if (checkNotEmpty(it.t_id)) {
                        //获取单题详情
                        val disposable = AllModelSingleton.iiKuLineModel.getOneQuestion(appId, appType, emptyWithDefault(it.tab_key, "chapter"), UserUtils.getUserIDByAppId(appId), it.t_id!!)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer {
                                    // The converted question list and materials are put into
                                    // QuestionConstants before the detail route is opened at
                                    // position 0. The route arguments carry no question data.
                                    QuestionConstants.setQuestionList(TransUtils.getTransQuestionList(appType, appId, UserUtils.getUserIDByAppId(appId), "chapter", "4", it.list))
                                    QuestionConstants.setMaterial(it.materials_list)
                                    ARouterUtils.getDetailRoute(title = "", app_id = appId, app_type = appType, chapter_id = "",
                                            position = 0, tab_type = "4", tab_key = "chapter", wrong_type = "review", exam_type = "default").navigation()
                                }, Consumer { e ->
                                    e.printStackTrace()
                                })
                        addDispose(disposable)

                    }
                }
                "2" -> {
                    // An empty t_id shows a toast saying the experience was deleted by its author,
                    // and the method returns.
                    if (checkEmpty(it.t_id)) {
                        ToastUtils.showShort("抱歉，该经验已经被作者删除了，无法查看")
                        return
                    }
                    ARouter.getInstance().build("/module_forum/ExperienceItemDetailsActivity")
                            .withString("experience_id", it.t_id)
                            .withString("app_id", it.app_id)
                            .withString("app_type", it.app_type)
                            .navigation()
                }
                "4" -> {
                    // goForumInfo does its own empty-id check and shows its own toast.
                    goForumInfo(it.t_id)
                }
                "5" -> {
                    // A null t_id is sent as an empty string; getVideoDetails still makes the
                    // request.
                    getVideoDetails(it.t_id ?: "")
                }
                "6" -> {
                    // Night mode passes "1" as the isNight argument, otherwise "0".
                    if (NightModeUtil.isNightMode()) {
                        getPointInfo("1", it.t_id ?: "")
                    } else {
                        getPointInfo("0", it.t_id ?: "")
                    }
                }
                "9" -> {
                    ARouter.getInstance().build("/course/CourseLiveListActivity").withBoolean("is_all", true).navigation()
                }
                "15" -> {
                    ARouter.getInstance().build("/module_forum/TopicDetailActivity")
                            .withString("topic_id", it.t_id)
                            .withBoolean("category_can_change", false)
                            .navigation()
                }
                "30", "35" -> {
                    ARouterUtils.goToOrderDetails(it.t_id)
                }
            }
            // Ends the let lambda with Unit, so its result does not depend on which when branch
            // ran.
            Unit
        }
    }

    /**
     * Opens the reply thread for the commented item. It returns early when checkNullOrEmptyReturn0
     * of reply_num gives "0", so a comment without replies opens nothing. Each t_type passes its
     * own fixed strings to goToCommentReplyActivity, and t_type values without a branch do
     * nothing.
     */
    override fun goCommentReply() {
        messageInfo?.let {
            if (checkNullOrEmptyReturn0(it.comment?.reply_num) == "0") {
                return
            }
            // 1看原题 2经验 4原帖 5视频 6考点 7详情 8原题 9详情
            when (it.t_type ?: return) {
                "1" -> {
                    // For questions the message's own id is passed as questionID. The post and
                    // video branches pass t_id instead, and the experience and test-point branches
                    // pass no questionID.
                    val commentId = it.comment_id ?: ""
                    val id = it.id ?: ""
                    val appType = it.app_type ?: ""
                    val appId = it.app_id ?: ""
                    ARouterUtils.goToCommentReplyActivity(commentId, "chapter", "4", "question", app_id = appId, app_type = appType, questionID = id)
                }
                "2" -> {
                    val commentId = it.comment_id ?: ""
                    val appType = it.app_type ?: ""
                    val appId = it.app_id ?: ""
                    ARouterUtils.goToCommentReplyActivity(commentId, "experience", "103", "question", app_id = appId, app_type = appType)
                }
                "4" -> {
                    val commentId = it.comment_id ?: ""
                    val appType = it.app_type ?: ""
                    val appId = it.app_id ?: ""
                    val tId = it.t_id
                    ARouterUtils.goToCommentReplyActivity(commentId, "circle", "circle", "question_my", app_id = appId, app_type = appType, questionID = tId
                            ?: "")
                }
                "5" -> {
                    val commentId = it.comment_id ?: ""
                    val appType = it.app_type ?: ""
                    val appId = it.app_id ?: ""
                    val tId = it.t_id
                    ARouterUtils.goToCommentReplyActivity(commentId, "course", "101", "question", app_id = appId, app_type = appType, questionID = tId ?: "")
                }
                "6" -> {
                    val commentId = it.comment_id ?: ""
                    val appType = it.app_type ?: ""
                    val appId = it.app_id ?: ""
                    ARouterUtils.goToCommentReplyActivity(commentId, "test_center", "2", "question", app_id = appId, app_type = appType)
                }
            }
        }
    }

    /**
     * Shows a wait dialog, loads the video by id and opens the player. The whole result is
     * serialised to JSON and passed as videoDetails. The dialog is hidden on both success and
     * failure; a failure also shows the text from WebManager.setThrowable.
     */
    private fun getVideoDetails(video_id: String) {
        mView.showWaitDialog("加载中")
        val disposable = imModel.getgetVodInfoById(video_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    ARouter.getInstance()
                            .build("/course/NetVideoPlayActivity")
                            .withBoolean("isComment", true)
                            .withString("app_id", it.app_id)
                            .withString("app_type", it.app_type)
                            .withString("videoDetails", Gson().toJson(it))//视频详情传过去
                            .withString("cate_name", it.cate_name)
                            .navigation()
                    // The dialog is hidden only after navigation has been requested.
                    mView.hideDialog()
                }, Consumer {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    /**
     * Opens the post detail only for a non-empty id. A null or empty id shows a toast saying the
     * post was deleted by its author.
     */
    private fun goForumInfo(forumId: String?) {
        if (checkEmpty(forumId)) {
            ToastUtils.showShort("抱歉，该帖子已经被作者删除了，无法查看")
            return
        }
        ARouter.getInstance().build("/module_forum/ForumItemDetailsActivity")
                .withString("circle_id", forumId)
                .navigation()
    }

    /**
     * Loads one test-point item with tab_key "test_center" and opens the detail screen with
     * tab_type "2". Unlike the question case in goDetails, the app id and type come from the bean
     * through detailAppId and detailAppType, not from the stored fields. An empty pointId does
     * nothing.
     */
    private fun getPointInfo(isNight: String, pointId: String) {
        if (checkNotEmpty(pointId)) {
            val app_id = detailAppId(messageInfo?.app_id)
            val app_type = detailAppType(messageInfo?.app_type)
            val disposable = AllModelSingleton.iiKuLineModel.getOneQuestion(app_id ?: "", app_type ?: "", "test_center", UserUtils.getUserIDByAppId(app_id), pointId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        QuestionConstants.setQuestionList(TransUtils.getTransQuestionList(app_type, app_id, UserUtils.getUserIDByAppId(app_id), "chapter", "4", it.list))
                        QuestionConstants.setMaterial(it.materials_list)
                        ARouterUtils.getDetailRoute(title = "", app_id = app_id, app_type = app_type, chapter_id = "",
                                position = 0,
                                tab_key = "test_center",
                                wrong_type = "default",
                                exam_type = "default",
                                tab_type = "2").navigation()
                    }, Consumer { e ->
                        e.printStackTrace()
                    })
            addDispose(disposable)
        }
    }

    // 点赞评论
    override fun diggComment() {
        // Picks the like request by t_type. It then flips the cached like state and count and
        // updates the view before subscribing, so the screen changes at once. A failed request
        // shows a toast and leaves the local change in place.
        val messageInfo = messageInfo ?: return
        // When to_user_id is null the user id falls back to the current user for this app. The
        // same fallback recurs in addComment, getReportTag and addCommentReport.
        var observable: Observable<Any> = when (messageInfo.t_type) {
            "5" -> {
                imModel.diggCourseComment(messageInfo.comment_id ?: "",
                        app_id = detailAppId(messageInfo.app_id),
                        app_type = detailAppType(messageInfo.app_type),
                        user_id = messageInfo.to_user_id
                                ?: UserUtils.getUserIDByAppId(detailAppId(messageInfo.app_id)))
            }
            "4" -> {
                mLineModel.diggForumComment(messageInfo.t_id ?: "", messageInfo.comment_id ?: "")
            }
            "2" -> {
                mLineModel.diggExperienceComment(messageInfo.comment_id ?: "",
                        app_type = detailAppType(messageInfo.app_type),
                        app_id = detailAppId(messageInfo.app_id),
                        user_id = messageInfo.to_user_id
                                ?: UserUtils.getUserIDByAppId(detailAppId(messageInfo.app_id)))
            }
            else -> {
                mLineModel.diggComment(messageInfo.to_user_id
                        ?: UserUtils.getUserIDByAppId(detailAppId(messageInfo.app_id)),
                        detailAppId(messageInfo.app_id),
                        detailAppType(messageInfo.app_type),
                        messageInfo.comment_id ?: "", messageInfo.tab_key ?: "")
            }
        }
        //请求前先直接改变点赞数据
        var digg_count = checkNullOrEmptyReturn0(messageInfo.comment?.digg_count).toInt()
        // Example: count "5" with is_digg "1" becomes "4" and "0", while count "5" not liked
        // becomes "6" and "1". When the message has no comment, the writes to the bean are
        // skipped.
        if (messageInfo.comment?.is_digg() == "1") {
            messageInfo.comment?.set_digg("0")
            digg_count--
        } else {
            messageInfo.comment?.set_digg("1")
            digg_count++
        }
        // Writing the count back to the bean makes a second tap start from the new value, so two
        // taps return to the original count.
        messageInfo.comment?.digg_count = digg_count.toString()
        mView.showDiggCount(checkNullOrEmptyReturn0(messageInfo.comment?.digg_count), messageInfo.comment?.is_digg() == "1")
        val disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> {
                }, Consumer {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    /**
     * A non-empty path that does not start with "http" is treated as a local file. It is
     * compressed with Luban, uploaded, and the upload result becomes the image passed to
     * addComment. An empty string or an http URL goes straight to addComment unchanged.
     */
    override fun addCommentImg(commentContent: String, commentImg: String) {
        if (commentImg.isNotEmpty() && !commentImg.startsWith("http")) {
            // subscribeOn applies to the whole chain, so the blocking Luban get() inside map also
            // runs on the io scheduler.
            val disposable = Observable.just(commentImg).map {
                Luban.with(BaseApplication.context()).load(it).get()
            }.flatMap {
                uploadModel.addCommentImg(TiKuOnLineHelper.filesToMultipartBodyForComment(it))
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // If compressing or uploading fails, the comment itself is not sent and
                        // the error is shown to the user.
                        addComment(commentContent, it)
                    }, Consumer {
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    })
            addDispose(disposable)
        } else {
            addComment(commentContent, commentImg)
        }
    }

    /**
     * Returns without effect when no message is cached. The request is chosen by t_type: video
     * replies go through imModel, post and experience replies use their own mLineModel calls, and
     * everything else uses mLineModel.addComment. Each request passes comment_id and from_user_id
     * as the comment and author being replied to.
     */
    private fun addComment(commentContent: String, commentImg: String) {
        val messageInfo = messageInfo ?: return
        val observable: Observable<Any> = when (messageInfo.t_type) {
            "5" -> {
                imModel.replyComment(
                        messageInfo.t_id,
                        commentContent,
                        messageInfo.comment_id ?: "",
                        commentImg,
                        "",
                        "",
                        "",
                        messageInfo.from_user_id ?: "",
                        detailAppType(messageInfo.app_type),
                        detailAppId(messageInfo.app_id),
                        messageInfo.to_user_id
                                ?: UserUtils.getUserIDByAppId(detailAppId(messageInfo.app_id)))
            }
            "4" -> {
                mLineModel.addForumComment(messageInfo.t_id, messageInfo.comment_id
                        ?: "", commentContent, messageInfo.from_user_id
                        ?: "", commentImg, detailAppType(messageInfo.app_type), detailAppId(messageInfo.app_id))
            }
            "2" -> {
                mLineModel.addExperienceComment(messageInfo.t_id, messageInfo.comment_id
                        ?: "", commentImg, messageInfo.from_user_id ?: "", commentContent, detailAppType(messageInfo.app_type), detailAppId(messageInfo.app_id),
                        messageInfo.to_user_id
                                ?: UserUtils.getUserIDByAppId(detailAppId(messageInfo.app_id)))
            }
            else -> {
                mLineModel.addComment(
                        messageInfo.to_user_id
                                ?: UserUtils.getUserIDByAppId(detailAppId(messageInfo.app_id)),
                        detailAppId(messageInfo.app_id),
                        detailAppType(messageInfo.app_type),
                        messageInfo.t_id ?: "",
                        commentContent,
                        commentImg,
                        messageInfo.tab_key ?: "",
                        messageInfo.comment_id ?: "",
                        messageInfo.from_user_id ?: "")
            }
        }
        val disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> {
                    // The analytics event is sent for every successful emission, before the
                    // response body is checked.
                    UMEventUtils.onEvent("user_publish_comment", HashMap())
                    // A LinkedTreeMap result is a raw JSON object. When its "code" is not the
                    // string "200", its "message" is shown and the reply count stays unchanged.
                    // Results of any other type count as success.
                    if (it is LinkedTreeMap<*, *>) {
                        val linkedTreeMap: Map<*, *> = it
                        if (linkedTreeMap["code"] != "200") {
                            ToastUtils.showShort(linkedTreeMap["message"] as String)
                            return@Consumer
                        }
                    }
                    // Example: reply_num "3" becomes "4" in both the cached bean and the view.
                    // When comment is null nothing is stored, but the view still shows the
                    // computed count.
                    val reply_num = checkNullOrEmptyReturn0(messageInfo.comment?.reply_num).toInt() + 1
                    messageInfo.comment?.reply_num = reply_num.toString()
                    mView.showReplyCount(reply_num.toString())
                    ToastUtils.showShort("提交成功")
                }, Consumer {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    /**
     * Calls showContentDialog with false for t_type 1, 2, 4, 5, 6 and 8, and with true for 10. Any
     * other value, a null t_type or no loaded message leaves the view untouched.
     */
    override fun checkShowContentDialog() {
        messageInfo?.let {
            when (it.t_type ?: return@let) {
                "1", "2", "4", "5", "6", "8" -> mView.showContentDialog(false)
                "10" -> mView.showContentDialog(true)
            }
        }
    }

    /**
     * Fetches the report tag list for this message's app and tab_key. It hands the list to the
     * report dialog together with the sender's nickname and the message content.
     */
    override fun getReportTag() {
        val messageInfo = messageInfo ?: return
        val disposable = mLineModel.getReportList(messageInfo.to_user_id ?: UserUtils.getUserIDByAppId(detailAppId(messageInfo.app_id)),
                detailAppId(messageInfo.app_id),
                detailAppType(messageInfo.app_type),
                messageInfo.tab_key ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<OnLineReportBean> {
                    mView.showReportDialog(it.list!!, messageInfo.from_nickname, messageInfo.content)
                }, Consumer {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    override fun refresh() {

    }

    /**
     * 举报评论
     */
    override fun addCommentReport(reportBean: OnLineReportData?) {
        // Posts (t_type "4") are reported with comment_id, t_id and the tag id only. All other
        // types go through addCommentReport with a report type from getReportType plus the tag id
        // and name, both sent as empty strings when reportBean is null.
        val messageInfo = messageInfo ?: return
        val observable: Observable<Any> = if (messageInfo.t_type == "4") {
            mLineModel.reportForumContent(messageInfo.comment_id, messageInfo.t_id, reportBean?.tags_id)
        } else {
            mLineModel.addCommentReport(messageInfo.to_user_id
                    ?: UserUtils.getUserIDByAppId(detailAppId(messageInfo.app_id)),
                    detailAppId(messageInfo.app_id),
                    detailAppType(messageInfo.app_type),
                    messageInfo.tab_key ?: "",
                    messageInfo.comment_id ?: "",
                    getReportType(),
                    reportBean?.tags_id ?: "",
                    reportBean?.tags_name ?: "")
        }
        val disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> {
                    ToastUtils.showShort("举报成功")
                }, Consumer {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    /**
     * 根据消息的t_type返回举报类型
     */
    private fun getReportType(): String {
        // Maps t_type to the report type code sent with a report. For example t_type "5" gives
        // "2", and any unlisted or null t_type, including "1", gives "1".
        return when (messageInfo?.t_type) {
            "2" -> "3"
            "4" -> "6"
            "5" -> "2"
            "6" -> "5"
            "8" -> "9"
            else -> {
                "1"
            }
        }
    }
    /**
     * Opens the post editor pre-filled with the message's parent and child categories, t_id as the
     * topic id and content as the topic name, with category changes turned off. It does nothing
     * until a message has loaded.
     */
    override fun goToSendForum() {
        messageInfo?.let {
            ARouter.getInstance().build("/module_forum/SendForumActivity")
                    .withString("category_id", it.category_parent_id)
                    .withString("category_name", it.category_parent_title)
                    .withString("category_child_id", it.category_id)
                    .withString("category_child_name", it.category_title)
                    .withString("topic_id", it.t_id)
                    .withString("topic_name", it.content)
                    .withBoolean("category_can_change", false)
                    .navigation()
        }
    }
}
