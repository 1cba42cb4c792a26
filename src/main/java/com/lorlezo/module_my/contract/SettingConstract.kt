/*
 * Declares the settings screen contract. The presenter changes a remove-wrong-answers state,
 * clears the cache and question history, saves or clears a registration id, and starts sharing the
 * app. The view reports a failed change and shows a share dialog built from a ChuShiUnlockBean.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.ChuShiUnlockBean

interface SettingConstract{
    interface View :IBaseView{
        /**
         * This carries the same jumpTiku flag that was passed to changeRemoveWrongState.
         */
        fun changeFail(jumpTiku:Boolean)
        fun showShareDialog(bean:ChuShiUnlockBean)

    }
    interface Presenter :IPresenter<View>{
        fun changeRemoveWrongState(jumpTiku:Boolean)
        fun clearCache()
        fun clearAllQuestionHistory(istikuRec:Boolean)
        fun saveRegistrationId()
        fun clearRegistrationId()
        fun shareApp()
    }
}
