/*
 * Provides a developer screen with bulk actions on answer records for the current app's "chapter"
 * tab. It can reset the answers in every chapter, or fill each chapter with generated answers.
 * Both actions first fetch the chapter tree and then fetch each child chapter's answer card.
 * clearUserAnswer sends all card requests at once and passes each card's question ids to
 * reformQuestion. makeRecord walks parents, then child chapters, then questions one at a time, and
 * each step starts the next from its completion callback. The five string fields are shared state
 * that clearUserAnswer or makeRecord must set before any helper reads them.
 */
package com.lorlezo.module_my.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.online.OnLineChapterBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.DeveloperModeContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DeveloperModePresenter : BasePresenter<DeveloperModeContract.View>(), DeveloperModeContract.Presenter {

    /**
     * These lateinit fields are only assigned at the start of clearUserAnswer and makeRecord, so
     * calling reformQuestion or the recursive helpers first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tabKey: String
    lateinit var tabType: String
    lateinit var appId: String
    lateinit var appType: String
    lateinit var userId: String
    var mainModel: TiKuLineModel = AllModelSingleton.iiKuLineModel

    /**
     * 清除用户答题记录
     */
    override fun clearUserAnswer() {
        tabKey = "chapter"
        tabType = "4"
        appId = TiKuOnLineHelper.currentAppId ?: ""
        appType = TiKuOnLineHelper.currentAppType ?: ""
        userId = UserUtils.userID

        // If any of the three ids is empty, the method returns silently without a request or a
        // message.
        if (!appId.checkEmpty() && !appType.checkEmpty() && !userId.checkEmpty()) {
            mainModel.getHomeChapterList(
                userId,
                appId,
                appType, tabKey,
                "",
                "",
                "",
                "",
                "", ""
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Every child chapter's answer card request starts at once, with no ordering
                    // between them, and a failed card request is ignored.
                    for (chapterBean in it) {
                        if (chapterBean.list != null) {
                            for (bean: OnLineChapterBean in chapterBean.list!!) {
                                var chapter_id = bean.chapter_id ?: ""
                                mainModel.getHomeAnswerCardData(
                                    chapter_id,
                                    tabKey,
                                    appId,
                                    appType,
                                    userId,
                                    "",
                                    "",
                                    "",
                                    "2",
                                    ""
                                )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(Consumer {
                                        // A card with a null list becomes empty, which
                                        // reformQuestion treats as nothing to do.
                                        reformQuestion(it.list.orEmpty())
                                    }, Consumer {
                                    })
                            }
                        }
                    }
                }, Consumer {
                    // Only a failure of the chapter list request is reported to the user.
                    ToastUtils.showShort("homeList出错")
                    mView.showMessage("homeList出错")
                })
        }
    }

    override fun refresh() {
    }

    /**
     * Shows the ids the WeChat login returned, so the developer can check which account they bind.
     */
    override fun iswxbind(openid: String, unionid: String) {
        mView.showMessage("openid: $openid unionid: $unionid")
    }

    /**
     * Fetches the same chapter list as clearUserAnswer and hands it to makeChapterParentRecursive,
     * so only one network call is in flight at a time.
     */
    override fun makeRecord() {
        tabKey = "chapter"
        tabType = "4"
        appId = TiKuOnLineHelper.currentAppId ?: ""
        appType = TiKuOnLineHelper.currentAppType ?: ""
        userId = UserUtils.userID

        if (!appId.checkEmpty() && !appType.checkEmpty() && !userId.checkEmpty()) {
            mainModel.getHomeChapterList(
                userId,
                appId,
                appType, tabKey,
                "",
                "",
                "",
                "",
                "", ""
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    //根据父目录做递归
                    makeChapterParentRecursive(it, 0)
                }, Consumer {
                    ToastUtils.showShort("homeList出错")
                    mView.showMessage("homeList出错")
                })
        }


    }


    /**
     * 把题目id用逗号拼接后提交到服务器重置题目
     */
    fun reformQuestion(list: List<OnlineQuestionBean>) {
        // An empty list returns early, so no reset request is sent with an empty id string.
        if (list.isEmpty()) {
            return
        }
        val sb = StringBuffer()
        // Joins ids with commas but adds none after the last one; for example ids 5, 7 and 9 give
        // "5,7,9".
        for (i in list.indices) {
            if (i == list.size - 1) {
                sb.append(list[i].question_id)
            } else {
                sb.append(list[i].question_id)
                sb.append(",")
            }
        }
        // Success and failure are both ignored, and the subscription is passed to addDispose.
        mainModel.reformQuestion(userId, appId, appType, "", tabKey, "", sb.toString(), null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
            }, Consumer {
            })
            .run { addDispose(this) }
    }


    /**
     * Moves to the next parent only from the callback of makeChapterRecursive, so with three
     * parents the indices run 0, 1, 2 in order and index 3 shows the finish message.
     */
    private fun makeChapterParentRecursive(list: List<OnLineChapterBean>, index: Int) {
        if (index < list.size) {
            makeChapterRecursive(list[index].list ?: arrayListOf(), 0) {
                makeChapterParentRecursive(list,index+1)
            }
        } else {
            ToastUtils.showShort("处理结束")
            mView.showMessage("处理结束")
        }
    }


    /**
     * 递归处理其中的章节
     */
    internal fun makeChapterRecursive(
        list: List<OnLineChapterBean>,
        index: Int,lis: (result: Boolean) ->Unit
    ) {
        // A failed card request shows the chapter title but never calls lis, so the walk stops
        // there and the finish message does not appear.
        if (index < list.size) {
            val chapterBean = list[index]
            val chapterId = chapterBean.chapter_id ?: ""
           mainModel.getHomeAnswerCardData(
                chapterId, tabKey, appId, appType, userId, "", "", "", "2", ""
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The next child chapter starts only after every question of this one has been
                    // handled.
                    addAnswerRecursive(chapterBean, it.list.orEmpty(), 0) {
                        makeChapterRecursive(list, index + 1, lis)
                    }
                }, Consumer {
                    ToastUtils.showShort("获取答题卡出错 ${chapterBean.title}")
                    mView.showMessage("获取答题卡出错 ${chapterBean.title}")
                })
        } else {
            lis(true)
        }
    }


    /**
     * Handles one question per call and advances index from addUserAnswer's callback, finally
     * calling lis(true) once the index passes the end of the list.
     */
    internal fun addAnswerRecursive(chapterBean: OnLineChapterBean, list: List<OnlineQuestionBean>, index: Int,lis: (result: Boolean) ->Unit) {
        if (index < list.size) {
            // A null conversion result is skipped and the walk moves to the next question.
            val onlineQuestionBean = TransUtils.onlineQuestionBeanToQuestionBean(appType, appId, userId, tabKey, tabType,list[index])
            if (onlineQuestionBean != null) {
                if (onlineQuestionBean.option.isNotEmpty()) {
                    //是否随机生成答案
                    onlineQuestionBean.user_answer = if ((0..1).random() == 1) onlineQuestionBean.answer else "A"
                    // is_right is stored as the string "1" for a match and "0" otherwise.
                    onlineQuestionBean.is_right = (if (onlineQuestionBean.answer == onlineQuestionBean.user_answer) 1 else 0).toString()
                    TransUtils.questionBeanToOnlineCacheBean(onlineQuestionBean)?.run {
                        // insertOrReplace means a later run over the same questions overwrites the
                        // rows already cached.
                        SqLiteHelper.getTiKuOnlineDaoSession().onlineUserAnswerCacheBeanDao.insertOrReplace(this)
                    }
                    //生成答题记录后，获取下一题
                    addUserAnswer(chapterBean.title ?: "", appId, appType,userId,tabKey, tabType, chapterBean.chapter_id ?: "",chapterBean.parent_id ?: "","", arrayListOf()){
                        if (it){
                            addAnswerRecursive(chapterBean,list,index+1,lis)
                        }else{
                            addAnswerRecursive(chapterBean,list,index+1,lis)
                        }
                    }
                } else {
                    //解析里面没有答案序列。不考虑这种情况
                    addAnswerRecursive(chapterBean,list,index+1,lis)
                }
            } else {
                //这题有错，不重试提交答题记录
                addAnswerRecursive(chapterBean,list,index+1,lis)
            }
        } else {
            //递归结束，没有再要做的题
            lis(true)
        }
    }

    /**
     * 提交答题记录到服务器
     */
    private fun addUserAnswer(
        chapterTitle: String,
        appId: String,
        questionTiType: String,
        userId: String,
        tabKey: String,
        tabType: String,
        chapter_id: String,
        chapter_parent_id: String,
        sheet_type_id: String,
        removeQuestionIds: List<String>,
        listener: (result: Boolean) -> Unit
    ) {
        // Shows a message for every question that gets submitted, naming its chapter title.
        mView.showMessage("提交答题记录 $chapterTitle ")
        val sb = StringBuilder("")

        // Builds a comma-separated string of the non-empty ids; for example "a" and "b" become
        // "a,b," and then "a,b" once the last character is cut off.
        if (removeQuestionIds.isNotEmpty()) {
            for (removeId in removeQuestionIds) {
                if (removeId.checkNotEmpty()) {
                    sb.append(removeId)
                    sb.append(",")
                }
            }
            val removeStr = sb.substring(0, sb.length - 1)
        }
        // The submission does not receive removeQuestionIds, and the boolean it returns is passed
        // unchanged to listener.
        TiKuOnLineHelper.submitUserAnswer(
            appId,
            questionTiType,
            userId,
            tabKey,
            tabType,
            chapter_id,
            chapter_parent_id,
            sheet_type_id
        ) {
            if (it) {
                listener(true)
            } else {
                listener(false)
            }
        }
    }
}
