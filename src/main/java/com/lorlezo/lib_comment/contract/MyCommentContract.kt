package com.lorlezo.lib_comment.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

/** Contract for "my comments": the screen builds its tabs itself, each tab loads its own list. */
interface MyCommentContract {
    interface View : IBaseView

    interface Presenter : IPresenter<View>
}
