/*
 * Android service that owns the question bank download tasks and stops them when the network drops
 * or the service is destroyed. Clients in the same process bind to it and get the service object
 * through LocalBinder. It registers with EventBus in onCreate and unregisters in onDestroy; a
 * string event is handled on the main thread.
 */
package com.lorlezo.lib_model.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Service holding question bank downloads; stops them all when the network is lost.
 */
class TiKuDownloadService : Service() {
    private val mBinder = LocalBinder()
    private val TAG = "huanghai"
    /**
     * Returns the service instance itself, so bound clients call its methods directly.
     */
    inner class LocalBinder : Binder() {
        fun getService() = this@TiKuDownloadService
    }

    /**
     * Keyed by string; stopAll calls pauseDownload on every task, then empties the map.
     */
    private val downloadTaskHashMap = hashMapOf<String, TiKuDownTask>()
    override fun onBind(intent: Intent): IBinder {
        LogUtils.d(TAG, "题库下载服务绑定")
        return mBinder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.d(TAG, "题库下载服务启动")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.d(TAG, "题库下载服务创建")
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(code: String) {
        // Only the exact "NETWORK_DISCONNECTED" string acts; any other string is ignored.
        when (code) {
            "NETWORK_DISCONNECTED" -> {
                ToastUtils.showShort("网络连接异常，请稍后重试")
                stopAll()
            }
        }
    }

    override fun onDestroy() {
        LogUtils.d(TAG, "题库下载服务销毁")
        // Tasks are stopped before EventBus is unregistered and the service is torn down.
        stopAll()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun stopAll(){
        downloadTaskHashMap.entries.forEach {
            it.value.pauseDownload()
        }
        downloadTaskHashMap.clear()
    }
}
