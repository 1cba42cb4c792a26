/*
 * Hosts a QuantitongWebFragment with a light status bar, an empty title and the default layout
 * hidden.
 */
package com.lorlezo.module_find.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.jaeger.library.StatusBarUtil
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_find.fragment.QuantitongWebFragment

class QuantitongWebActivity : BaseFragmentActivity() {
    /**
     * Created together with the activity, so initFragment returns this one instance each time it
     * is called.
     */
    var fragment: QuantitongWebFragment=QuantitongWebFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed after super.onCreate so that it acts on the window the base class has set up.
        StatusBarUtil.setLightMode(this)
        setDefaultTitle("")
        setHideDefaultayout()
    }

    override fun initFragment(): Fragment {
        return fragment
    }

}
