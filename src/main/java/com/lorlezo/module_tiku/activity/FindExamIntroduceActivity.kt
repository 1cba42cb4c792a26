package com.lorlezo.module_tiku.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku.fragment.mockao_exam.FindExamIntroduceFragment

/**
 * Hosts FindExamIntroduceFragment; the intent's extras become its arguments.
 */
class FindExamIntroduceActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = FindExamIntroduceFragment()
}
