/*
 * Loads and clears the questions of one answer-sheet chapter for the answer card view. refresh
 * copies the launch extras into fields, so it has to run before updateData, which passes the
 * stored sheet and chapter ids to getSheetQuestionList. That request runs on the IO scheduler.
 * Back on the main thread, questions whose server answer passes checkEmpty are filled from the
 * local greenDAO answer cache before the list goes to the view. clearAnswerRecord asks the server
 * to wipe the answers for a list of questions and then blanks them in memory.
 */
package com.lorlezo.module_tiku.presenter

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.greendao.gen.OnlineUserAnswerCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.contract.TiKuSheetAnswerCardContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class TiKuSheetAnswerCardPresenter : BasePresenter<TiKuSheetAnswerCardContract.View>()
        , TiKuSheetAnswerCardContract.Presenter {
    /**
     * These route values are filled by refresh; until then they are empty strings, type 0 and test
     * type "0", and every request below reads them.
     */
    private var chapter_id = ""
    private var chapter_parent_id = ""
    private var title: String = ""
    private var mainModel =  AllModelSingleton.iiKuLineModel
    private var sheet_id = ""
    private var mSheetTypeId = ""
    private var type = 0
    private var testType: String = "0"
    private var appId: String = ""
    private var appType: String = ""

    override fun refresh() {
        // getIntentData may return null, and then the fields keep their defaults; test_type falls
        // back to the string "0".
        mView.getIntentData()?.let {
            title = it.getString("title", "")
            chapter_id = it.getString("chapter_id", "")
            sheet_id = it.getString("sheet_id", "")
            type = it.getInt("type", 0)
            chapter_parent_id = it.getString("chapter_parent_id", "")
            mSheetTypeId = it.getString("sheet_type", "")
            testType = it.getString("test_type", 0.toString())
        }
        // app_id and app_type are read with apply rather than let, so detailAppId and
        // detailAppType are called even when the bundle or the extra is null.
        mView.getIntentData()?.getString("app_id").apply {
            appId = detailAppId(this)
        }
        mView.getIntentData()?.getString("app_type").apply {
            appType = detailAppType(this)
        }
    }


    /**
     * Reloads with the sheet and chapter ids captured by refresh.
     */
    override fun updateData() {
        getSheetQuestionList(sheet_id, chapter_parent_id, chapter_id)
    }

    override fun clearAnswerRecord(type: Int
                                   , chapter_id: String
                                   , chapter_parent_id: String
                                   , list: MutableList<OnlineQuestionBean>) {
        // Builds a comma-separated id list, for example questions 12, 15 and 20 give "12,15,20";
        // the comma is added before every item except the first.
        val temp = StringBuffer("")
        list.forEachIndexed { index, demoQuestionBean ->
            if(index == 0){
                temp.append(demoQuestionBean.question_id)
            }else{
                temp.append(",${demoQuestionBean.question_id}")
            }
        }
        // An empty list or blank ids skip the request, and the view is still refreshed.
        if (StringUtils.isTrimEmpty(temp.toString()).not()){
            // The request uses the sheet id and sheet type stored by refresh and the user id
            // looked up for appId.
            addDispose(mainModel.clearSheetQuestionAnswer(sheet_id
                    , UserUtils.getUserIDByAppId(appId), mSheetTypeId, temp.toString(), appId, appType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // On success other screens are told through EventBus with a plain string
                        // event, and then the same question objects are blanked so the view
                        // redraws without answers.
                        EventBus.getDefault().post("sheet_clear_answer_record")
                        clearLocalAnswer(list)
                        mView.updateView()
                    }, Consumer {
                        // On failure the view is still refreshed and the answers stay as they
                        // were.
                        mView.updateView()
                        ToastUtils.showShort("连接失败，请稍后重试")
                    }))
        }else{
            mView.updateView()
        }
    }

    /**
     * Only the in-memory user_answer is reset; is_right and the local cache table are left as they
     * are.
     */
    private fun clearLocalAnswer(list: MutableList<OnlineQuestionBean>?) {
        list?.forEach {
            it.user_answer = ""
        }
    }

    override fun getSheetQuestionList(sheet_id: String
                                      , chapter_parent_id: String
                                      , chapter_id: String) {
        // Flags by type: 0 sends "0" for both, 1 sends answer_analysis "1", and 2 sends is_random
        // "1".
        var is_random = "0"
        var answer_analysis = "0"
        if (type == 1) {
            is_random = "0"
            answer_analysis = "1"
        }
        if (type == 2) {
            is_random = "1"
            answer_analysis = "0"
        }
        mView.showWaitDialog("")
        // for sheet type "80" the test type selects the answer analysis flag and the last request parameter
        var isTrueSignup = ""
        // For example, type 2 with test type "1" on sheet type "80" sends is_random "1",
        // answer_analysis "1" and "0" as the last parameter; any other test type leaves that
        // parameter empty.
        if("80" == mSheetTypeId){
            when(testType){
                "1"->{
                    isTrueSignup = "0"
                    answer_analysis = "1"
                }
                "2"->{
                    isTrueSignup = "1"
                    answer_analysis = "0"
                }
            }
        }
        addDispose(mainModel.getSheetQuestionList(sheet_id, appId, appType, is_random, answer_analysis
                , chapter_parent_id, chapter_id, mSheetTypeId, isTrueSignup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.hideDialog()
                    val dateList = it.list
                    dateList.forEach { dateListBean ->
                        if (checkEmpty(dateListBean.user_answer)) {
                            // Looks up the answer cached under tab key "sheet" for the same
                            // question, user, app id and app type; only the first match is used,
                            // and its answer and correctness replace the server values.
                            val userAnswerList = SqLiteHelper.getTiKuOnlineDaoSession().onlineUserAnswerCacheBeanDao.queryBuilder()
                                    .where(OnlineUserAnswerCacheBeanDao.Properties.Question_id.eq(dateListBean.question_id)
                                            , OnlineUserAnswerCacheBeanDao.Properties.Tab_key.eq("sheet")
                                            , OnlineUserAnswerCacheBeanDao.Properties.User_id.eq(UserUtils.getUserIDByAppId(appId))
                                            , OnlineUserAnswerCacheBeanDao.Properties.App_id.eq(appId)
                                            , OnlineUserAnswerCacheBeanDao.Properties.App_type.eq(appType)).list()
                            if (userAnswerList.size > 0) {
                                dateListBean.user_answer = userAnswerList[0].user_answer
                                dateListBean.is_right = userAnswerList[0].is_right
                            }
                        }
                    }
                    // The view gets the same list, now merged with the cached answers.
                    mView.updateDataView(dateList)
                }, Consumer { throwable ->
                    mView.hideDialog()
                    // The failure message comes from WebManager.setThrowable, and the view's list
                    // is left unchanged.
                    ToastUtils.showShort(WebManager.setThrowable(throwable))
                })
        )
    }
}
