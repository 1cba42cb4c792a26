/*
 * Requests rank data for the view's current exam id and passes the data part of each response to
 * the view. The user-rank methods differ only in the college and postgraduate ids they send. A
 * college-only query sends the user's college id with "" for postgraduate, and the reverse for a
 * postgraduate-only query. getAllRank opens a wait dialog and requests the full ranking with "0"
 * for both ids. Failures show a toast.
 */
package com.lorlezo.module_find.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_find.contract.RankContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RankPresenter : BasePresenter<RankContract.View>(), RankContract.Presenter {

    private var mainModel: TiKuLineModel = AllModelSingleton.iiKuLineModel

    override fun refresh() {
    }

    override fun getUserRank(colleageID: String, postGraduateID: String) {
        // The exam id is read from the view at call time, so it follows the view's current exam
        // selection.
        val disposable = mainModel.getUserRank(mView.getCurrentExamID(), colleageID, postGraduateID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.setUserRank(it.data)
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        this.addDispose(disposable)
    }

    override fun getUserCollegesRank() {
        // Sends the stored college id with an empty postgraduate id, so only the college ranking
        // is requested.
        val disposable = mainModel.getUserRank(mView.getCurrentExamID(), UserUtils.getUserCollegesId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.setUserRank(it.data)
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        this.addDispose(disposable)
    }

    override fun getUserPostgraduateRank() {
        // The mirror of getUserCollegesRank: an empty college id and the stored postgraduate id.
        val disposable = mainModel.getUserRank(mView.getCurrentExamID(), "", UserUtils.getUserPostgraduateId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.setUserRank(it.data)
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        this.addDispose(disposable)
    }

    /**
     * The view receives only the a1 part of the response. On failure the dialog is closed and the
     * error is shown as a toast.
     */
    private fun getRank(colleageID: String, postGraduateID: String) {
        val disposable = mainModel.getRank(mView.getCurrentExamID(), colleageID, postGraduateID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.setRankData(it.data.a1)
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        this.addDispose(disposable)
    }

    override fun getAllRank() {
        // getAllRank opens this dialog, and getRank's error path closes it.
        mView.showWaitDialog("加载中")
        getRank("0", "0")
    }
}
