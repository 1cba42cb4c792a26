package com.lorlezo.module_tiku_online.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.year.TiKuOnlineYearIntroFragment

/**
 * Hosts TiKuOnlineYearIntroFragment; the route's extras become the fragment's arguments. The fragment draws its
 * own title and back, so the default bar is hidden.
 */
class TiKuOnlineYearIntroActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = TiKuOnlineYearIntroFragment().apply { arguments = this@TiKuOnlineYearIntroActivity.intent.extras }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
}
