// Stand-in for the bokecc (CC) live SDK's DWLive. No CC live service can be reached here, so the
// login is the stand-in's own: a LoginInfo that names a room logs into that room (onLogin with a
// RoomInfo that carries it), one that names none ends in onException; both posted to the main
// thread. Playing the logged-in room onto a surface keeps only that it plays (no stream is decoded).
package com.bokecc.sdk.mobile.live;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

public class DWLive {
    private static final DWLive INSTANCE = new DWLive();
    private DWLiveLoginListener listener;
    private LoginInfo loginInfo;
    private RoomInfo roomInfo;
    private Viewer viewer;
    private boolean playing;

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
        final LoginInfo info = loginInfo;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (info == null || info.getRoomId() == null || info.getRoomId().isEmpty()) {
                l.onException(new DWLiveException("没有直播间"));
                return;
            }
            playing = false;
            roomInfo = new RoomInfo(info.getRoomId());
            viewer = new Viewer(info.getUserId(), info.getViewerName());
            l.onLogin(new TemplateInfo(), viewer, roomInfo, new PublishInfo());
        });
    }

    /** The room of the last login, null before one (or after onDestroy). */
    public RoomInfo getRoomInfo() { return roomInfo; }

    public Viewer getViewer() { return viewer; }

    /** Plays the logged-in room onto the surface. */
    public void start(Surface surface) { playing = roomInfo != null; }

    public boolean isPlaying() { return playing; }

    public void stop() { playing = false; }

    /** Leaves the room. */
    public void onDestroy() {
        playing = false;
        roomInfo = null;
        viewer = null;
    }
}
