package com.lorlezo.module_tiku_online.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.year.TiKuOnlineYearIntroFragment

/**
 * Hosts TiKuOnlineYearIntroFragment; the route's extras become the fragment's arguments.
 */
class TiKuOnlineYearIntroActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = TiKuOnlineYearIntroFragment().apply { arguments = this@TiKuOnlineYearIntroActivity.intent.extras }
}
