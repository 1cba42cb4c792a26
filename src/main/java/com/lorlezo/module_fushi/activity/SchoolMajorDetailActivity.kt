package com.lorlezo.module_fushi.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_fushi.fragment.SchoolMajorDetailFragment

/** A school's majors, or one major of it; the fragment sets the title. */
class SchoolMajorDetailActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = SchoolMajorDetailFragment()
}
