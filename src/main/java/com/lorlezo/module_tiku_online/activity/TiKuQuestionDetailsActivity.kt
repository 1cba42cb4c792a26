/*
 * Hosts the question-detail fragment, calls setHideDefaultayout after creation, and exposes the
 * settings view so code outside the activity can reach it.
 */
package com.lorlezo.module_tiku_online.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.fragment.detail.TiKuDetailFragment

/**
 * Suppresses Android lint's check for activity classes not declared in the manifest.
 */
@SuppressLint("Registered")
class TiKuQuestionDetailsActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        return TiKuDetailFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }

    /**
     * The settings entry of the question title bar, which the first-use guide highlights.
     */
    val rightIconLayout: View
        get() = findViewById(R.id.tv_setting)


}
