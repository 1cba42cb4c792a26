/*
 * Receives JPush callbacks and turns some of them into navigation to the home page activity. That
 * activity's class is looked up through ARouter and given the push extras under the jpush_json_str
 * key. Opening a notification always launches it. An arriving notification or custom message
 * launches it only when its extras JSON has type "1" and UserUtils.isOnlyLogin() is true. Tag,
 * alias and mobile number results go to TagAliasOperatorHelper before the superclass handler, and
 * a new registration id is broadcast to the rest of the app; the other callbacks only log.
 */
package com.lorlezo.lib_model.receiver

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.help.TagAliasOperatorHelper
import com.lorlezo.lib_model.util.UserUtils

import org.json.JSONObject

class PushMessageReceiver : JPushMessageReceiver() {
    private val TAG = "PushMessageReceiver"
    override fun onNotifyMessageArrived(context: Context?, notificationMessage: NotificationMessage?) {
        LogUtils.d(TAG, "onNotifyMessageArrived  $notificationMessage")
        handleReceiveNotificationMsg(context, notificationMessage?.notificationExtras)
    }

    override fun onNotifyMessageOpened(context: Context?, notificationMessage: NotificationMessage?) {
        super.onNotifyMessageOpened(context, notificationMessage)
        LogUtils.d(TAG, "onNotifyMessageOpened   $notificationMessage")
        val postcard = ARouter.getInstance().build("/app/HomePageActivity")
        // completion resolves the route, so that postcard.destination holds the activity class
        // used as the Intent's target.
        LogisticsCenter.completion(postcard)
        val destination = postcard.destination
        val intent = Intent(BaseApplication.context(), destination)
        // notificationExtras may be null, in which case the extra is stored with a null value.
        intent.putExtra("jpush_json_str", notificationMessage?.notificationExtras)
        // NEW_TASK is needed because the receiver's context is not an Activity. CLEAR_TOP brings
        // an existing home page instance forward and removes the activities above it instead of
        // stacking another copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        context?.startActivity(intent)
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        LogUtils.d(TAG, "[onMultiActionClicked]")
    }

    override fun onNotifyMessageDismiss(context: Context?, notificationMessage: NotificationMessage?) {
        LogUtils.d(TAG, "[onNotifyMessageDismiss] $notificationMessage")
    }

    override fun onRegister(context: Context, registrationId: String) {
        LogUtils.d(TAG, "[onRegister] $registrationId")
        // The registration id is sent in an app-wide broadcast under the rid extra, for whichever
        // receiver listens for this action.
        val intent = Intent("com.lanjinyin.lanjinyin.message")
        intent.putExtra("rid", registrationId)
        context.sendBroadcast(intent)
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        LogUtils.d(TAG, "onMessage   $customMessage")
        handleReceiveNotificationMsg(context, customMessage?.extra)
    }

    override fun onConnected(context: Context?, connected: Boolean) {
        LogUtils.d(TAG, "[onConnected]  $connected")
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        LogUtils.d(TAG, "[onCommandResult]  $cmdMessage")
    }

    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        LogUtils.d(TAG, "onTagOperatorResult")
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage)
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        LogUtils.d(TAG, "onCheckTagOperatorResult")
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage)
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        LogUtils.d(TAG, "onAliasOperatorResult")
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage)
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context, jPushMessage: JPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage)
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    override fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
        LogUtils.d(TAG, "[onNotificationSettingsCheck] isOn:$isOn,source:$source")
    }


    /**
     * Null extras do nothing. optString gives an empty string when type is absent, so only the
     * value "1" acts. A string that is not a JSON object makes the JSONObject constructor throw.
     */
    private fun handleReceiveNotificationMsg(context: Context?, jsonStr: String?) {
        jsonStr?.run {
            when (JSONObject(jsonStr).optString("type")) {
                "1"->{
                    if (UserUtils.isOnlyLogin()){
                        val postcard = ARouter.getInstance().build("/app/HomePageActivity")
                        LogisticsCenter.completion(postcard)
                        val destination = postcard.destination
                        val intent = Intent(BaseApplication.context(), destination)
                        intent.putExtra("jpush_json_str", jsonStr)
                        // Unlike the opened-notification path, only NEW_TASK is set here, so the
                        // home page is started without clearing the activities above an existing
                        // instance.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(intent)
                    }
                }
            }
        }
    }
}
