// Stand-in for JPush's JPushMessageReceiver: the push callbacks an app overrides. No push service
// runs here; a push delivered on this machine is the cn.jpush.android.intent.RECEIVE_MESSAGE
// broadcast (which the app's manifest registers this receiver for) carrying the message in
// EXTRA_MESSAGE (a NotificationMessage or a CustomMessage) and, for a notification, what happened to
// it in EXTRA_EVENT (EVENT_ARRIVED, EVENT_OPENED or EVENT_DISMISSED). onReceive hands it to the
// matching callback; every callback defaults to doing nothing.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EVENT = "cn.jpush.android.EVENT";
    public static final String EVENT_ARRIVED = "arrived", EVENT_OPENED = "opened", EVENT_DISMISSED = "dismissed";

    @Override public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof CustomMessage) {
            onMessage(context, (CustomMessage) message);
        } else if (message instanceof NotificationMessage) {
            NotificationMessage n = (NotificationMessage) message;
            String event = intent.getStringExtra(EXTRA_EVENT);
            if (EVENT_OPENED.equals(event)) onNotifyMessageOpened(context, n);
            else if (EVENT_DISMISSED.equals(event)) onNotifyMessageDismiss(context, n);
            else onNotifyMessageArrived(context, n);
        }
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) { }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) { }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) { }

    public void onMultiActionClicked(Context context, Intent intent) { }

    public void onRegister(Context context, String registrationId) { }

    public void onMessage(Context context, CustomMessage message) { }

    public void onConnected(Context context, boolean connected) { }

    public void onCommandResult(Context context, CmdMessage message) { }

    public void onTagOperatorResult(Context context, JPushMessage message) { }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) { }

    public void onAliasOperatorResult(Context context, JPushMessage message) { }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) { }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) { }
}
