package com.lorlezo.lorlezo;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The app's android.app.Application: Tinker's shell, which loads any hot-fix patch and then hands
 * every lifecycle call to MyApplication.
 */
public class TinkerApp extends TinkerApplication {
    public TinkerApp() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.lorlezo.lorlezo.MyApplication");
    }
}
