/*
 * Drives a sheet screen that lists either questions or chapters and opens detail and answer-card
 * pages. refresh reads the launch extras and fetches the question list when level is "0",
 * otherwise the chapter list. The question response is kept in sheetQuestion. goToQuestionDetail
 * later converts that response, hands it to QuestionConstants and routes to the detail page, so
 * detail navigation does nothing until a question load has succeeded. goToAnswerCardThree opens
 * TiKuSheetAnswerCardActivity with the extras its presenter reads, and clearAnswerRecord wipes
 * server answers and reloads through refresh.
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
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.contract.TiKuSheetCollectContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class TiKuSheetCollectPresenter :
        BasePresenter<TiKuSheetCollectContract.View>(), TiKuSheetCollectContract.Presenter {

    /**
     * Only the exact string "0" selects the flat question list; null or any other value loads
     * chapters.
     */
    var is_level: String? = null
    private var mSheetId: String? = null

    var sheetQuestion: SheetQuestionBean? = null

    private var mainModel = AllModelSingleton.iiKuLineModel

    /**
     * Stays "default" unless the sheet_category extra is present, and it decides the wrong_type
     * passed to the detail page.
     */
    var sheetCategory = "default"
    var sheetTypeId: String? = null
    var appId: String = ""
    var appType: String = ""
    override fun refresh() {
        // sheet_id may be null here, but both loaders force it with !!, so the screen has to be
        // started with that extra.
        mSheetId = mView.getIntent().getStringExtra("sheet_id")
        is_level = mView.getIntent().getStringExtra("level")
        sheetTypeId = mView.getIntent().getStringExtra("sheet_type")
        appId = detailAppId(mView.getIntent().getStringExtra("app_id"))
        appType = detailAppType(mView.getIntent().getStringExtra("app_type"))
        mView.getIntent().getStringExtra("sheet_category")?.let {
            sheetCategory = it
        }
        if (is_level == "0") {
            getQuestionData()
        } else {
            getChapter()
        }
    }

    override fun getQuestionData() {
        // Fixed flag strings are sent, and a missing sheet type becomes an empty string.
        addDispose(mainModel.getSheetQuestionList(mSheetId!!
                ,appId,appType
                , "1", "0", "0", "0",sheetTypeId?:"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The response is stored even when its list is null, and goToQuestionDetail
                    // checks that list later.
                    sheetQuestion = it
                    if (it.list != null) {
                        mView.showOnList(it.list)
                    }
                }, Consumer {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }


    override fun getChapter() {
        addDispose(mainModel.getSheetChapter(mSheetId!!, "1", "0", sheetTypeId?:"","",appId,appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showChapterList(it.chapter_list)
                }, Consumer {
                    // A failed chapter request shows an empty list instead of an error message.
                    mView.showChapterList(arrayListOf())
                }))
    }

    override fun goToQuestionDetail(position: Int, questionList: MutableList<OnlineQuestionBean>) {
        // Uses the stored response list rather than the questionList argument, and does nothing
        // when no response or no list is stored.
        sheetQuestion?.let {
            it.list?.let {
                // Converted with tab key "sheet" and tab type "100", and the same two values are
                // passed to the detail route.
                QuestionConstants.setQuestionList(TransUtils.getTransQuestionList(appType, appId, UserUtils.getUserIDByAppId(appId)
                        , "sheet"
                        , "100",
                        it))
                sheetQuestion?.let {at->
                    QuestionConstants.setMaterial(at.material)
                }
                // wrong_type is "review" for the categories exam_default and exam_gufen and
                // "collect" for all others, including "default".
                ARouterUtils.getDetailRoute("我的收藏",app_id = appId,app_type = appType, position = position
                        ,chapter_id = mSheetId,tab_type = "100"
                        ,tab_key = "sheet"
                        ,wrong_type = if("exam_default" == sheetCategory || "exam_gufen" == sheetCategory) "review" else "collect",exam_type = "default"
                        ,sheet_category = sheetCategory
                        ,sheet_type_id = sheetTypeId?:"").navigation()
            }
        }
    }

    override fun goToAnswerCardTwo(title: String, chapter_parent_id: String, questionList: MutableList<OnlineQuestionBean>) {

    }

    override fun goToAnswerCardThree(title: String, chapter_id: String, chapter_parent_id: String) {
        // These extra keys match the ones TiKuSheetAnswerCardPresenter.refresh reads; type 2 there
        // makes the list request random and without answer analysis.
        ARouter.getInstance().build("/module_tiku/TiKuSheetAnswerCardActivity")
                .withString("sheet_id", mSheetId)
                .withString("app_id",appId)
                .withString("app_type",appType)
                .withString("title", title)
                .withString("chapter_id", chapter_id)
                .withString("chapter_parent_id", chapter_parent_id)
                .withString("sheet_type", sheetTypeId)
                .withInt("type", 2)
                .navigation()
    }

    override fun checkLockType(title: String, chapter_id: String, chapter_parent_id: String) {
        // Opens the answer card directly, with no lock check.
        goToAnswerCardThree(title, chapter_id, chapter_parent_id)
    }

    override fun update() {

    }

    override fun getData(sheet_id: String) {

    }

    override fun clearAnswerRecord(list: MutableList<OnlineQuestionBean>) {
        // Joins the question ids with commas in the same way the answer card presenter does, for
        // example "3,8".
        val temp = StringBuffer("")
        list.forEachIndexed { index, demoQuestionBean ->
            if(index == 0){
                temp.append(demoQuestionBean.question_id)
            }else{
                temp.append(",${demoQuestionBean.question_id}")
            }
        }
        // With a blank id list nothing happens: no dialog is shown and no request is sent.
        if (StringUtils.isTrimEmpty(temp.toString()).not()){
            mView.showWaitDialog("加载中")
            addDispose(mainModel.clearSheetQuestionAnswer(mSheetId?:""
                    , UserUtils.getUserIDByAppId(appId)
                    , sheetTypeId?:""
                    , temp.toString()
                    , appId
                    , appType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        EventBus.getDefault().post("sheet_clear_answer_record")
                        // refresh rereads the intent and reloads the questions or chapters, so the
                        // cleared answers show up.
                        refresh()
                        mView.hideDialog()
                    }, Consumer {
                        // On failure only the toast appears and the dialog is closed; nothing is
                        // reloaded.
                        ToastUtils.showShort("连接失败，请稍后重试")
                        mView.hideDialog()
                    }))
        }
    }
}
