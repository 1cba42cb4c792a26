package com.lorlezo.module_tiku_online.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.ExamReviewFragment

/**
 * Hosts ExamReviewFragment; the route's extras become the fragment's arguments.
 */
class ExamReviewActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = ExamReviewFragment().apply { arguments = this@ExamReviewActivity.intent.extras }
}
