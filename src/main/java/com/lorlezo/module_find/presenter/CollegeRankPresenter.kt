/*
 * Loads rankings for the current exam, reading mView.getCurrentExamID on every request, and passes
 * them to the view. getPostgraduateRank is the entry point: it checks the stored postgraduate ID
 * first, and only when one is set does it show the school name and start two independent requests,
 * one for the user's own rank and one for the rank list. Results arrive on the main thread, each
 * subscription goes to addDispose, and errors are toasted through WebManager.setThrowable.
 */
package com.lorlezo.module_find.presenter

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_find.contract.CollegeRankContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CollegeRankPresenter : BasePresenter<CollegeRankContract.View>(), CollegeRankContract.Presenter {

    private var mainModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()

    override fun refresh() {

    }

    override fun getUserRank(colleageID: String, postGraduateID: String) {
        // The exam ID is read when the request is built, so a later change of exam in the view
        // affects only the next call.
        val disposable = mainModel.getUserRank(mView.getCurrentExamID(), colleageID, postGraduateID)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    mView.setUserRank(it.data)
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    override fun getUserPostgraduateRank() {
        // Unlike getPostgraduateRank, this sends the stored ID without checking it for empty or
        // "0", with an empty college ID.
        val poubleID = UserUtils.getUserPostgraduateId()
        val disposable = mainModel.getUserRank(mView.getCurrentExamID(), "", poubleID)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    mView.setUserRank(it.data)
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    private fun getRank(collegeID: String, postGraduateID: String) {
        val disposable = mainModel.getRank(mView.getCurrentExamID(), collegeID, postGraduateID)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    // Only the a1 part of the response reaches the view.
                    mView.setRankData(it.data.a1)
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }


    override fun getPostgraduateRank() {
        val poubleID = UserUtils.getUserPostgraduateId()
        // An empty ID and the literal "0" both count as unset; for example, a stored "0" leads to
        // showNeedEditUserInfo and no request is sent.
        if (StringUtils.isEmpty(poubleID) || poubleID == "0") {
            mView.showNeedEditUserInfo()
        } else {
            mView.showSchoolName(UserUtils.getUserPostgraduateName())
            // Both requests run concurrently with no set order; the user-rank call passes an empty
            // college ID while the list call passes "0".
            getUserRank("", poubleID)
            getRank("0", poubleID)
        }
    }

}
