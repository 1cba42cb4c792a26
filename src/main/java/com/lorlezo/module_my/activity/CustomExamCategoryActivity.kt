/*
 * Hosts the exam category list; it sets no title, and each call to initFragment builds a new
 * fragment instead of reusing one from a field.
 */
package com.lorlezo.module_my.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.customer.CustomExamCategoryFragment

class CustomExamCategoryActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initFragment(): Fragment {
        return CustomExamCategoryFragment()
    }
}
