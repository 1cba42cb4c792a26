// Stand-in for the Aliyun player SDK's AliPlayerFactory. The player it makes decodes nothing: it
// keeps source, state, position and speed, and calls its listeners on the main thread (prepared,
// a position every second while started, completion when the position reaches the duration,
// which is 0 as no media is read).
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) { return new Player(); }

    private static class Player implements AliPlayer, Runnable {
        private final Handler main = new Handler(Looper.getMainLooper());
        private Object source;
        private int state = idle;
        private long position;
        private float speed = 1f;
        private boolean autoPlay;
        private final MediaInfo mediaInfo = new MediaInfo();
        private OnPreparedListener onPrepared;
        private OnCompletionListener onCompletion;
        private OnInfoListener onInfo;
        private OnStateChangedListener onState;
        private OnLoadingStatusListener onLoading;

        private void setState(int s) {
            state = s;
            if (onState != null) onState.onStateChanged(s);
        }

        private void report(InfoCode code, long value) {
            if (onInfo == null) return;
            InfoBean b = new InfoBean();
            b.setCode(code);
            b.setExtraValue(value);
            onInfo.onInfo(b);
        }

        private void setSource(Object s) {
            main.removeCallbacks(this);
            source = s;
            position = 0;
            setState(initalized);
        }

        @Override public void setDataSource(UrlSource s) { setSource(s); }

        @Override public void setDataSource(VidSts s) { setSource(s); }

        @Override public void prepare() {
            if (source == null) return;
            main.post(() -> {
                if (onLoading != null) { onLoading.onLoadingBegin(); onLoading.onLoadingEnd(); }
                setState(prepared);
                if (onPrepared != null) onPrepared.onPrepared();
                if (autoPlay) { report(InfoCode.AutoPlayStart, 0); start(); }
            });
        }

        @Override public void start() {
            if (state != prepared && state != paused && state != completion && state != started) return;
            if (state == completion) position = 0;
            setState(started);
            main.removeCallbacks(this);
            main.postDelayed(this, 1000);
        }

        /** One second of playback at the current speed. */
        @Override public void run() {
            if (state != started) return;
            position = Math.min(position + (long) (1000 * speed), getDuration());
            report(InfoCode.CurrentPosition, position);
            if (position >= getDuration()) {
                setState(completion);
                if (onCompletion != null) onCompletion.onCompletion();
            } else {
                main.postDelayed(this, 1000);
            }
        }

        @Override public void pause() {
            if (state != started) return;
            main.removeCallbacks(this);
            setState(paused);
        }

        @Override public void stop() {
            main.removeCallbacks(this);
            if (state != idle) setState(stopped);
        }

        @Override public void reset() {
            main.removeCallbacks(this);
            source = null;
            position = 0;
            setState(idle);
        }

        @Override public void release() {
            reset();
            onPrepared = null; onCompletion = null; onInfo = null; onState = null; onLoading = null;
        }

        @Override public void seekTo(long pos) {
            position = Math.max(0, Math.min(pos, getDuration()));
            report(InfoCode.CurrentPosition, position);
        }

        @Override public long getDuration() { return mediaInfo.getDuration(); }

        @Override public float getSpeed() { return speed; }

        @Override public void setSpeed(float speed) { this.speed = speed; }

        @Override public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

        @Override public void setSurface(Surface surface) { }

        @Override public MediaInfo getMediaInfo() { return state >= prepared && state != error ? mediaInfo : null; }

        @Override public void setCacheConfig(CacheConfig config) { }

        @Override public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }

        @Override public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }

        @Override public void setOnInfoListener(OnInfoListener l) { onInfo = l; }

        @Override public void setOnStateChangedListener(OnStateChangedListener l) { onState = l; }

        @Override public void setOnLoadingStatusListener(OnLoadingStatusListener l) { onLoading = l; }
    }
}
