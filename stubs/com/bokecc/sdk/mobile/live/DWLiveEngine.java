// Stand-in for the bokecc live SDK's DWLiveEngine: init() makes the engine that getInstance() gives.
package com.bokecc.sdk.mobile.live;

import android.content.Context;

public class DWLiveEngine {
    private static DWLiveEngine instance;

    /** null until init() has run. */
    public static DWLiveEngine getInstance() { return instance; }

    public static void init(Context context, boolean flag) { instance = new DWLiveEngine(); }
}
