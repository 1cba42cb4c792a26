/*
 * Links a tabbed view with its presenter. setConfigData receives an optional Bundle, and the view
 * takes a list of tab strings and a list of Fragments through setTabData. The view also exposes
 * its Intent, which may be null.
 */
package com.lorlezo.module_tiku_online.contract

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import java.util.ArrayList

interface NoteContract {
    interface View : IBaseView {
        fun setTabData(tabList: ArrayList<String>,fragmentList:ArrayList<Fragment>)
        fun getIntent(): Intent?
    }

    interface Presenter : IPresenter<View> {
        fun setConfigData(bundle: Bundle?)

    }
}
