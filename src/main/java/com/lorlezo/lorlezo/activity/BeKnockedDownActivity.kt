/*
 * Fills the message text from the intent's message extra, or empty text when it is absent, and
 * wires two buttons. One navigates by ARouter path to the login screen. The other calls the
 * application's exitAllActivity. Both then finish this screen.
 */
package com.lorlezo.lorlezo.activity

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.arouter.ARouterApp
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.activity.BaseActivity
import com.lorlezo.lorlezo.R
import com.lorlezo.lorlezo.databinding.ActivityBeKnockedDownBinding

/**
 * Shown when the account was signed in elsewhere (push type "1"): the server's message, then sign
 * in again or leave the app.
 */
@Route(path = ARouterApp.BeKnockedDownActivity)
class BeKnockedDownActivity : BaseActivity() {

    override fun initLayout(): Int = R.layout.activity_be_knocked_down

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds to the first child of the content frame, which must be the root inflated from
        // initLayout for the binding's view ids to resolve.
        val binding = ActivityBeKnockedDownBinding.bind(findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        binding.tvMessage.text = intent.getStringExtra("message") ?: ""
        binding.btnReLogin.setOnClickListener {
            ARouter.getInstance().build("/lib_model/LoginActivity").navigation()
            finish()
        }
        binding.btnNegative.setOnClickListener {
            // When getInstance returns null, the call is skipped and only this activity finishes.
            BaseApplication.getInstance()?.exitAllActivity()
            finish()
        }
    }
}
