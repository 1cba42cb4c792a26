/*
 * Hosts the message list and resets unread state when it opens: it zeroes the stored system
 * message count, cancels all notifications and posts a string event on the default EventBus. It
 * posts another string event when it finishes, for subscribers to reload unread counts.
 */
package com.lorlezo.module_my.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.util.NotificationUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.module_my.fragment.MessageFragment

import org.greenrobot.eventbus.EventBus

class MessageActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment {
        // A missing extra falls back to false, so callers that omit the flag get
        // MessageFragment.getInstance(false).
        val isSystemMessage = intent.getBooleanExtra("is_system_message", false)
        return MessageFragment.getInstance(isSystemMessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("我的消息")
        val sha = SharedPreferencesUtil.getInstance()
        sha.putValue("system_message_count", 0)
        // The safe call skips cancelling when getInstance returns null.
        NotificationUtils.getInstance()?.cancelAllNotification()
        EventBus.getDefault().post("clear_system_new_message")
    }


    override fun finish() {
        // Posted before super.finish, on every explicit finish call and not only on back presses.
        EventBus.getDefault().post("refresh_unread_message")
        super.finish()
    }

}
