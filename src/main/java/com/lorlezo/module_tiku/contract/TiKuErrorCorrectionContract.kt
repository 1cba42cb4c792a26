/*
 * Declares a form contract in which addErrorCorrection takes no parameters and instead pulls the
 * launch Intent and the three text fields from the View.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface TiKuErrorCorrectionContract {
    interface View :IBaseView{
        fun getIntent(): Intent
        fun getContentTitle(): String
        fun getContentExplain(): String
        fun getContentOther(): String
    }
    interface Presenter : IPresenter<View>{
        fun addErrorCorrection()
    }
}
