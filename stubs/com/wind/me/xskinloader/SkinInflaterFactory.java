// Stand-in for XSkinLoader's SkinInflaterFactory. With no skin packages to switch to, no views need
// tracking, so no inflater factory is installed (AppCompat keeps its own); it only hands the
// context to SkinManager for getColor/getDrawable.
package com.wind.me.xskinloader;

import android.app.Activity;
import android.view.LayoutInflater;

public class SkinInflaterFactory {
    public static void setFactory(Activity activity) { SkinManager.get().attach(activity); }
    public static void setFactory(LayoutInflater inflater) { SkinManager.get().attach(inflater.getContext()); }
}
