// Stand-in for JPush's NotificationMessage: a notification and its extras JSON.
package cn.jpush.android.api;

public class NotificationMessage implements java.io.Serializable {
    public String notificationExtras;

    @Override public String toString() { return "NotificationMessage{extras=" + notificationExtras + "}"; }
}
