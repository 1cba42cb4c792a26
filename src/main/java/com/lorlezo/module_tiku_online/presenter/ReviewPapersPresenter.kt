/*
 * Asks the model for the user's handed-in man-machine papers on an io thread and delivers them to
 * the view on the main thread.
 */
package com.lorlezo.module_tiku_online.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_tiku_online.contract.ReviewPapersContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Loads the man-machine papers handed in (/tiku/machine/review); a failure shows an empty list. */
class ReviewPapersPresenter : BasePresenter<ReviewPapersContract.View>(), ReviewPapersContract.Presenter {

    override fun getPapersList(appId: String, appType: String) {
        addDispose(AllModelSingleton.getIiKuLineModel().getMachineReview(appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The view gets a mutable copy of the result.
                    mView.showPapers(it.toMutableList())
                }, {
                    // On failure the view still gets a list, an empty one, so any earlier list is
                    // cleared. The error text from WebManager is then shown as a toast.
                    mView.showPapers(mutableListOf())
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }

    override fun refresh() {}
}
