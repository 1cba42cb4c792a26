/*
 * Submits an error-correction report for one question: refresh reads the question, sheet, app and
 * tab identifiers from the view's intent into fields. addErrorCorrection sends them together with
 * three text entries from the view, then closes the screen on success. If refresh has not run
 * first, the request goes out with the field defaults.
 */
package com.lorlezo.module_tiku.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.module_tiku.contract.TiKuErrorCorrectionContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TiKuErrorCorrectionPresenter : BasePresenter<TiKuErrorCorrectionContract.View>(), TiKuErrorCorrectionContract.Presenter {

    override fun refresh() {
        // When the intent is null, questionID and sheetID keep their previous values.
        mView.getIntent()?.let {
            questionID = it.getStringExtra("question_id") ?: ""
            sheetID = it.getStringExtra("sheet_id") ?: ""
        }
        // Unlike the ids above, a missing extra here makes appId and appType null instead of "",
        // and the value that is present passes through detailAppId or detailAppType.
        appId = mView.getIntent()?.getStringExtra("app_id")?.let { detailAppId(it) }
        appType = mView.getIntent()?.getStringExtra("app_type")?.let { detailAppType(it) }
        tabKey = mView.getIntent()?.getStringExtra("tab_key") ?: ""
    }


    private var mModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    override fun addErrorCorrection() {
        mView.showWaitDialog("")
        val subscribe = mModel.addErrorCorrection(mView.getContentTitle(),
                mView.getContentExplain(),
                mView.getContentOther(), questionID, sheetID, appId,

                appType, tabKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _ ->
                    mView.hideDialog()
                    mView.finishActivity()
                }, {
                    // On failure only the dialog closes, with no message. The activity stays open,
                    // so the user can submit again.
                    mView.hideDialog()
                })
        addDispose(subscribe)
    }

    private var questionID: String = ""
    private var sheetID: String = ""
    /**
     * These start as "" but can become null after refresh, which is why the type is nullable.
     */
    private var appId: String? = ""
    private var appType: String? = ""
    private var tabKey = ""
}
