/*
 * Requests question-bank collection data and the exam-point list from the main model, each on the
 * io scheduler with callbacks on the main thread. Only getTikuExamPointList passes anything on:
 * the data field of its response goes to the view through setExamPointData.
 */
package com.lorlezo.module_my.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.TikuCollContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TikuCollPresenter : BasePresenter<TikuCollContract.View>()
    , TikuCollContract.Presenter {
    private var mainMode = AllModelSingleton.getMainModel()
    override fun getTikuSubjectColl() {
        mainMode.getTikuSubjectCollection()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                })
    }

    override fun getExamPointColl() {
        mainMode.getTikuExamPointCollection("","0","")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
            })
    }

    override fun getTikuExamPointList() {
        mainMode.getTikuExamPointList("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({t->
                    mView.setExamPointData(t.data)
                    }, {
                    }
                )
    }

    /**
     * refresh does nothing here, so data is loaded only through the three get methods.
     */
    override fun refresh() {

    }
}
