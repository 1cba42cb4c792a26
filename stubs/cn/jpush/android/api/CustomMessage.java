// Stand-in for JPush's CustomMessage: an in-app message and its extra JSON.
package cn.jpush.android.api;

public class CustomMessage implements java.io.Serializable {
    public String extra;

    @Override public String toString() { return "CustomMessage{extra=" + extra + "}"; }
}
