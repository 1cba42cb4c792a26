/*
 * Presenter for the forum circle search screen, with an empty refresh and nothing added beyond
 * BasePresenter.
 */
package com.lorlezo.module_forum.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_my.contract.ForumSearchCircleContract

class ForumSearchCirclePresenter : ForumSearchCircleContract.Presenter, BasePresenter<ForumSearchCircleContract.View>() {

    override fun refresh() {
    }
}
