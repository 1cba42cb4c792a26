/*
 * Supplies a new GraduateSchoolFragment for BaseFragmentActivity to host.
 */
package com.lorlezo.lib_model.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.fragment.GraduateSchoolFragment

class GraduateSchoolActivity: BaseFragmentActivity() {

    override fun initFragment(): Fragment = GraduateSchoolFragment()

}
