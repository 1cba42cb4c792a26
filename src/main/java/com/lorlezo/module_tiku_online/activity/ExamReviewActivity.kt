package com.lorlezo.module_tiku_online.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.ExamReviewFragment

/**
 * Hosts ExamReviewFragment; the route's extras become the fragment's arguments.
 */
class ExamReviewActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment = ExamReviewFragment().apply { arguments = this@ExamReviewActivity.intent.extras }

    // The fragment draws its own title and back, so the default bar is hidden.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
}
