/*
 * Loads and shows one wrong-question sheet, either as a flat question list or as a chapter list,
 * and routes the user to the detail or answer-card screens from it. refresh() reads the sheet id,
 * sheet type, app id and type, level and category from the view's intent, then picks the load path
 * by level. A successful question load is cached in sheetQuestion, and goToQuestionDetail later
 * hands that cached list to QuestionConstants before routing. clearAnswerRecord sends the chosen
 * question ids to the server, posts an EventBus event and calls refresh() to reload. refresh()
 * must run before the other calls, since they rely on the fields it fills.
 */
package com.lorlezo.module_tiku.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.contract.TiKuSheetWrongContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class TiKuSheetWrongPresenter : BasePresenter<TiKuSheetWrongContract.View>(), TiKuSheetWrongContract.Presenter {


    /**
     * Set only in refresh(). getChapter, getQuestionData and goToAnswerCardThree read it with !!,
     * so each needs a "sheet_id" extra to have been read first.
     */
    private var mSheetId: String? = null
    private var mSheetTypeId: String? = null
    private var mainModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    private var appType = ""
    private var appId = ""
    /**
     * Stays "default" unless the intent carries "sheet_category". It decides the wrong_type passed
     * in goToQuestionDetail.
     */
    private var sheetCategory = "default"
    /**
     * Filled only by a successful getQuestionData. goToQuestionDetail does nothing while this or
     * its list is null.
     */
    var sheetQuestion: SheetQuestionBean? = null
    var is_level: String? = null
    override fun refresh() {
        mSheetId = mView.getIntent().getStringExtra("sheet_id")
        mSheetTypeId = mView.getIntent().getStringExtra("sheet_type")
        this.appId = detailAppId(mView.getIntent().getStringExtra("app_id"))
        this.appType = detailAppType(mView.getIntent().getStringExtra("app_type"))
        this.is_level = mView.getIntent().getStringExtra("level")
        mView.getIntent().getStringExtra("sheet_category")?.let { sheetCategory = it }
        // Only the exact string "0" loads questions. A null or any other level loads chapters.
        if ("0" == is_level) {
            getQuestionData()
        } else {
            getChapter()
        }
    }

    override fun getData(sheet_id: String) {
    }

    override fun update() {

    }

    override fun getChapter() {
        mView.showWaitDialog("")
        mainModel.getSheetChapter(
            mSheetId!!,
            "0",
            "1",
            mSheetTypeId ?: "",
            "",
            appId,
            appType
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showChapterList(it.chapter_list)
                mView.hideDialog()
            }, {
                // The error path still shows an empty chapter list and hides the dialog, so the
                // view is not left waiting.
                mView.showChapterList(arrayListOf())
                mView.hideDialog()
            }).apply {
                addDispose(this)
            }
    }

    override fun getQuestionData() {
        mView.showWaitDialog("")
        mainModel.getSheetQuestionList(
            mSheetId!!,
            appId,
            appType,
            "0",
            "1",
            "0",
            "0",
            mSheetTypeId ?: ""
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Cached before the list is shown, so a tap on a row reads the same list that was
                // displayed.
                sheetQuestion = it
                mView.showOnList(it.list)
                mView.hideDialog()
            }, {
                // A failed load only shows a toast and keeps any earlier sheetQuestion.
                ToastUtils.showShort(WebManager.setThrowable(it))
                mView.hideDialog()
            }).apply {
                addDispose(this)
            }
    }

    override fun goToAnswerCardTwo(
        title: String,
        chapter_id: String,
        questionList: List<OnlineQuestionBean>
    ) {

    }

    /**
     * The list sent to the detail screen is the cached sheetQuestion list, not the questionList
     * argument, and position indexes into it.
     */
    override fun goToQuestionDetail(position: Int, questionList: ArrayList<OnlineQuestionBean>) {
        sheetQuestion?.list?.let {
            QuestionConstants.setQuestionList(
                TransUtils.getTransQuestionList(
                    appType,
                    appId,
                    UserUtils.getUserIDByAppId(appId),
                    "sheet",
                    "100",
                    it
                )
            )
            sheetQuestion?.let {
                // The material is stored next to the question list so the detail screen can read
                // both from QuestionConstants.
                QuestionConstants.setMaterial(it.material)
            }
            // For example, category "exam_gufen" gives wrong_type "review", while "default" or any
            // other category gives "wrong".
            ARouterUtils.getDetailRoute(
                "我的错题",
                app_id = appId,
                app_type = appType,
                chapter_id = mSheetId,
                tab_type = "100",
                position = position,
                tab_key = "sheet",
                chapter_parent_id = "",
                exam_type = "default",
                total_time = 0L,
                limit_time = 0L,
                exam_tips = "",
                sheet_category = sheetCategory,
                sheetType = mSheetTypeId ?: "",
                wrong_type = if ("exam_default" == sheetCategory || "exam_gufen" == sheetCategory) "review" else "wrong"

            ).navigation()
        }
    }

    override fun goToAnswerCardThree(title: String, chapter_id: String, chapter_parent_id: String) {
        // The type is fixed at 1 and wrong_type at "wrong" here, whatever the sheet category is.
        ARouter.getInstance()
            .build("/module_tiku/TiKuSheetAnswerCardActivity")
            .withString("sheet_id", mSheetId)
            .withString("title", title)
            .withString("chapter_id", chapter_id)
            .withInt("type", 1)
            .withString("wrong_type", "wrong")
            .withString("chapter_parent_id", chapter_parent_id)
            .withString("sheet_id", mSheetId!!)
            .withString("sheet_type", mSheetTypeId)
            .withString("app_id", appId)
            .withString("app_type", appType)
            .navigation()
    }

    override fun checkLockType(
        title: String,
        chapter_id: String,
        chapter_parent_id: String
    ) {
        // No lock condition is checked, so every call goes straight to the answer card.
        goToAnswerCardThree(title, chapter_id, chapter_parent_id)
    }

    override fun clearAnswerRecord(list: MutableList<OnlineQuestionBean>) {
        //先拼接questionId
        val qid = StringBuffer("")
        // Joins the ids with commas and no trailing comma. For example, ids 5, 7 and 9 become
        // "5,7,9".
        for (i in list.indices) {
            if (i == 0) {
                qid.append(list[i].question_id)
            } else {
                qid.append(",${list[i].question_id}")
            }
        }

        // An empty list gives an empty string, so the method returns before showing a dialog or
        // sending a request.
        if (StringUtils.isTrimEmpty(qid.toString())) {
            return
        }

        mView.showWaitDialog("加载中")
        mainModel.clearSheetQuestionAnswer(
            mSheetId ?: "",
            UserUtils.getUserIDByAppId(appId),
            mSheetTypeId ?: "",
            qid.toString(),
            appId,
            appType
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The event goes out before the reload. refresh() then reads the intent again and
                // reloads through the same level branch.
                EventBus.getDefault()
                    .post(
                        "sheet_clear_answer_record"
                    )
                refresh()
                mView.hideDialog()
            }, {
                ToastUtils.showShort("连接失败，请稍后重试")
                mView.hideDialog()
            })
            .apply { addDispose(this) }
    }

}
