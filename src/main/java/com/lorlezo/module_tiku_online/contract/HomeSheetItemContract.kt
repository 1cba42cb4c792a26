/*
 * The view offers its arguments as a Bundle through getIntent, takes the bank's sheets as an
 * ArrayList in showData and has refreshSuccess to close a refresh; refreshData is the presenter's
 * only call of its own.
 */
package com.lorlezo.module_tiku_online.contract

import android.os.Bundle
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetBean
import java.util.ArrayList

/**
 * Contract of one bank's page of the sheet home (HomeSheetItemFragment / HomeSheetItemPresenter).
 */
interface HomeSheetItemContract {
    interface Presenter : com.lorlezo.lib_model.base.interfaces.IPresenter<View> {
        fun refreshData()
    }

    interface View : com.lorlezo.lib_model.base.interfaces.IBaseView {
        fun getIntent(): Bundle?
        fun refreshSuccess()
        fun showData(mList: ArrayList<TiKuQuestionSheetBean>)
    }
}
