/*
 * Posts chat-style message notifications that open the home screen, and cancels notifications.
 * showMsgNotification makes sure the channel exists on API 26 and later and fills in a default
 * title and body. It then builds a PendingIntent to the home activity that carries the JSON
 * payload as an extra, and posts the notification under the caller's notifyId. One lazily created
 * instance is shared through getInstance, and CHANNEL_ID ties the channel to the builder.
 */
package com.lorlezo.lib_model.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.base.BaseApplication

class NotificationUtils {

    companion object {
        private var notificationUtils: NotificationUtils? = null

        /**
         * Creates the instance on first call; the second null check inside the lock means two
         * threads that both pass the first check still create only one.
         */
        fun getInstance(): NotificationUtils? {
            if (notificationUtils == null) {
                synchronized(NotificationUtils::class.java) {
                    if (notificationUtils == null) {
                        notificationUtils = NotificationUtils()
                    }
                }
            }
            return notificationUtils
        }
    }

    /**
     * Must match the id given to NotificationChannel below, because on API 26 and later a
     * notification on an unregistered channel is not shown.
     */
    internal val CHANNEL_ID = "LJY_HB_MESSAGES_CHANNEL"
    /**
     * Groups posted notifications together and is also reused as the channel description.
     */
    internal val GROUP_KEY_MESSAGES = "ljy_message"
    fun showMsgNotification(
        name: String?, content: String?, jsonStr: String,
        notifyId: Int
    ) {
        // Runs on every message; Android accepts repeated creation of a channel with the same id.
        createNotificationChannel(BaseApplication.context())//创建渠道
        val contentTitle = if (name.isNullOrEmpty()) AppUtils.getAppName() else name
        // Fallback body text when content is null or empty; the title likewise falls back to the
        // app name.
        val contentBoby = if (content.isNullOrEmpty()) "你收到一条新消息" else content
        // notifyId is both the notification id and the PendingIntent request code, so
        // notifications with different ids keep separate tap targets.
        createNotificationManagerCompat(
            BaseApplication.context(), toHomeActivity(
                16, notifyId, jsonStr
            ), contentTitle, contentBoby, notifyId
        )
    }

    private fun createNotificationManagerCompat(
        context: Context, resultPendingIntent: PendingIntent?,
        title: String, body: String, notificationId: Int
    ) {
        val mBuilder =
            createNotificationBuilder(context, null, null, resultPendingIntent)
        mBuilder.setContentTitle(title)
        mBuilder.setContentText(body)
        val mNotificationManager = NotificationManagerCompat.from(context)
        mNotificationManager.notify(notificationId, mBuilder.build())
    }

    private fun toHomeActivity(flags: Int, notifyId: Int, jsonStr: String): PendingIntent {
        // completion resolves the route to its activity class so an explicit Intent can be built
        // for a PendingIntent instead of navigating immediately.
        val postcard = ARouter.getInstance().build("/app/HomePageActivity")
        LogisticsCenter.completion(postcard)
        val destination = postcard.destination
        val intent = Intent(BaseApplication.context(), destination)
        intent.putExtra("jpush_json_str", jsonStr)
        intent.flags = 335544320
        // With FLAG_UPDATE_CURRENT, a second message under the same notifyId replaces the
        // jpush_json_str extra in the existing PendingIntent, so tapping either one delivers the
        // latest JSON.
        return PendingIntent.getActivity(
            BaseApplication.context(),
            notifyId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun createNotificationBuilder(
        context: Context,
        soundUri: Uri?,
        vibrationPattern: LongArray?,
        resultPendingIntent: PendingIntent?
    ): NotificationCompat.Builder {
        // The launcher bitmap is decoded again for every notification built.
        val LargeBitmap = BitmapFactory.decodeResource(
            context.resources, R.mipmap.icon_launcher
        )
        val notification: NotificationCompat.Builder
        // Auto-cancel removes the notification once it is tapped, and private visibility hides its
        // content on the lock screen.
        notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.icon_launcher)
            .setLargeIcon(LargeBitmap)
            .setAutoCancel(true)
            .setGroup(GROUP_KEY_MESSAGES)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setOngoing(false)
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
        // A null intent leaves the notification with no tap action; the message path here always
        // supplies one.
        if (resultPendingIntent != null) {
            notification.setContentIntent(resultPendingIntent)
        }
        return notification
    }

    private fun createNotificationChannel(context: Context) {
        // Notification channels exist only from API 26 (Android O); older versions skip this and
        // post without one.
        if (Build.VERSION.SDK_INT >= 26) {
            val name = "" + Constants.MEDIA_DIR_NAME + " Channel"
            val description = GROUP_KEY_MESSAGES
            val importance: Int = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, name, importance)
            channel.description = description
            val notificationManager =
                context.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }
    fun cancelBeKnockedDownNotification() {
        // Removes whatever notification this app posted under this fixed id, and nothing else.
        getNotificationManager().cancel(-838961062)
    }
    /**
     * Clears every notification the app has posted, including ones not created by this class.
     */
    fun cancelAllNotification() {
        getNotificationManager().cancelAll()
    }
    private fun getNotificationManager(): NotificationManagerCompat {
        return NotificationManagerCompat.from(Utils.getApp())
    }
}
