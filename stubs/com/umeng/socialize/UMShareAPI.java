// Stand-in for Umeng share's UMShareAPI. No share or sign-in platform can be reached here, so a
// profile request reports that it was not completed (onStart, then onError).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** The action code of a profile (user info) request. */
    public static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    /** Umeng's common SDK (UMConfigure.init) looks for this field to tell a share SDK it supports (7.1.0 on)
     * from an older one, which it would warn of in a toast. */
    static boolean isZyb;

    public static UMShareAPI get(Context context) { return INSTANCE; }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " sign-in is not available"));
    }

    /** A platform screen would hand its result back here; none is ever opened. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
}
