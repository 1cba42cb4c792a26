/*
 * Loads review questions from one of three remote sources (random review, yearly answer card,
 * question sheet), keeps the latest questions and materials in fields, and turns them into a
 * two-level RandomReviewBean tree for the view. Each load shows a wait dialog, runs its request on
 * the io scheduler, handles the result on the main thread, and closes the dialog on both success
 * and error. Successful loads call showData and then showScore, so the view gets the tree before
 * the totals. showDataReverse rebuilds the tree from a given list, either grouped by chapter or
 * grouped by question type first. Every subscription goes to addDispose.
 */
package com.lorlezo.module_tiku_online.presenter

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.linetiku.RandomReviewBean
import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.emptyWithDefault
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.Arith
import com.lorlezo.library.adapter.base.entity.node.BaseNode
import com.lorlezo.module_tiku_online.contract.ExamReviewContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ExamReviewPresenter :
        BasePresenter<ExamReviewContract.View>(), ExamReviewContract.Presenter {
    /**
     * Shared by the three loaders; getExamShareInfo fetches the model from the singleton itself
     * instead.
     */
    val mainModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    /**
     * Materials of the most recent successful load; each loader sets this before calling showData.
     */
    var material: List<MaterialsBean>? = null
    /**
     * Questions of the most recent successful load, set together with material.
     */
    var questionList: List<OnlineQuestionBean>? = null
    override fun getRandomReview(userId: String?, appId: String?, appType: String?, tabKey: String?) {
        // Null userId becomes "0" and the other null arguments become "" before the request is
        // sent.
        mView.showWaitDialog("加载中")
        val disposable = mainModel.getRandReview(
                userId ?: "0",
                appId ?: "",
                appType ?: "",
                tabKey ?: ""
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.hideDialog()
                    // A null result closes the dialog but leaves the view and both fields
                    // unchanged.
                    if (it == null) {
                        return@Consumer
                    }
                    it.let {
                        questionList = it.list
                        material = it.materials_list
                        // showData gets the tree, the flat question list and the materials, with
                        // an empty list in place of null materials.
                        mView.showData(
                                getReviewBeanList(it.list!!), it.list ?: mutableListOf(),
                                it.materials_list ?: mutableListOf()
                        )
                        it.list?.let { list ->
                            showScore(list)
                        }
                    }
                }, Consumer {
                    // Errors are only printed; the user sees just the dialog closing.
                    mView.hideDialog()
                    it.printStackTrace()
                })
        // Registering the disposable ties the request's lifetime to the presenter.
        addDispose(disposable)
    }

    override fun getYearReview(
            chapter_id: String,
            appId: String?,
            appType: String?,
            userId: String,
            tab_key: String,
            answer: String,
            chapter_level: String
    ) {
        // answer is a JSON array of cached user answers that are merged into the loaded questions
        // before display.
        mView.showWaitDialog("加载中")
        // Year, video flags, school id and chapter_level go with the request; the first four come
        // from TiKuOnLineHelper selections keyed by tab_key.
        val disposable =
                mainModel.getHomeAnswerCardData(
                        chapter_id,
                        tab_key,
                        detailAppId(appId),
                        detailAppType(appType),
                        userId,
                        TiKuOnLineHelper.getHomeSelectYear() ?: "",
                        TiKuOnLineHelper.getHomeSelectIsVod(tab_key),
                        TiKuOnLineHelper.getHomeSelectIsCaseVod(tab_key),
                        chapter_level,
                        TiKuOnLineHelper.getSelectSchoolID(tab_key)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            mView.hideDialog()
                            // With no list, nothing reaches the view and questionList and material
                            // keep their old values.
                            if (it.list == null){
                                return@Consumer
                            }
                            questionList = it.list
                            material = it.materials_list
                            LogUtils.d("huanghai","ExamReviewPresenter.getYearReview","answer",answer)
                            var answerCache: List<OnlineUserAnswerCacheBean>? = null
                            // Malformed JSON is caught and leaves answerCache null, so every
                            // question ends up with an empty user_answer.
                            try {
                                answerCache = GsonUtils.fromJson(
                                    answer,
                                    GsonUtils.getListType(OnlineUserAnswerCacheBean::class.java))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Example: the cache [{q1,"A"},{q1,"B"},{q2,"C"}] groups into q1 → two
                            // entries and q2 → one; only the first entry per question is used, so
                            // q1 gets "A".
                            val answerMap =
                                    if (answerCache == null) HashMap<String, List<OnlineUserAnswerCacheBean>>()
                                    else answerCache.groupBy { it.question_id }
                            // Each user_answer is cleared first, so the answer the server returned
                            // is never kept; only the cached answer counts.
                            it.list?.forEach { questionBean ->
                                questionBean.user_answer = ""
                                answerMap[questionBean.question_id]?.let { list ->
                                    if (list.isNotEmpty()) {
                                        questionBean.user_answer = list[0].user_answer
                                    }
                                }
                            }
                            // The tree and the score are built after the merge, so the right
                            // counts reflect the cached answers.
                            mView.showData(
                                    getReviewBeanList(it.list!!), it.list ?: mutableListOf(),
                                    it.materials_list ?: mutableListOf()
                            )
                            it.list?.let { list ->
                                showScore(list)
                            }
                        }, Consumer {
                            mView.hideDialog()
                            it.printStackTrace()
                        })
        addDispose(disposable)
    }

    override fun getSheetReview(appId: String?, appType: String?, userId: String?, chapterId: String?, tabKey: String?, tabType: String?) {
        // If any of these five arguments is null or empty, a toast is shown and the method returns
        // before any dialog or request.
        if (StringUtils.isEmpty(appId)||StringUtils.isEmpty(appType)||StringUtils.isEmpty(userId)
            ||StringUtils.isEmpty(chapterId)||StringUtils.isEmpty(tabKey)){
            ToastUtils.showShort("参数错误")
            return
        }
        mView.showWaitDialog("加载中")
        // Only chapterId, the app id and type, four literal "0" values and the view's sheet type
        // are sent.
        val disposable = mainModel.getSheetQuestionList(
            chapterId!!,
            detailAppId(appId),
            detailAppType(appType),
            "0",
            "0",
            "0",
                "0",
                mView.getSheetType()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.hideDialog()
                    // Either a null response or a null list stops the update.
                    if (it?.list == null){
                        return@Consumer
                    }
                    questionList = it.list
                    // This response carries materials in material, while the other two loaders
                    // read materials_list.
                    material = it.material
                    val beanList = getReviewBeanList(it.list)
                    mView.showData(beanList, it.list ?: mutableListOf(),
                            it.material ?: mutableListOf())
                    showScore(it.list)
                    // Looks for any top-level node that has children, so the view knows whether
                    // the alternate grouping has anything to show.
                    var hasCategory = false
                    beanList.forEach { rnb->
                        rnb.childNodeList?.let { listNode->
                            if (listNode.size>0){
                                hasCategory = true
                                // return@forEach only ends this lambda call; the other nodes are
                                // still visited, and the flag just stays true.
                                return@forEach
                            }
                        }
                    }
                    // No group has child nodes, so switching the grouping type is pointless
                    if (!hasCategory){
                        mView.hideTypeButton()
                    }
                }, Consumer {
                    mView.hideDialog()
                    it.printStackTrace()
                })
        addDispose(disposable)
    }

    /**
     * Totals the whole list: every question counts toward totalCount and adds its score, with "1"
     * passed to emptyWithDefault as the fallback score. Example: scores "2" and "3" with only the
     * first answered right give total 5.0, earned 2.0, count 2, right 1.
     */
    private fun showScore(list: List<OnlineQuestionBean>) {
        var totalScore = 0.0
        var userGetScore = 0.0
        var totalCount = 0
        var userRightCount = 0
        list.asSequence().forEach { bean ->
            totalCount++
            try {
                totalScore = Arith.add(totalScore, emptyWithDefault(bean.score, "1").toDouble())
                // Right means exact string equality between user_answer and answer.
                if (bean.user_answer == bean.answer) {
                    userRightCount++
                    userGetScore = Arith.add(userGetScore, emptyWithDefault(bean.score, "1").toDouble())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mView.showScore(totalScore, userGetScore, totalCount, userRightCount)
    }

    override fun showDataReverse(
            questionList: List<OnlineQuestionBean>?,
            material: List<MaterialsBean>?,
            isReverse: Boolean
    ) {
        // A null list leaves the view unchanged; null materials become an empty list.
        if (questionList==null){return}
        mView.showData(
                getReviewBeanList(questionList,isReverse), questionList ?: mutableListOf(),
                material ?: mutableListOf()
        )
    }

    /**
     * Groups questions by chapter (question types as children), or by question type
     * (chapters as children) when [isReverse] is set.
     */
    private fun getReviewBeanList(questionList: List<OnlineQuestionBean>, isReverse: Boolean = false): MutableList<RandomReviewBean> {
        // Default tree: top nodes are chapter_parent_id groups, and their children are question
        // types.
        return if (!isReverse){
            // The key picks the field to match (question_type when it is "questionType", otherwise
            // type), and the value is the ordered list of type codes that become nodes.
            val questionType =
                    TiKuOnLineHelper.getSelectQuestionType(TiKuOnLineHelper.getCurrentAppType())
            // groupBy keeps first-appearance order, and its groups are never empty, so u[0] is
            // always present.
            val groupList = questionList.asSequence().groupBy {
                it.chapter_parent_id
            }
            val secReviewList = mutableListOf<RandomReviewBean>()
            groupList.forEach { (t, u) ->
                val reviewBean = RandomReviewBean()
                reviewBean.level = 0
                // The first question's chapter_id is what ReviewBeanChapterComparator sorts on
                // later.
                reviewBean.chapter_id = u[0].chapter_id
                if (u.isNotEmpty()) {
                    reviewBean.title = u[0].chapter_parent_title
                }
                reviewBean.number = u.size
                reviewBean.chapter_parent_id = u[0].chapter_parent_id
                // Node score sums only right answers, adding 0 for an empty score, unlike the "1"
                // fallback in showScore.
                val rightData = u.filter {
                    it.user_answer == it.answer
                }
                reviewBean.right_num = rightData.size
                rightData.forEach {
                    reviewBean.score += if (checkNotEmpty(it.score)) it.score.toFloat() else 0F
                }
                // as? gives null instead of throwing if the grouped list is not a MutableList.
                reviewBean.questionList = u as? MutableList<OnlineQuestionBean>
                val childNode = mutableListOf<BaseNode>()
                // One child is made for each configured type code; a question whose code is not
                // listed appears in no child.
                questionType.value.forEach { it1 ->
                    val childReview = RandomReviewBean()
                    childReview.level = 1
                    childReview.chapter_id = ""
                    childReview.title = TiKuOnLineHelper.getTypeNameByType(it1)
                    // Uses the same field choice as the key check above, so the children always
                    // match the configured grouping.
                    val children = u.filter {
                        if (questionType.key == "questionType") {
                            it.question_type == it1
                        } else {
                            it.type == it1
                        }
                    }
                    childReview.number = children.size
                    childReview.questionList = children as? MutableList<OnlineQuestionBean>
                    val rightDataList = children.filter {
                        it.user_answer == it.answer
                    }
                    childReview.right_num = rightDataList.size
                    rightDataList.forEach {
                        childReview.score += if (checkNotEmpty(it.score)) it.score.toFloat() else 0F
                    }
                    // Types with no questions in this chapter group are dropped.
                    if (childReview.number > 0) {
                        childNode.add(childReview)
                    }
                }
                reviewBean.childNodeList = childNode
                secReviewList.add(reviewBean)
            }
            // Top nodes are sorted by numeric chapter_id rather than left in first-appearance
            // order.
            secReviewList.sortWith(ReviewBeanChapterComparator)
            secReviewList
        }else{
            val questionType =
                TiKuOnLineHelper.getSelectQuestionType(TiKuOnLineHelper.getCurrentAppType())
            // Questions are grouped on the same field that the type codes are checked against.
            val typeQuestionMap = questionList.groupBy {
                if (questionType.key == "questionType") {
                    it.question_type
                } else {
                    it.type
                }
            }
            val parentReviewList = mutableListOf<RandomReviewBean>()
            // Top nodes follow the order of the configured type codes.
            questionType.value.forEach {
                val parentReview = RandomReviewBean()
                parentReview.level =  0
                parentReview.chapter_id =  ""
                parentReview.title = TiKuOnLineHelper.getTypeNameByType(it)
                // A type code with no questions gets an empty list, and that node is dropped by
                // the size check below.
                val children = typeQuestionMap[it]?:mutableListOf()
                parentReview.number = children.size
                val rightData = children.filter {
                    it.user_answer == it.answer
                }
                parentReview.right_num = rightData.size
                rightData.forEach {
                    parentReview.score += if (checkNotEmpty(it.score)) it.score.toFloat() else 0F
                }
                parentReview.questionList =  children as? MutableList<OnlineQuestionBean>
                // Chapter groups inside a type also keep first-appearance order until they are
                // sorted below.
                val childList = children.groupBy {
                    it.chapter_parent_id
                }
                val secReviewList = mutableListOf<RandomReviewBean>()
                childList.forEach { (t, u) ->
                    val reviewBean = RandomReviewBean()
                    reviewBean.level = 1
                    reviewBean.chapter_id = u[0].chapter_id
                    if (u.isNotEmpty()) {
                        reviewBean.title = u[0].chapter_parent_title
                    }
                    reviewBean.number = u.size
                    reviewBean.questionList = u as? MutableList<OnlineQuestionBean>
                    val rightData = u.filter {
                        it.user_answer == it.answer
                    }
                    reviewBean.right_num = rightData.size
                    rightData.forEach {
                        reviewBean.score += if (checkNotEmpty(it.score)) it.score.toFloat() else 0F
                    }
                    secReviewList.add(reviewBean)
                }
                // Children are sorted by numeric chapter_id with ChildReviewBeanChapterComparator.
                secReviewList.sortWith(ChildReviewBeanChapterComparator)
                parentReview.childNodeList = secReviewList as? MutableList<BaseNode>
                // Only types that have at least one chapter group are shown, which means only
                // types with at least one question.
                if ((parentReview.childNodeList?.size ?: 0) > 0) {
                    parentReviewList.add(parentReview)
                }
            }
            parentReviewList
        }
    }

    /**
     * Shows no dialog; every null argument, including userId, becomes "" here, while
     * getRandomReview uses "0" for userId.
     */
    fun getExamShareInfo(appId: String?, appType: String?, userId: String?, tab_key: String?) {
        val disposable = AllModelSingleton.getIiKuLineModel().getExamShare(
            userId ?: "",
            appId ?: "",
            appType ?: "",
            tab_key ?: ""
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // The result goes to the view as is; errors are only printed.
                mView.showExamShareInfo(it)
            }, Consumer {
                it.printStackTrace()
            })
        addDispose(disposable)
    }

    override fun refresh() {

    }

    override fun goToSheetAnswerCard(
        mSheetId: String,
        title: String,
        sheet_type_id: String,
        list: MutableList<OnlineQuestionBean>?
    ) {
    }
}
