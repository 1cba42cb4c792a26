/*
 * Passes a person's circle list request and per-circle actions from a view to the line model.
 * Results go back through showData or showDataIcon, and showDataIcon receives the circleId
 * together with the action type. Every call subscribes on the io scheduler and observes on the
 * main thread. Errors are ignored, except in the collection branch, which reports to the view
 * either way.
 */
package com.lorlezo.module_forum.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_forum.contract.PersonalCircleListContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PersonalCircleListPresenter : BasePresenter<PersonalCircleListContract.View>(), PersonalCircleListContract.Presenter {


    var mLineModel = AllModelSingleton.getIiKuLineModel()

    override fun personCircle(
        author_id: String,
        circle_id: String?,
        programa_key: String?,
        page: Int,
        pageSize: Int,
        lastTime: String,
        is_collect: String,
        appType: String,
        appID: String
    ) {
        // The user ID is resolved from appID each time this runs. On error nothing is shown, so
        // the view keeps whatever it already displays.
        val disposable = mLineModel.personCircle(
            author_id, circle_id, programa_key, page, pageSize, is_collect,
            appType, appID, UserUtils.getUserIDByAppId(appID)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ beanList ->
                mView.showData(beanList)
            }, { })
        addDispose(disposable)
    }

    /**
     * The type selects a model call: opposition, give-up or collection. A null type or any other
     * value does nothing.
     */
    override fun getCircleIcon(circleId: String, type: String?) {
        if (type == null) {
            return
        }
        if (type == "circle_opposition") {
            // Unlike personCircle, this branch reads the app type and app ID from the view instead
            // of taking them as parameters.
            val disposable = mLineModel.opposCircle(
                circleId, mView.getAppType(),
                mView.getAppID()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showDataIcon(circleId, type)
                }, { })
            addDispose(disposable)
        } else if (type == "circle_give_up") {
            mLineModel.diggCircle(circleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showDataIcon(circleId, type)
                }, { })
        } else if (type == "circle_collection") {
            mLineModel.collectionCircle(circleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showDataIcon(circleId, type)
                }, {
                    // The error path makes the same call as the success path, so the view gets
                    // showDataIcon for collection whether or not the request succeeded.
                    mView.showDataIcon(circleId, type)
                })
        }
    }

    /**
     * This method is not a contract override. On success it reports the fixed type circle_delete
     * through the same showDataIcon callback used by the other circle actions.
     */
    fun delCircle(circleId: String) {
        val disposable = mLineModel.deleteCircle(circleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showDataIcon(circleId, "circle_delete")
            }, { })
        addDispose(disposable)
    }

    override fun refresh() {}
}
