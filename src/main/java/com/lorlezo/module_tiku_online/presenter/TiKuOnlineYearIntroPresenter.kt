/*
 * Loads the year-intro data for one chapter and tab and passes it to the view, then, on request,
 * loads that chapter's answer-card question list. refresh reads the chapter and tab values from
 * the hosting fragment's arguments and resolves the current app and user into fields. It then
 * queries the shared TiKuLineModel on an IO thread and hands the result to the view on the main
 * thread. getQuestionList reuses those same fields, so refresh should run first; otherwise every
 * value goes out as an empty string. Each subscription is handed to addDispose.
 */
package com.lorlezo.module_tiku_online.presenter

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.TiKuOnlineYearIntroContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TiKuOnlineYearIntroPresenter : BasePresenter<TiKuOnlineYearIntroContract.View>(), TiKuOnlineYearIntroContract.Presenter{
    var user_id: String? =null
    var app_id: String? =null
    var app_type: String? =null
    var tab_type: String? =null
    var tab_key: String? =null
    var chapter_id: String? =null
    var chapter_parent_id: String? =null
    var chapter_level: String? =null
    var mainModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()

    override fun refresh() {
        // The arguments are read only when the view is a Fragment that has arguments; otherwise
        // the fields keep their earlier values, which start as null and are sent as empty strings.
        val arguments = (mView as? Fragment)?.arguments
        if (arguments != null) {
            chapter_id = arguments.getString("chapter_id", "")
            chapter_parent_id = arguments.getString("chapter_parent_id", "")
            tab_key = arguments.getString("tab_key", "")
            tab_type = arguments.getString("tab_type", "")
            chapter_level = arguments.getString("chapter_level", "")
        }
        app_type = TiKuOnLineHelper.getCurrentAppType()
        app_id = TiKuOnLineHelper.getCurrentAppId()
        // The user id is looked up with the app id after it has passed through detailAppId, not
        // with the raw value.
        user_id = UserUtils.getUserIDByAppId(app_id.detailAppId())
        mView.showWaitDialog("")
        val disposable = mainModel.getYearIntroData(app_id ?: "",
                app_type ?: "",
                tab_key?: "",
                user_id ?: "",
                chapter_id ?: "",
                chapter_parent_id ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The review is shown only when a score came back, but showData and hideDialog
                    // run in both cases.
                    if (!StringUtils.isEmpty(it.score)){
                        mView.showReview(it.score,it.answer)
                    }
                    mView.showData(it)
                    mView.hideDialog()
                }, {
                    // A failure here only prints the stack trace and closes the dialog, so the
                    // user sees no message.
                    it.printStackTrace()
                    mView.hideDialog()
                })
        addDispose(disposable)
    }

    override fun getQuestionList() {
        mView.showWaitDialog("加载中")
        // The school id is chosen by tab_key, so an empty tab_key looks up the school with an
        // empty key.
        val disposable = mainModel.getHomeAnswerCardData(chapter_id?:"",
                tab_key?:"",
                app_id?:"",
                app_type?:"",
                user_id?:"",
                "",
                "",
                "",
                chapter_level?:"",
                TiKuOnLineHelper.getSelectSchoolID(tab_key?:""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    mView.onGetQuestionList(it)
                }, {
                    mView.hideDialog()
                    // WebManager.setThrowable turns the error into the text shown in the toast.
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }
}
