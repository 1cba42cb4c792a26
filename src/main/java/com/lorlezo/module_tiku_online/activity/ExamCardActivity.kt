package com.lorlezo.module_tiku_online.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.ExamCardFragment

/**
 * Hosts ExamCardFragment; the route's extras become the fragment's arguments.
 */
class ExamCardActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = ExamCardFragment().apply { arguments = this@ExamCardActivity.intent.extras }
}
