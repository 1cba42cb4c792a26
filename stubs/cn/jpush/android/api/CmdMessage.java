// Stand-in for JPush's CmdMessage: the result of a push service command.
package cn.jpush.android.api;

public class CmdMessage {
}
