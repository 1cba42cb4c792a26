/*
 * Loads the exam list for one category and passes it to the view. The category id comes from the
 * fragment arguments. The request runs only when the view is an RxFragment and the id is
 * non-empty.
 */
package com.lorlezo.module_my.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.CustomExamCategoryContract
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomExamCategoryPresenter : BasePresenter<CustomExamCategoryContract.View>(),
    CustomExamCategoryContract.Presenter {
    var lineModel = AllModelSingleton.iiKuLineModel
    override fun refresh() {
        // A view that is not an RxFragment, null arguments or a missing key all give "", and the
        // check below then skips the request.
        var category_id = if(mView is RxFragment){
            (mView as RxFragment).arguments?.getString("category_id","")?:""
        }else{
            ""
        }
        if(category_id.checkNotEmpty()){
            lineModel.getIssueExamList(category_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showData(it)
                },{
                    // Errors are only printed, so the view keeps whatever it last showed.
                    it.printStackTrace()
                }).apply {
                    addDispose(this)
                }
        }

    }

}
