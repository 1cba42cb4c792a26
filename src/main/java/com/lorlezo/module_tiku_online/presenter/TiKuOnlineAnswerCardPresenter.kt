/*
 * Loads the question list for an online question-bank answer card. Each fetched online question is
 * converted into a QuestionBean, and the list is narrowed by the filters currently shown in the
 * view before it is handed to the view. setBundle must run first, because it fills the ids, the
 * tab and chapter keys and the mistake-book answers that getQuestionList reads. Loaded questions
 * go into sourceQuestionList, and updateData rebuilds selectQuestionList from it on every call by
 * chaining the year, type, answer-state, wrong-count, video and difficulty filters. reformQuestion
 * sends the ids of the current selection to the server, and every subscription is registered
 * through addDispose.
 */
package com.lorlezo.module_tiku_online.presenter

import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.BookAnswerBean
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.TiKuOnlineAnswerCardContract
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Presenter for the answer-card contract. Every request observes on
 * AndroidSchedulers.mainThread(), so all view callbacks and list changes in the subscribers happen
 * on the main thread.
 */
class TiKuOnlineAnswerCardPresenter : BasePresenter<TiKuOnlineAnswerCardContract.View>(), TiKuOnlineAnswerCardContract.Presenter {

    var mainModel: TiKuLineModel = AllModelSingleton.iiKuLineModel
    var app_id = ""
    var app_type = ""
    var user_id = ""
    var is_from_book = false //标记是否从错题本页面过来
    var chapter_id = ""
    var chapter_parent_id: String? = null
    var tab_key: String? = null
    var tab_type = ""
    var wrong_type = ""
    var exam_type = ""
    var book_id: String? = null
    var chapter_level = ""
    var isRefreshList = false
    private var materialList: List<MaterialsBean>? = null
    var fromType = -1
    /**
     * Answers handed over from the mistake book as JSON. getQuestionList removes each entry once
     * it matches a question, so if a question id appears twice in the fetched list, only the first
     * copy gets the answer.
     */
    private var enterAnswerList: MutableList<BookAnswerBean> = arrayListOf()
    var sheet_category: String? = null
    var preYearSelect = ""//记录一下上次筛选的年份
    var preVodSelect = "" //记录一下上次筛选的视频
    /**
     * Set by updateData when any filter label differs from "全部". The individual filters run only
     * when it is true.
     */
    private var isSelected = false
    var isHaveAnswerModel = false//是否已经进行过答题模式
    var title = ""
    var child_title = ""

    /**
     * Reads the launch arguments. Missing keys fall back to defaults: for example, tab_type
     * becomes "4" and wrong_type and exam_type become "default". The mistake-book answer JSON is
     * parsed only when is_from_book is true and form_type is 1001.
     */
    override fun setBundle(b: Bundle?) {
        app_id = detailAppId(b?.getString("app_id"))
        app_type = detailAppType(b?.getString("app_type"))
        user_id = UserUtils.getUserIDByAppId(app_id)
        book_id = b?.getString("book_id")
        is_from_book = b?.getBoolean("is_from_book") ?: false
        fromType = b?.getInt("form_type") ?: -1
        if (is_from_book && fromType == 1001) {
            b?.let {
                val book_answer = it.getString("book_answer")
                if (book_answer != null) {
                    enterAnswerList = GsonUtils.fromJson(book_answer, GsonUtils.getListType(BookAnswerBean::class.java))
                }
            }
        }
        b?.apply {
            title = getString("title", "")
            child_title = getString("child_title", "")
            chapter_id = getString("chapter_id", "0")
            chapter_parent_id = getString("chapter_parent_id", "0")
            tab_type = getString("tab_type", "4")
            tab_key = getString("tab_key", "")
            wrong_type = getString("wrong_type", "default")
            exam_type = getString("exam_type", "default")
            chapter_level = getString("chapter_level", "")
            sheet_category = getString("sheet_category", "exam_default")
            // clear() empties the caller's Bundle after every value has been read, so any new key
            // must be read above this line. Calling setBundle again with the same Bundle would
            // yield only defaults.
            clear()
        }
        // Keeps the last year and video choices stored by TiKuOnLineHelper, or "" when none is
        // stored.
        preYearSelect = TiKuOnLineHelper.getHomeSelectYear() ?: ""
        preVodSelect = TiKuOnLineHelper.getHomeSelectVod() ?: ""
        // Tab "1" always shows the random title and skips the child title, even when one was
        // passed.
        if (tab_type == "1") {
            mView.showRandomTitle()
        } else if (checkNotEmpty(child_title)) {
            mView.showChildTitle(child_title)
        }
    }

    /**
     * Holds every converted question from the last load. The filters never change it; only
     * delQuestionInSource and the loaders do.
     */
    private var sourceQuestionList = ArrayList<QuestionBean>()//源数据

    /**
     * updateData replaces this reference with the new lists returned by filter, so a reference to
     * an earlier list held elsewhere is not updated.
     */
    private var selectQuestionList = ArrayList<QuestionBean>()//筛选后的数据

    /**
     * Follows one of two paths. From the mistake book, it requests type "2" when wrong_type is
     * "wrong" and "1" otherwise. Otherwise it picks the request by wrong_type; any value other
     * than wrong, collect or default yields null, and then no request is sent and no dialog is
     * shown.
     */
    override fun getQuestionList() {
        if (is_from_book) {//错题本进来的
            mView.showWaitDialog("加载中")
            val disposable = mainModel
                    .getBookQuestionList(app_id, app_type, user_id, chapter_id, if (wrong_type == "wrong") {
                        "2"//错题
                    } else {
                        "1"//收藏
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data ->
                        mView.hideDialog()
                        isRefreshList = false
                        // Both lists are cleared before refilling, so a reload replaces the
                        // questions instead of appending to them.
                        sourceQuestionList.clear()
                        selectQuestionList.clear()
                        data.question_list?.forEach {
                            // Each option's select flag is reset to "2" before conversion, so
                            // every option starts from the same state whatever the server sent.
                            it.option.forEach { b ->
                                b.setIsSelect("2")
                            }
                            // In answer mode from the mistake book (fromType 1001), the server's
                            // user answer and correctness are cleared. They are refilled only from
                            // the matching entry in enterAnswerList, so questions without an entry
                            // stay unanswered.
                            if (fromType == 1001) {
                                it.user_answer = ""
                                it.is_right = ""
                                //错题本进入答题模式
                                val find = enterAnswerList.find { a ->
                                    a.question_id == it.question_id
                                }
                                find?.let { _ ->
                                    it.user_answer = find.answer
                                    it.is_right = find.is_right
                                    enterAnswerList.remove(find)
                                }
                            }
                            // When the conversion returns null, the question is dropped from the
                            // source list.
                            TransUtils.onlineQuestionBeanToQuestionBean(app_type, app_id, user_id, tab_key, tab_type, it)?.let { it1 -> sourceQuestionList.add(it1) }
                        }
                        // A missing materials list becomes an empty list, so showData gets a
                        // non-null list from this path.
                        materialList = data.materials_list ?: arrayListOf()
                        selectQuestionList.addAll(sourceQuestionList)
                        // updateData copies the source into the selection again and applies the
                        // view's current filters, so the plain copy just above is replaced.
                        updateData()
                    }, {
                        mView.hideDialog()
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    })
            addDispose(disposable)
        } else {
            // The three answer-card requests take the same arguments; a null tab_key is sent as ""
            // and is also used to look up the selected school id. Only the default request also
            // carries chapter_level.
            val flowable = when (wrong_type) {
                "wrong" -> {//错题
                    mainModel.getWrongAnswerCardData(chapter_id, tab_key
                            ?: "", app_id, app_type, user_id
                            , "", "0", "0", TiKuOnLineHelper.getSelectSchoolID(tab_key ?: ""))
                }
                "collect" -> {//收藏
                    mainModel.getCollectAnswerCardData(chapter_id, tab_key
                            ?: "", app_id, app_type, user_id
                            , "", "0", "0", TiKuOnLineHelper.getSelectSchoolID(tab_key ?: ""))
                }
                "default" -> {//全部题目
                    mainModel.getHomeAnswerCardData(chapter_id, tab_key
                            ?: "", app_id, app_type, user_id
                            , "", "0", "0", chapter_level, TiKuOnLineHelper.getSelectSchoolID(tab_key ?: ""))
                }
                else -> {
                    null
                }
            }
            flowable?.let {
                mView.showWaitDialog("加载中")
                val disposable = flowable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ data ->
                            isRefreshList = false
                            mView.hideDialog()
                            data?.let {
                                mView.hideDialog()
                                sourceQuestionList.clear()
                                selectQuestionList.clear()
                                data.list?.forEach {
                                    it.option.forEach { b ->
                                        b.setIsSelect("2")
                                    }
                                    TransUtils.onlineQuestionBeanToQuestionBean(app_type, app_id, user_id, tab_key, tab_type, it)?.let { it1 -> sourceQuestionList.add(it1) }
                                }
                                materialList = data.materials_list ?: arrayListOf()
                                selectQuestionList.addAll(sourceQuestionList)
                                updateData()
                                // Maps the tab to a record type: "5" becomes "3", "4" becomes "1"
                                // and "2" becomes "4". For example, a chapter tab ("2") asks for
                                // record type "4". For any other tab, no record is requested.
                                var questionRecordType = ""
                                when (tab_type) {
                                    "5" -> {//模拟
                                        questionRecordType = "3"
                                    }
                                    "4" -> {//智能
                                        questionRecordType = "1"
                                    }
                                    "2" -> {//章节
                                        questionRecordType = "4"
                                    }
                                }
                                if (questionRecordType != "") {
                                    val questionRecord =
                                        TiKuOnLineHelper.getQuestionRecord(app_id, app_type, user_id, tab_key, questionRecordType) {
                                            // The record callback can receive null, and then
                                            // nothing is shown.
                                            if (it != null) {
                                                mView.showQuestionRecord(it)
                                            }
                                        }
                                    // getQuestionRecord can return no disposable; only a returned
                                    // one is tracked.
                                    if (questionRecord != null) {
                                        addDispose(questionRecord)
                                    }
                                }
                            }
                        }, {
                            mView.hideDialog()
                            // Errors on this path are only printed, with no toast, unlike the
                            // mistake-book path.
                            it.printStackTrace()
                        })
                addDispose(disposable)
            }
        }
    }

    /**
     * Builds the list from two JSON entries in the default MMKV store instead of the network. The
     * catch blocks swallow parse errors and leave the affected list null. The converted list is
     * shown directly without filters.
     */
    override fun getQuestionListLocal() {
        var quesList: MutableList<OnlineQuestionBean>? = null
        if (!StringUtils.isEmpty("year_review_card_data")) {
            try {
                quesList = GsonUtils.fromJson(MMKV.defaultMMKV().decodeString("year_review_card_data"), GsonUtils.getListType(OnlineQuestionBean::class.java))
            } catch (e: Exception) {

            }
        }
        var list: MutableList<MaterialsBean>? = null
        if (!StringUtils.isEmpty("sheet_material_data_1")) {
            try {
                list = GsonUtils.fromJson(MMKV.defaultMMKV().decodeString("sheet_material_data_1"), GsonUtils.getListType(MaterialsBean::class.java))
            } catch (e: Exception) {

            }
        }
        materialList = list
        val questionList = TransUtils.getTransQuestionList(app_type, app_id, user_id, tab_key, tab_type, quesList)
        sourceQuestionList.clear()
        sourceQuestionList.addAll(questionList)
        // selectQuestionList is not refilled here; selectDataReview and updateData rebuild it from
        // sourceQuestionList.
        mView.showData(questionList, materialList)
    }

    /**
     * Position 0 keeps every question. Position 1 keeps answered questions whose answer differs
     * from user_answer by exact string comparison; for example, answer "A" with user_answer "AB"
     * counts as wrong. Position 2 keeps questions with an empty user_answer. Any other position
     * leaves the selection empty.
     */
    override fun selectDataReview(position: Int) {
        selectQuestionList.clear()
        when (position) {
            0 -> //全部
                selectQuestionList.addAll(sourceQuestionList)

            1 -> //错题
                selectQuestionList.addAll(sourceQuestionList.filter { checkNotEmpty(it.user_answer) && it.answer != it.user_answer })

            2 -> //未作
                selectQuestionList.addAll(sourceQuestionList.filter { checkEmpty(it.user_answer) })
        }
        mView.showData(selectQuestionList, materialList)
    }

    /**
     * A null id does nothing; otherwise only the first question with that id is removed.
     * selectQuestionList is left as is until the next rebuild.
     */
    override fun delQuestionInSource(questionId: String?) {
        questionId?.apply {
            sourceQuestionList.find { questionId == it.question_id }?.let {
                sourceQuestionList.remove(it)
            }
        }
    }

    /**
     * Acts only when isRefreshList is true. Both loaders reset that flag to false on success, so
     * it must be set from outside between calls. After redrawing and requesting the record, it
     * resets the flag, so repeated calls do nothing. Tabs without a mapping pass an empty record
     * type.
     */
    override fun refreshQuestion() {
        if (isRefreshList) {
            mView.adapterNotifyDataSetChanged()
            var questionRecordType = ""
            when (tab_type) {
                "5" -> {//模拟
                    questionRecordType = "3"
                }
                "4" -> {//智能
                    questionRecordType = "1"
                }
                "2" -> {//章节
                    questionRecordType = "4"
                }
            }
            val questionRecord =
                TiKuOnLineHelper.getQuestionRecord(app_id, app_type, user_id, tab_key, questionRecordType) {
                    if (it != null) {
                        mView.showQuestionRecord(it)
                    }
                }
            if (questionRecord != null) {
                addDispose(questionRecord)
            }
            isRefreshList = false
        }
    }

    /**
     * 重新出卷
     */
    override fun reformQuestion() {
        // "wrong" and "collect" are passed through; any other wrong_type, including "default",
        // sends "".
        var collect_type = if ("wrong" == wrong_type) {
            "wrong"
        } else if ("collect" == wrong_type) {
            "collect"
        } else {
            ""
        }
        mView.showWaitDialog("")
        val questionList = StringBuffer()
        // Joins the ids of the current selection with commas and no trailing comma. For example,
        // ids 11, 12 and 13 give "11,12,13", and an empty selection gives "".
        for (i in 0 until selectQuestionList.size) {
            if (i == selectQuestionList.size - 1) {
                questionList.append(selectQuestionList[i].question_id)
            } else {
                questionList.append(selectQuestionList[i].question_id).append(",")
            }
        }
        val disposable = mainModel
                .reformQuestion(user_id, app_id, app_type, "", tab_key
                        ?: "", collect_type, questionList.toString(), book_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    // On success the view reloads, and the plain string "ADD_USER_ANSWER_SUCCESS"
                    // is posted on the default EventBus for its subscribers. On failure only the
                    // dialog is hidden.
                    mView.reloadData()
                    EventBus.getDefault().post("ADD_USER_ANSWER_SUCCESS")
                }, {
                    mView.hideDialog()
                })
        addDispose(disposable)
    }

    override fun refresh() {

    }

    /**
     * Starts from a fresh copy of the source each time, so filters never compound across calls.
     * Each filter reads its label from the view, and "全部" means that filter is off.
     */
    override fun updateData() {
        LogUtils.d("---> size : ${sourceQuestionList.size}")
        selectQuestionList.clear()
        selectQuestionList.addAll(sourceQuestionList)
        isSelected = "全部" != mView.getYearText() || "全部" != mView.getTypeText() || "全部" != mView.getWrongText() ||
                "全部" != mView.getNumText() || "全部" != mView.getCaseText() || "全部" != mView.getDifficultyText()
        if (isSelected) {
            if ("全部" != mView.getYearText()) {
                val homeSelectYear = TiKuOnLineHelper.getHomeSelectYear()
                if (homeSelectYear != null) {
                    // A value that contains "-" but does not start with it is read as an inclusive
                    // "from-to" range. For example, "2018-2020" keeps 2018, 2019 and 2020 and
                    // drops questions with an empty year. A parse error in the range is caught,
                    // and the year filter is then skipped.
                    if (homeSelectYear.contains("-") && !homeSelectYear.startsWith("-")) {//只要区间
                        try {
                            val split = homeSelectYear.split("-")
                            val yearFrom = split[0].toInt()
                            val yearTo = split[1].toInt()
                            selectQuestionList =
                                    selectQuestionList.filter { checkNotEmpty(it.year) && (it.year.toInt() in yearFrom..yearTo) } as ArrayList<QuestionBean>
                        } catch (e: Exception) {

                        }
                    } else {//相对最大年份筛选
                        // Otherwise the value is an offset from the app's max year. With maxYear
                        // "2023", "3" keeps 2021 to 2023 (above 2020), "-3" keeps years up to
                        // 2020, and "-5" keeps years up to 2018. Years that are empty or "0" are
                        // dropped. An empty maxYear skips the year filter.
                        val maxYear = TiKuOnLineHelper.getMaxYear(TiKuOnLineHelper.getCurrentAppType())
                        if (!maxYear.isNullOrEmpty()) {
                            if (homeSelectYear != "-3" && homeSelectYear != "-5") {//单年
                                selectQuestionList =
                                        selectQuestionList.filter { checkNotEmpty(homeSelectYear) && checkNotEmpty(it.year) && it.year != "0" && (it.year.toInt() > (maxYear.toInt() - homeSelectYear.toInt())) } as ArrayList<QuestionBean>
                            } else {//过去三年或五年
                                selectQuestionList =
                                        selectQuestionList.filter { checkNotEmpty(homeSelectYear) && checkNotEmpty(it.year) && it.year != "0" && (it.year.toInt() <= (maxYear.toInt() + homeSelectYear.toInt())) } as ArrayList<QuestionBean>
                            }
                        }
                    }
                }
            }
            // 筛选类型
            if ("全部" != mView.getTypeText()) {
                val typeName = mView.getTypeText()
                // The type label is mapped to a key. The view decides whether that key is compared
                // with question_type or with the trimmed type field.
                val typeByTypeName = TiKuOnLineHelper.getTypeByTypeName(typeName)
                if (mView.getSelectByQuestionType()) {//用question_type 筛选
                    selectQuestionList = selectQuestionList.filter { typeByTypeName == it.question_type } as ArrayList<QuestionBean>
                } else {//用type 筛选
                    selectQuestionList = selectQuestionList.filter {
                        typeByTypeName == it.type.trim()
                    } as ArrayList<QuestionBean>
                }

            }
            //筛选作答情况
            if ("全部" != mView.getWrongText()) {
                // "做错的" keeps answered questions whose answer differs from user_answer, "收藏的"
                // keeps those with is_collect "1", and "未做的" keeps those with a null or empty
                // user_answer. Any other label leaves the list unchanged.
                if ("做错的" == mView.getWrongText()) {
                    val filter = selectQuestionList.filter { !TextUtils.isEmpty(it.user_answer) }
                    val f2 = filter.filter { it.answer != it.user_answer }
                    selectQuestionList = f2 as ArrayList<QuestionBean>
                } else if ("收藏的" == mView.getWrongText()) {
                    val f2 = selectQuestionList.filter { "1" == it.is_collect }
                    selectQuestionList = f2 as ArrayList<QuestionBean>
                } else if ("未做的" == mView.getWrongText()) {
                    val f2 = selectQuestionList.filter { it.user_answer.isNullOrEmpty() }
                    selectQuestionList = f2 as ArrayList<QuestionBean>
                }
            }
            //筛选作答次数
            if ("全部" != mView.getNumText()) {
                // Counts 1 and 2 are matched as exact strings. The third option parses the count
                // and treats null or non-numeric values as 0, so "4" passes but "abc" does not.
                when (mView.getNumText()) {
                    "做错1次" -> {
                        selectQuestionList = selectQuestionList.filter { "1" == it.user_wrong_count } as ArrayList<QuestionBean>
                    }
                    "做错2次" -> {
                        selectQuestionList = selectQuestionList.filter { "2" == it.user_wrong_count } as ArrayList<QuestionBean>
                    }
                    "做错3次及以上" -> {
                        selectQuestionList = selectQuestionList.filter { (it.user_wrong_count?.toIntOrNull() ?: 0) >= 3 } as ArrayList<QuestionBean>
                    }
                }
            }
            //筛选病例、真题视频、高频
            if ("全部" != mView.getCaseText()) {
                // Each choice also stores a code through setHomeSelectVod: "1" for case videos,
                // "0" for real-exam videos and "2" for high frequency, while "全部" stores "". This
                // runs only when isSelected is true, so when all labels are "全部" the stored code
                // is not touched. Real-exam videos need a media_id that is neither empty nor "0".
                when (mView.getCaseText()) {
                    "病例视频题集", "病例视频" -> {
                        TiKuOnLineHelper.setHomeSelectVod("1")
                        selectQuestionList = selectQuestionList.filter { "1" == it.is_case } as ArrayList<QuestionBean>
                    }
                    "真题视频题集", "真题视频" -> {
                        TiKuOnLineHelper.setHomeSelectVod("0")
                        val f = selectQuestionList.filter { !it.media_id.isNullOrEmpty() && it.media_id != "0" }
                        selectQuestionList = f as ArrayList<QuestionBean>
                    }
                    "高频" -> {
                        TiKuOnLineHelper.setHomeSelectVod("2")
                        selectQuestionList = selectQuestionList.filter { "1" == it.is_high_test } as ArrayList<QuestionBean>
                    }
                }
            } else {
                TiKuOnLineHelper.setHomeSelectVod("")
            }
            //筛选难度
            if ("全部" != mView.getDifficultyText()) {
                // A label "N星" keeps only questions whose difficulty string equals "N", and each
                // branch logs the remaining size.
                when (mView.getDifficultyText()) {
                    "1星" -> {
                        selectQuestionList = selectQuestionList.filter {
                            "1" == it.difficulty
                        } as ArrayList<QuestionBean>
                        LogUtils.d("1星  筛选----->${selectQuestionList.size}")
                    }
                    "2星" -> {
                        selectQuestionList = selectQuestionList.filter {
                            "2" == it.difficulty
                        } as ArrayList<QuestionBean>
                        LogUtils.d("2星  筛选----->${selectQuestionList.size}")
                    }
                    "3星" -> {
                        selectQuestionList = selectQuestionList.filter {
                            "3" == it.difficulty
                        } as ArrayList<QuestionBean>
                        LogUtils.d("3星  筛选----->${selectQuestionList.size}")
                    }
                    "4星" -> {
                        selectQuestionList = selectQuestionList.filter {
                            "4" == it.difficulty
                        } as ArrayList<QuestionBean>
                        LogUtils.d("4星  筛选----->${selectQuestionList.size}")
                    }
                    "5星" -> {
                        selectQuestionList = selectQuestionList.filter {
                            "5" == it.difficulty
                        } as ArrayList<QuestionBean>
                        LogUtils.d("5星  筛选----->${selectQuestionList.size}")
                    }
                }
            }
        }
        // The view receives the selection even when no filter is on; it then holds every source
        // question.
        mView.showData(selectQuestionList, materialList)
    }


}
