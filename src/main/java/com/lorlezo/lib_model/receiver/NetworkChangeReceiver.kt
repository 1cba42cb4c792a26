package com.lorlezo.lib_model.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.NetworkUtils

import org.greenrobot.eventbus.EventBus

/**
 * Listens to connectivity changes and posts "NETWORK_DISCONNECTED" when the network is lost, so
 * downloads can pause.
 */
class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!NetworkUtils.isConnected()) {
            EventBus.getDefault().post("NETWORK_DISCONNECTED")
        }
    }
}
