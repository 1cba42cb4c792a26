// Stand-in for Tencent MMKV (native, libmmkv.so): a persistent key-value store kept in one
// SharedPreferences file per id ("mmkv_<id>"), so values survive new instances and restarts.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import com.blankj.utilcode.util.Utils;

public class MMKV {
    private static Context appContext;
    private final SharedPreferences prefs;

    private MMKV(String id) {
        Context c = appContext != null ? appContext : Utils.getApp();
        prefs = c.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE);
    }

    /** Optional: without it the store opens through the app context that utilcode finds. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() { return new MMKV("mmkv.default"); }

    public static MMKV mmkvWithID(String id) { return new MMKV(id); }

    public boolean encode(String key, String value) { prefs.edit().putString(key, value).apply(); return true; }

    public boolean encode(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); return true; }

    public boolean encode(String key, int value) { prefs.edit().putInt(key, value).apply(); return true; }

    public String decodeString(String key) { return prefs.getString(key, null); }

    public String decodeString(String key, String defaultValue) { return prefs.getString(key, defaultValue); }

    public boolean decodeBool(String key, boolean defaultValue) { return prefs.getBoolean(key, defaultValue); }

    public int decodeInt(String key, int defaultValue) { return prefs.getInt(key, defaultValue); }

    public String getString(String key, String defaultValue) { return prefs.getString(key, defaultValue); }

    public int getInt(String key, int defaultValue) { return prefs.getInt(key, defaultValue); }

    public boolean getBoolean(String key, boolean defaultValue) { return prefs.getBoolean(key, defaultValue); }

    public MMKV remove(String key) { removeValueForKey(key); return this; }

    public void removeValueForKey(String key) { prefs.edit().remove(key).apply(); }

    public void clearAll() { prefs.edit().clear().apply(); }
}
