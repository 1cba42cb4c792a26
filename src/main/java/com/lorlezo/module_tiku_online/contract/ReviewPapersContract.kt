/*
 * The presenter fetches the handed-in papers by app id and type, and the view lists them as
 * MachineReviewBean items.
 */
package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.MachineReviewBean

/** The man-machine papers handed in, to review. */
interface ReviewPapersContract {
    interface View : IBaseView {
        fun showPapers(list: MutableList<MachineReviewBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getPapersList(appId: String, appType: String)
    }
}
