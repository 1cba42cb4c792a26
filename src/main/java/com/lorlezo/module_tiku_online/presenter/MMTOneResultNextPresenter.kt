/*
 * Loads the questions of one answer sheet by sheet id and sheet type. For each question with no
 * user answer, it looks up a locally cached answer in the greenDAO answer-cache table. When one is
 * found, it copies the answer and its right/wrong flag into the bean. Errors hide the dialog and
 * show a toast built from the throwable.
 */
package com.lorlezo.module_tiku_online.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.greendao.gen.OnlineUserAnswerCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.MMTOneResultNextContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MMTOneResultNextPresenter : BasePresenter<MMTOneResultNextContract.View>(), MMTOneResultNextContract.Presenter{

    override fun refresh() {
    }
    private var mainModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()

    override fun getQuestions(sheetId: String, sheetTypeId: String, appId: String, appType: String) {
        // Only the sheet id, app id, app type and sheetTypeId carry values, and the other five
        // arguments are passed as empty strings.
        val disposable = mainModel.getSheetQuestionList(sheetId,
            appId,
            appType,
            "",
            "",
            "",
            "",
            sheetTypeId,
            ""
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The dialog is hidden before the cache lookups. Because results are observed on the
            // main thread, the database queries in the loop also run there.
            mView.hideDialog()
            it.list.forEach { bean->
                // Unanswered questions take the answer cached locally, if any
                if (checkEmpty(bean.user_answer)){
                    // All five conditions must match: question id, the tab key "sheet", the user
                    // id for the current app, the app id and the app type. These ids come from
                    // TiKuOnLineHelper through detailAppId/detailAppType, not from the appId and
                    // appType parameters.
                    val list =
                        SqLiteHelper.getTiKuOnlineDaoSession().onlineUserAnswerCacheBeanDao.queryBuilder().where(
                            OnlineUserAnswerCacheBeanDao.Properties.Question_id.eq(bean.question_id),
                            OnlineUserAnswerCacheBeanDao.Properties.Tab_key.eq("sheet"),
                            OnlineUserAnswerCacheBeanDao.Properties.User_id.eq(
                                UserUtils.getUserIDByAppId(
                                    detailAppId(
                                        TiKuOnLineHelper.getCurrentAppId()
                                    )
                                )
                            ),
                            OnlineUserAnswerCacheBeanDao.Properties.App_id.eq(
                                detailAppId(
                                    TiKuOnLineHelper.getCurrentAppId()
                                )
                            ),
                            OnlineUserAnswerCacheBeanDao.Properties.App_type.eq(
                                detailAppType(
                                    TiKuOnLineHelper.getCurrentAppType()
                                )
                            )
                        ).list()
                    // Only the first matching row is used, and it supplies both user_answer and
                    // is_right. With no match the bean is left unanswered.
                    if (list.size > 0) {
                        bean.user_answer = list[0].user_answer
                        bean.is_right = list[0].is_right
                    }
                }
            }
        },{
            // The toast text is whatever WebManager.setThrowable derives from the error.
            mView.hideDialog()
            ToastUtils.showShort(WebManager.setThrowable(it))

        })
        // Registering the disposable lets the base presenter end this request together with its
        // others.
        addDispose(disposable)
    }

}
