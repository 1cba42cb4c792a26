// Stand-in for JPush's JPushMessage: the result of a tag, alias or mobile number operation.
package cn.jpush.android.api;

public class JPushMessage {
}
