/*
 * Holds the shared state of a paged question-detail screen: the question list, display flags
 * exposed as LiveData, exam answer caches and the ids of the source chapter or sheet.
 * requestTagList loads cloud tags for a small window of questions around a position. Each result
 * goes into that question's LiveData in tagMap, and the id is recorded so it is not fetched again.
 * All subscriptions are kept in compositeDisposable and cancelled in onCleared. getAdChapterId
 * chooses a chapter-like id, either from this object's own fields or from a question bean.
 */
package com.lorlezo.module_tiku_online.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.model.AllModelSingleton

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class TiKuQuestionDetailViewModel : ViewModel() {
    var parentFragmentViewpagerHeight = 0
    var list = mutableListOf<QuestionBean>()
    var materialList: MutableList<MaterialsBean>? = mutableListOf()
    //isSee  true：解析 fasle:做题
    var isSee = MutableLiveData<Boolean>()
    var change = MutableLiveData<Float>()
    var night = MutableLiveData<Boolean>()
    var currentPosition = MutableLiveData<Int>()
    var next = MutableLiveData<Boolean>()
    //考试或试卷使用 保存答题结果
    var examAnswerList = linkedMapOf<String, OnlineUserAnswerCacheBean>()
    //考试或试卷使用 保存本地缓存
    var examCacheAnswerList: MutableList<String> = arrayListOf()
    //记录来源试卷id
    var sheetID = ""
    var appType = ""
    var appID = ""
    var chapterId = ""
    var chapterParentId = ""
    var sheetTypeId = ""
    var tagMap = linkedMapOf<String, MutableLiveData<List<TiKuQuestionTagBean>>>()
    var tagGetHistoryFlagList = arrayListOf<String>()

    // 请求当前位置前后若干题的云标签
    fun requestTagList(position: Int,overloadNum:Int = 2) {
        // Nothing is requested while either collection is empty. tagMap must already hold a
        // LiveData for a question id, or that question's tags are never delivered.
        if (list.isNullOrEmpty() || tagMap.isNullOrEmpty()) {
            return
        }
        // With the default overloadNum of 2 and position 5, i runs from 4 to 6, so one question
        // before and one after are included; indices outside the list are skipped below.
        for (i in position - (overloadNum - 1) until (position + overloadNum)) {
            if (i >= 0 && i < list.size) {
                val bean = list[i]
                if (!(tagGetHistoryFlagList.contains(bean.question_id))) {

                    val disposable = (if (bean.tab_key == "sheet") {//根据不同的状态请求云标签用的接口不同
                        AllModelSingleton.iiKuLineModel.getSheetDetailTag(
                                bean.app_id,
                                bean.questionTiType,
                                bean.user_id,
                                bean.question_id,
                                sheetTypeId
                        )
                    } else {
                        AllModelSingleton.iiKuLineModel.getDetailTag(
                                bean.app_id,
                                bean.questionTiType,
                                bean.tab_key,
                                bean.user_id,
                                bean.question_id
                        )
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                        // An id is recorded only after a successful response, and errors fall into
                        // the empty handler, so a failed question stays eligible on the next call.
                        tagGetHistoryFlagList.add(bean.question_id)
                        // If tagMap has no entry for this id, the result is dropped.
                        tagMap[bean.question_id]?.postValue(it)

                    }, {
                    })
                    // Kept here so that pending requests are cancelled when the view model is
                    // cleared.
                    compositeDisposable.add(disposable)
                }
            }
        }
    }

    fun getAdChapterId(bean: QuestionBean?): String {
        // When neither chapter field is set, the id comes from the bean according to its tab_type.
        // Otherwise it comes from this object's fields according to tabType. In each branch a
        // parent id is preferred unless checkNullOrEmptyReturn0 maps it to "0", in which case the
        // child id is used.
        return if (chapterParentId.checkEmpty() && chapterId.checkEmpty()) {
            when (bean?.tab_type) {
                "2" -> {
                    if (checkNullOrEmptyReturn0(bean.chapter_parent_id) == "0") {
                        bean.chapter_id
                    } else {
                        bean.chapter_parent_id
                    }
                }
                "6" -> {
                    if (checkNullOrEmptyReturn0(bean.chapter_disorder_parent_id) == "0") {
                        bean.chapter_disorder_id
                    } else {
                        bean.chapter_disorder_parent_id
                    }
                }
                "5" -> {
                    // For tab_type "5", a year other than "0" wins over both chapter ids.
                    if (checkNullOrEmptyReturn0(bean.year) == "0") {
                        if (checkNullOrEmptyReturn0(bean.chapter_parent_id) == "0") {
                            bean.chapter_id
                        } else {
                            bean.chapter_parent_id
                        }
                    } else {
                        bean.year
                    }
                }
                "4" -> {
                    if (checkNullOrEmptyReturn0(bean.chapter_parent_id) == "0") {
                        bean.chapter_id
                    } else {
                        bean.chapter_parent_id
                    }
                }
                else -> {
                    ""
                }
            }
        } else {
            // Tab types 2, 4, 5 and 6 prefer chapterParentId; "100" always takes chapterId; any
            // other value yields an empty string.
            if (tabType == "4" || tabType == "6" || tabType == "5" || tabType == "2") {
                if (checkNullOrEmptyReturn0(chapterParentId) == "0") {
                    chapterId
                } else {
                    chapterParentId
                }
            } else if (tabType == "100") {
                chapterId
            } else {
                ""
            }
        }
    }
    var tabKey = ""
    var tabType = ""
    var wrongType = ""
    var commentSource = "question"
    var isWrongQuestionClear = false
    fun getCurrentIndex(position: Int): String {
        // Uses the question's own s_num when it is present. Otherwise it falls back to the 1-based
        // position, so position 0 gives "1", and the same fallback covers a position past the end
        // of the list.
        return if (list.size > position && list[position].s_num.checkNotEmpty()) {
            list[position].s_num
        } else {
            (position + 1).toString()
        }
    }

    fun getMaxIndex(): String {
        // last() throws on an empty list, so this may only be called after list has been filled.
        return if (list.last().s_num.checkNotEmpty()) {
            list.last().s_num
        } else {
            list.size.toString()
        }
    }
    var compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        // Disposing cancels every tag request still in flight, so no callback reaches tagMap after
        // the screen is gone.
        compositeDisposable.dispose()
        super.onCleared()
    }
    var scrollQuestionNote = MutableLiveData<String>()
    var canNotScrollToNote = MutableLiveData<Boolean>()
    var clearQuestionList = arrayListOf<String>()
    var haveAnswerModel = false
    var isReview = false
    var isExam = false
}
