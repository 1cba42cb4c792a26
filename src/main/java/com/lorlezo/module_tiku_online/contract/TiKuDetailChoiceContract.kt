/*
 * Extends the shared detail View and Presenter for choice questions, adding a top video area and a
 * way to hide the submit button; the Presenter adds no members.
 */
package com.lorlezo.module_tiku_online.contract

import com.lorlezo.module_tiku_online.contract.detail.ITiKuDetailBasePresenter
import com.lorlezo.module_tiku_online.contract.detail.ITiKuDetailBaseView

interface TiKuDetailChoiceContract {
    interface View : ITiKuDetailBaseView {
        fun showTopVideoLayout(mediaImg: String)
        fun hideTopVideoLayout()
        fun hideSubmitBtn()
    }

    interface Presenter : ITiKuDetailBasePresenter<View>
}
