package com.lorlezo.module_tiku_online.contract

import com.lorlezo.module_tiku_online.contract.detail.ITiKuDetailBasePresenter
import com.lorlezo.module_tiku_online.contract.detail.ITiKuDetailBaseView

interface TiKuDetailZhuguanContract {
    /**
     * Adds the top video and the ignore tip to the shared question detail view.
     */
    interface View : ITiKuDetailBaseView {
        fun showTopVideoLayout(mediaImg: String)
        fun hideTopVideoLayout()
        fun showIgnoreTipsLayout()
    }

    interface Presenter : ITiKuDetailBasePresenter<View>
}
