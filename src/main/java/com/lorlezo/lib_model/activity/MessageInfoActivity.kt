/*
 * Shows one message in MessageInfoFragment, built from three string extras of the starting intent.
 */
package com.lorlezo.lib_model.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.fragment.MessageInfoFragment

/**
 * Hosts MessageInfoFragment for the message_id, app_id and app_type extras.
 */
class MessageInfoActivity : BaseFragmentActivity() {

    /**
     * getStringExtra returns null for a missing extra, so any of the three arguments may be null.
     */
    override fun initFragment(): Fragment = MessageInfoFragment.getInstance(
        intent.getStringExtra("message_id"), intent.getStringExtra("app_id"), intent.getStringExtra("app_type")
    )
}
