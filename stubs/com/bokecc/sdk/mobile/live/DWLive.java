// Stand-in for the bokecc (CC) live SDK's DWLive. No live service can be reached here, so a login
// always ends in onException, posted to the main thread.
package com.bokecc.sdk.mobile.live;

import android.os.Handler;
import android.os.Looper;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;

public class DWLive {
    private static final DWLive INSTANCE = new DWLive();
    private DWLiveLoginListener listener;
    private LoginInfo loginInfo;

    public static DWLive getInstance() { return INSTANCE; }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo loginInfo) {
        this.listener = listener;
        this.loginInfo = loginInfo;
    }

    public void startLogin(LoginInfo loginInfo, DWLiveLoginListener listener) {
        setDWLiveLoginParams(listener, loginInfo);
        startLogin();
    }

    public void startLogin() {
        final DWLiveLoginListener l = listener;
        if (l == null) return;
        final String room = loginInfo == null ? null : loginInfo.getRoomId();
        new Handler(Looper.getMainLooper()).post(() ->
                l.onException(new DWLiveException("live service not available, room " + room)));
    }
}
