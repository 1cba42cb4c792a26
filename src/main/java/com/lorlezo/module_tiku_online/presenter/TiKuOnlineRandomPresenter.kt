/*
 * Drives a random-practice setup screen. It reads the app id, app type and tab key from a Bundle,
 * loads the filter options and a participant count from TiKuLineModel, and tells the View which
 * selection flows to show. Each request runs on the io scheduler, is delivered on the main thread
 * and is registered through addDispose. setConfigData must run before refresh and the request
 * methods, because they read the fields it fills. refresh sets is_complete_questions, which
 * decides whether chapter and year appear as one scope flow or as two flows, and getSelectList
 * turns a RandFlowLayout selection into id strings for requestQuestionList.
 */
package com.lorlezo.module_tiku_online.presenter

import android.os.Bundle

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineRandomBean
import com.lorlezo.lib_model.bean.online.OnLineChapterBean
import com.lorlezo.lib_model.bean.tiku.RandQuestionType
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.RandFlowLayout
import com.lorlezo.module_tiku_online.contract.TiKuOnlineRandomContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class TiKuOnlineRandomPresenter : BasePresenter<TiKuOnlineRandomContract.View>(), TiKuOnlineRandomContract.Presenter {
    var app_id: String? = null
    var app_type: String? = null
    var tab_key: String? = null
    var rand_question_type: RandQuestionType? = null
    var is_complete_questions: String? = null
    var user_id: String? = null
    /**
     * Taken from the singleton once, when the presenter is created, and shared by every request
     * below.
     */
    var mainModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    override fun setConfigData(bundle: Bundle?) {
        // The extensions run only when the bundle and key exist; otherwise the field stays null.
        app_id = bundle?.getString("app_id")?.detailAppId()
        app_type = bundle?.getString("app_type")?.detailAppType()
        // The "" default applies only to a missing key; a null bundle leaves tab_key null.
        tab_key = bundle?.getString("tab_key", "")
        // A null app_id is looked up as "".
        user_id = UserUtils.getUserIDByAppId(app_id ?: "")
    }

    override fun refresh() {
        // Both values are read again from app_type on every refresh, so a changed selection is
        // picked up.
        rand_question_type = TiKuOnLineHelper.getSelectQuestionType(app_type)
        val temp = TiKuOnLineHelper.getQuestionTab(app_type)
        is_complete_questions = temp?.is_complete_questions
        // If any value is empty, a toast is shown and neither request starts, so the options and
        // the person count stay unloaded.
        if (StringUtils.isEmpty(user_id) || StringUtils.isEmpty(app_id) || StringUtils.isEmpty(app_type) || StringUtils.isEmpty(is_complete_questions) || is_complete_questions == null) {
            ToastUtils.showShort("参数错误")
            return
        }
        mView.showWaitDialog("加载中")
        // This request and the person-count request run independently, and their results may
        // arrive in either order.
        addDispose(mainModel
                .getRandomData(user_id, app_id, app_type, tab_key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { t: TiKuOnlineRandomBean? ->
                    mView.hideDialog()
                    if (t != null) {
                        val chapterList = t.chapter_list
                        val hasChapter = chapterList != null && chapterList.isNotEmpty()
                        val yearList = t.year_list
                        val hasYear = yearList != null && yearList.isNotEmpty()
                        // The options are merged into one scope flow only when both lists have
                        // items and is_complete_questions is not "1". For example, "0" with 3
                        // chapters and 2 years gives showTopicScopeFlow. An empty year_list takes
                        // the else branch, where a non-null empty list still reaches showYearFlow.
                        if (is_complete_questions != "1" && hasChapter && hasYear) {
                            // The lock flag is true unless is_rand_chapter_unlock is exactly "1",
                            // and that one flag covers both chapters and years.
                            mView.showTopicScopeFlow("1" != t.is_rand_chapter_unlock, t.chapter_list ?: ArrayList(), t.year_list ?: ArrayList())
                        } else {
                            t.chapter_list?.let {
                                // The hasYear and hasChapter arguments tell each flow whether the
                                // other list has items.
                                mView.showChapterFlow("1" != t.is_rand_chapter_unlock, hasYear, it)
                            }
                            t.year_list?.let {
                                mView.showYearFlow("1" != t.is_rand_year_unlock, hasChapter, it)
                            }
                        }
                        // These flows do not depend on the payload, but they are shown only when
                        // the response is non-null.
                        mView.showTypeFlow()
                        mView.showNumberFlow()
                        mView.showFromFlow()
                        mView.showModeFlow()
                        val isReview = t.is_review
                        // The review option appears only when is_review is exactly "1".
                        if (isReview != null && "1" == isReview) {
                            mView.showReview()
                        }
                        mView.showBtnLock(t.btn_unlock_info)
                        mView.showDataSuccess(t)
                    }
                }, Consumer { t ->
                    mView.hideDialog()
                    t.printStackTrace()
                    ToastUtils.showShort(WebManager.setThrowable(t))
                }))
        // A failure here is only logged, with no toast and no dialog to hide.
        addDispose(mainModel
                .getRandomPerson(user_id, app_id, app_type, tab_key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { t ->
                    mView.showPersonNumber(t)
                }, Consumer { t ->
                    t.printStackTrace()
                }))
    }

    /**
     * Unlike refresh, nothing is validated here, and null fields are sent as "".
     */
    override fun requestQuestionList(year_id: String, chapter_id: String, question_type: String, type: String, num: String, source: String) {
        mView.showWaitDialog("正在为您筛选符合条件的题目...")
        addDispose(mainModel
                .getRandomQuestionList(user_id ?: "", app_id ?: "", app_type
                        ?: "", tab_key ?: "", year_id, chapter_id, question_type, type, num, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { t ->
                    mView.hideDialog()
                    // On failure the wait dialog is hidden in the error handler.
                    mView.showQuestionList(t)
                }, Consumer { t ->
                    mView.hideDialog()
                    t.printStackTrace()
                    ToastUtils.showShort(WebManager.setThrowable(t))
                }))
    }

    /**
     * No wait dialog is shown, and the response body is not used; success only triggers
     * unlockBtnSuccess.
     */
    override fun requestUnLock(type: String) {
        addDispose(mainModel
                .randomBtnUnlock(user_id ?: "", app_id ?: "", app_type ?: "", tab_key ?: "", type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { t ->
                    mView.unlockBtnSuccess()
                }, Consumer { t ->
                    ToastUtils.showShort(WebManager.setThrowable(t))
                }))
    }

    /**
     * Returns an empty list if getFlow() is null.
     */
    override fun getSelectList(flow: RandFlowLayout, isType: Boolean): ArrayList<String> {
        var selectList = ArrayList<String>()
        try {
            flow.getFlow()?.run {
                // When select-all is on, every item that is neither locked nor the "all" entry is
                // collected, and the actual selection is ignored.
                if (flow.isSelectAll()) {
                    flow.mList?.let {
                        for (index in it) {
                            if (!index.isLock && !index.isAll) {
                                // For types, a tag that is not a String becomes "". For chapters,
                                // a tag that is not an OnLineChapterBean throws at the cast.
                                selectList.add(if (isType) {  //type
                                    index.tag as? String ?: ""
                                } else { //chapter
                                    (index.tag as OnLineChapterBean).chapter_id ?: ""
                                })
                            }
                        }
                    }
                } else {
                    // selectedList comes from the flow returned by getFlow(), which is the
                    // receiver of run.
                    val selectIndex = selectedList
                    selectList = ArrayList()
                    for (index in selectIndex.toTypedArray()) {
                        // Each selected entry is parsed via toString().toInt(), so a non-numeric
                        // value throws. A null bean is skipped.
                        val bean = flow.getItemBean(index.toString().toInt())
                        bean?.let {
                            selectList.add(if (isType) {
                                it.tag as? String ?: ""
                            } else {
                                (it.tag as OnLineChapterBean).chapter_id ?: ""
                            })
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // After an exception, the items collected before the failure are still returned.
            e.printStackTrace()
        }
        return selectList
    }

    override fun requestAddPersonNumber(appId: String?, appType: String?, userId: String?) {
        // Only the arguments are checked, while the request below sends the presenter's own
        // user_id, app_id, app_type and tab_key.
        if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(appType) || StringUtils.isEmpty(userId)) {
            ToastUtils.showShort("参数错误")
            return
        }
        // The result is discarded, and errors are only logged.
        addDispose(mainModel
                .addRandomPerson(user_id, app_id, app_type, tab_key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { }, Consumer { t ->
                    t.printStackTrace()
                }))
    }
}
