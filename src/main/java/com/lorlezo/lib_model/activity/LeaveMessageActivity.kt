/*
 * Shows the leave-message layout and switches the status bar between dark and light to match night
 * mode. On destroy it dismisses the progress dialog if one is showing.
 */
package com.lorlezo.lib_model.activity

import android.app.ProgressDialog
import android.os.Bundle
import com.jaeger.library.StatusBarUtil
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.base.activity.BaseActivity
import com.lorlezo.lib_model.util.NightModeUtil

/**
 * 留言页面
 */
class LeaveMessageActivity : BaseActivity() {

    override fun initLayout(): Int {
        return R.layout.fragment_leave_message
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBar()
        // This runs after setStatusBar, so the night-mode choice is applied last.
        if (NightModeUtil.isNightMode()) {
            StatusBarUtil.setDarkMode(this)
        } else {
            StatusBarUtil.setLightMode(this)
        }
    }

    private var progressDialog: ProgressDialog? = null

    override fun onDestroy() {
        super.onDestroy()
        closeDialog()
    }

    /**
     * Does nothing when the dialog is null or already hidden.
     */
    private fun closeDialog() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
        }
    }
}
