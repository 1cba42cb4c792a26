/*
 * Drives the type-two paper screen with the same three requests: the paper list, clearing a
 * paper's lock, and loading a paper's questions before routing to the type-two question page.
 * Every request subscribes on the IO scheduler, delivers on the Android main thread and is kept
 * with addDispose. Loaded questions are converted, stored in QuestionConstants, then handed off by
 * navigation with the sheet's minute values scaled to seconds. Errors surface as a toast of the
 * text WebManager.setThrowable returns.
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
import com.lorlezo.module_tiku_online.contract.MMTTypeTwoContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MMTTypeTwoPresenter : BasePresenter<MMTTypeTwoContract.View>(),
    MMTTypeTwoContract.Presenter {

    /**
     * Shared model from AllModelSingleton; the list, lock and question calls all use it.
     */
    private var mainModel: TiKuLineModel = AllModelSingleton.iiKuLineModel


    override fun getPapersList(userId: String, appId: String, appType: String) {
        val disposable = mainModel.getManMachinePapersList(userId,appId,appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showPapersList(it)
                }, {
                    ToastUtils.showShort(
                        WebManager.setThrowable(
                                it
                        )
                    )
                    // Here the toast comes before the empty list reaches the view; both happen on
                    // every failure.
                    mView.showPapersList(arrayListOf())
                })
        addDispose(disposable)
    }

    override fun clearLock(type: String, sheetId: String, appId: String, appType: String) {
        // Both subscriber paths call hideDialog, so this dialog is closed whether clearLock
        // succeeds or fails.
        mView.showWaitDialog("")
        // The model expects sheetId before type, the reverse of this method's parameters.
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
                    // With no questions the toast is the only outcome: nothing is stored and no
                    // route opens.
                    if(it.size ==0){
                        ToastUtils.showShort("题目上传中，请稍后重试")
                    }else{
                        val list = arrayListOf<QuestionBean>()
                        // Each bean's user_answer is blanked first; a null from the converter
                        // skips that bean, so 3 fetched with 1 null leaves 2 in the list.
                        it.forEach { bean ->
                            bean.user_answer = ""
                            TransUtils.onlineQuestionBeanToQuestionBean(appType, appId, UserUtils.getUserIDByAppId(appId),
                                "man_machine","8",bean)?.let {
                                list.add(it)
                            }
                        }
                        // Stored before the route is built because the question list is not among
                        // the route arguments; a date_start of 30 is passed as 1800.
                        QuestionConstants.setQuestionList(list)
                        // times come in minutes and are passed on in seconds
                        ARouterUtils.getMMTTwoQuestionRoute(item.sheet_title,appId,appType,item.sheet_id,item.sheet_type,
                            0,
                            "8", "man_machine",item.exam_time.toLong()*60,
                            item.date_start.toLong()*60,item.date_end.toLong()*60,item.current_time.toLong()*60
                        ).navigation()
                    }
                }, {
                    // The failure path closes the wait dialog just as the success path does.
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
