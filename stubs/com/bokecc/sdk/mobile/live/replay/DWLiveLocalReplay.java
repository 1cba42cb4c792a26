// Stand-in for the bokecc live SDK's DWLiveLocalReplay: plays a downloaded live replay from its
// folder. Starting checks that the folder is there (onInitFinished, or onException when it is
// not), posted to the main thread, and keeps only that it plays (no media is decoded).
package com.bokecc.sdk.mobile.live.replay;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import java.io.File;

public class DWLiveLocalReplay {
    private static final DWLiveLocalReplay INSTANCE = new DWLiveLocalReplay();
    private DWLiveLocalReplayListener listener;
    private String playPath;
    private boolean playing;

    public static DWLiveLocalReplay getInstance() { return INSTANCE; }

    public void setReplayParams(DWLiveLocalReplayListener listener, String playPath) {
        this.listener = listener;
        this.playPath = playPath;
        playing = false;
    }

    /** Plays the replay at the given path onto the surface. */
    public void start(Surface surface) {
        final DWLiveLocalReplayListener l = listener;
        final boolean found = playPath != null && new File(playPath).isDirectory();
        playing = found;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (found) l.onInitFinished();
            else l.onException(new DWLiveException("回放文件不存在"));
        });
    }

    public boolean isPlaying() { return playing; }

    public void stop() { playing = false; }

    public void onDestroy() {
        playing = false;
        listener = null;
        playPath = null;
    }
}
