package com.lorlezo.lib_comment.presenter

import com.lorlezo.lib_comment.contract.MyCommentContract
import com.lorlezo.lib_model.base.presenter.BasePresenter

/** Presenter of "my comments"; the tabs' CommentFragments load the lists. */
class MyCommentPresenter : BasePresenter<MyCommentContract.View>(), MyCommentContract.Presenter {
    override fun refresh() {
    }
}
