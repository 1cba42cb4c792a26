/*
 * Hosts ShopServiceAgreementFragment under a fixed title with a light status bar. Unlike the web
 * activity, it keeps the default layout visible.
 */
package com.lorlezo.module_find.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.jaeger.library.StatusBarUtil
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_find.fragment.ShopServiceAgreementFragment

class ShopServiceAgreementActivity : BaseFragmentActivity() {
    /**
     * Created together with the activity, so initFragment returns this same instance.
     */
    var fragment: ShopServiceAgreementFragment=ShopServiceAgreementFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        setDefaultTitle("协议条款")
    }

    override fun initFragment(): Fragment {
        return fragment
    }

}
