// Stand-in for XUpdate: the shared settings (HTTP service, GET or POST, failure listener) and
// newBuild() for one update check.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

public class XUpdate {
    private static final XUpdate INSTANCE = new XUpdate();
    IUpdateHttpService httpService;
    boolean isGet = true;
    private OnUpdateFailureListener failureListener;

    public static XUpdate get() { return INSTANCE; }

    public static UpdateManager.Builder newBuild(Context context) { return new UpdateManager.Builder(context); }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) { httpService = service; return this; }

    public XUpdate isGet(boolean get) { isGet = get; return this; }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener l) { failureListener = l; return this; }

    /** Accepted for the real SDK's API; the stand-in always asks before updating, on any network. */
    public XUpdate debug(boolean debug) { return this; }

    public XUpdate isWifiOnly(boolean wifiOnly) { return this; }

    public XUpdate isAutoMode(boolean autoMode) { return this; }

    public XUpdate supportSilentInstall(boolean silent) { return this; }

    public void init(Application application) { }

    void fail(UpdateError e) {
        if (failureListener != null) failureListener.onFailure(e);
    }

    void dismissed() {
        if (failureListener != null) failureListener.onDismiss();
    }
}
