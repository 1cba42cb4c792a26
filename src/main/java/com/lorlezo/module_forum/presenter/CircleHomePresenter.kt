/*
 * Loads the top-level circle categories and hands them to the view as tabs, with a wait dialog
 * shown during the request. The category request is sent with an empty id, while the detail
 * presenter sends a specific category id.
 */
package com.lorlezo.module_forum.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.module_my.contract.CircleHomeContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleHomePresenter : BasePresenter<CircleHomeContract.View>(), CircleHomeContract.Presenter {
    val lineTiKuModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()

    override fun refresh() {

    }

    override fun getTab() {
        mView.showWaitDialog("")
        addDispose(
            lineTiKuModel.getCircleCategory("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Titles follow cate_list order, so tabs[i] labels cate_list[i]; an empty
                    // cate_list gives an empty array.
                    val tabs = Array(it.cate_list.size) {
                        ""
                    }
                    for (index in 0 until it.cate_list.size) {
                        tabs[index] = it.cate_list[index].title
                    }
                    mView.showTab(it.cate_list, tabs)
                    // The dialog is hidden on success and on failure alike, so it never stays open
                    // once the request ends.
                    mView.hideDialog()
                }, {
                    mView.hideDialog()
                })
        )
    }
}
