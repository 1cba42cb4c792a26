/*
 * Serves the type-one paper screen: it fetches the paper list, clears a paper's lock, and loads a
 * paper's questions before opening the question page. Each request runs on the IO scheduler,
 * reports on the Android main thread and is registered through addDispose. getPapersInfo converts
 * and stores the questions first, then navigates with the paper's times in seconds. Failures show
 * a toast with the text WebManager.setThrowable builds from the error.
 */
package com.lorlezo.module_tiku_online.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.MMTTypeOneContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MMTTypeOnePresenter : BasePresenter<MMTTypeOneContract.View>(),
    MMTTypeOneContract.Presenter {

    /**
     * Model taken from AllModelSingleton; all three requests here go through it.
     */
    private var mainModel: TiKuLineModel = AllModelSingleton.iiKuLineModel


    override fun getPapersList(userId: String, appId: String, appType: String) {
        val disposable = mainModel.getManMachinePapersList(userId,appId,appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showPapersList(it)
                }, {
                    // On failure the view is still handed an empty list before the toast, so
                    // showPapersList runs on both paths.
                    mView.showPapersList(arrayListOf())
                    ToastUtils.showShort(
                        WebManager.setThrowable(
                                it
                        )
                    )
                })
        addDispose(disposable)
    }

    override fun clearLock(type: String, sheetId: String, appId: String, appType: String) {
        // The wait dialog opened here is closed by hideDialog on both the success and the failure
        // path.
        mView.showWaitDialog("")
        // This method takes type first but passes sheetId first to the model.
        val disposable = mainModel.clearLock(sheetId,type,appId,appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(
                        WebManager.setThrowable(
                                it
                        )
                    )
                })
        addDispose(disposable)
    }

    override fun getPapersInfo(item: SheetInfoNewBean, appId: String, appType: String) {
        mView.showWaitDialog("正在进入...")
        val disposable = mainModel.getManMachineQuestions(item.sheet_id,appId,appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    // An empty response means the paper cannot be opened yet, so the user gets a
                    // toast and no navigation happens.
                    if(it.size ==0){
                        ToastUtils.showShort("题目上传中，请稍后重试")
                    }else{
                        val list = arrayListOf<QuestionBean>()
                        it.forEach {
                            // Each fetched bean has its answer blanked before conversion; beans
                            // the converter returns null for are dropped, so 5 fetched with 1 null
                            // gives 4 questions.
                            it.user_answer = ""
                            TransUtils.onlineQuestionBeanToQuestionBean(appType,appId,UserUtils.getUserIDByAppId(appId),
                                "man_machine","8",it)?.let {
                                list.add(it)
                            }
                        }
                        // The questions reach the next page through QuestionConstants rather than
                        // the route, so they are stored before navigation() runs; an exam_time of
                        // 90 becomes 5400 in the route.
                        QuestionConstants.setQuestionList(list)
                        // times come in minutes and are passed on in seconds
                        ARouterUtils.getMMTOneQuestionRoute(item.sheet_title,appId,appType,item.sheet_id,item.sheet_type,
                            0,"8","man_machine",item.exam_time.toLong()*60,
                            item.date_start.toLong()*60,item.date_end.toLong()*60,item.current_time.toLong()*60
                        ).navigation()
                    }
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(
                        WebManager.setThrowable(
                                it
                        )
                    )
                })
        addDispose(disposable)
    }

    override fun refresh() {
    }
}
