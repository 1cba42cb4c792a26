// Stand-in for the Aliyun player SDK's AliPlayerFactory. The player it makes decodes nothing: it
// keeps source, state, position and speed, and calls its listeners on the main thread (prepared,
// a position every second while started, completion when the position reaches the duration).
// Preparing reads the source's length as a player does before decoding: an HLS playlist's segment
// durations, an MP3's size over its first frame's bit rate (a URL or a local file); a source it
// can't read ends in the error state. A VidSts has no length here (that needs Aliyun's VOD
// service): it plays on without completing.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

public class AliPlayerFactory {
    /**
     * The context is ignored here, while the SDK's factory needs it to set up its native player.
     */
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
            final Object s = source;
            if (s == null) return;
            if (onLoading != null) onLoading.onLoadingBegin();
            new Thread(() -> {
                final long length = length(s);
                main.post(() -> {
                    if (source != s) return;
                    // This stub never calls onLoadingProgress between begin and end, while the SDK
                    // reports loading percent and network speed through it.
                    if (onLoading != null) onLoading.onLoadingEnd();
                    if (length < 0) { setState(error); return; }
                    mediaInfo.setDuration((int) length);
                    setState(prepared);
                    if (onPrepared != null) onPrepared.onPrepared();
                    if (autoPlay) { report(InfoCode.AutoPlayStart, 0); start(); }
                });
            }, "AliPlayer-prepare").start();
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
            position += (long) (1000 * speed);
            if (getDuration() > 0) position = Math.min(position, getDuration());
            report(InfoCode.CurrentPosition, position);
            if (getDuration() > 0 && position >= getDuration()) {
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

        /**
         * The seek lands at once here and reports the new position at once, while the SDK seeks
         * asynchronously in its decoder.
         */
        @Override public void seekTo(long pos) {
            position = Math.max(0, getDuration() > 0 ? Math.min(pos, getDuration()) : pos);
            report(InfoCode.CurrentPosition, position);
        }

        @Override public long getDuration() { return mediaInfo.getDuration(); }

        @Override public float getSpeed() { return speed; }

        @Override public void setSpeed(float speed) { this.speed = speed; }

        @Override public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

        /**
         * The surface is ignored, so nothing is drawn; the SDK renders the video into it.
         */
        @Override public void setSurface(Surface surface) { }

        /** The source's length in ms: 0 when unknown here (VidSts), -1 when it can't be read. */
        private static long length(Object source) {
            if (!(source instanceof UrlSource)) return 0;
            String uri = ((UrlSource) source).getUri();
            if (uri == null || uri.isEmpty()) return -1;
            try {
                long size;
                InputStream in;
                if (uri.startsWith("http://") || uri.startsWith("https://")) {
                    HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
                    if (c.getResponseCode() != 200) return -1;
                    size = c.getContentLengthLong();
                    in = c.getInputStream();
                } else {
                    File f = new File(uri.startsWith("file://") ? uri.substring(7) : uri);
                    size = f.length();
                    in = new FileInputStream(f);
                }
                try {
                    byte[] head = new byte[10];
                    int n = read(in, head);
                    if (n >= 7 && new String(head, 0, 7, StandardCharsets.US_ASCII).equals("#EXTM3U")) {
                        return playlistLength(in);
                    }
                    return mp3Length(in, head, n, size);
                } finally {
                    in.close();
                }
            } catch (IOException | RuntimeException e) {
                return -1;
            }
        }

        private static int read(InputStream in, byte[] b) throws IOException {
            int n = 0;
            for (int r; n < b.length && (r = in.read(b, n, b.length - n)) > 0; ) n += r;
            return n;
        }

        /** The sum of the playlist's #EXTINF durations. */
        private static long playlistLength(InputStream in) throws IOException {
            StringBuilder text = new StringBuilder();
            byte[] buf = new byte[8192];
            for (int r; (r = in.read(buf)) > 0; ) text.append(new String(buf, 0, r, StandardCharsets.UTF_8));
            double seconds = 0;
            for (String line : text.toString().split("\n")) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
            }
            return seconds > 0 ? (long) (seconds * 1000) : -1;
        }

        private static final int[] V1_L3 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        private static final int[] V2_L3 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

        /** An MP3 (Layer III, constant bit rate): the bytes after a leading ID3v2 tag over the first frame's bit rate. */
        private static long mp3Length(InputStream in, byte[] head, int n, long size) throws IOException {
            long offset = 0;
            byte[] frame = head;
            if (n == 10 && head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
                offset = 10 + ((head[6] & 0x7F) << 21 | (head[7] & 0x7F) << 14 | (head[8] & 0x7F) << 7 | (head[9] & 0x7F));
                long skip = offset - 10;
                while (skip > 0) {
                    long k = in.skip(skip);
                    if (k <= 0) return -1;
                    skip -= k;
                }
                frame = new byte[4];
                if (read(in, frame) < 4) return -1;
            } else if (n < 4) {
                return -1;
            }
            int b1 = frame[1] & 0xFF, b2 = frame[2] & 0xFF;
            if ((frame[0] & 0xFF) != 0xFF || (b1 & 0xE0) != 0xE0 || (b1 & 0x06) != 0x02) return -1;
            int version = (b1 >> 3) & 3, index = b2 >> 4;
            if (version == 1 || index == 0 || index == 15) return -1;
            int kbps = (version == 3 ? V1_L3 : V2_L3)[index];
            // Bytes times 8 over kilobits per second gives milliseconds: 4,000,000 bytes after the
            // tag at 128 kbps give 32,000,000 / 128 = 250,000 ms. The SDK takes the length from
            // the decoded stream instead.
            return size > offset ? (size - offset) * 8 / kbps : -1;
        }

        @Override public MediaInfo getMediaInfo() { return state >= prepared && state != error ? mediaInfo : null; }

        /**
         * Cache settings are dropped here, while the SDK uses them to cache played media on disk.
         */
        @Override public void setCacheConfig(CacheConfig config) { }

        @Override public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }

        @Override public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }

        @Override public void setOnInfoListener(OnInfoListener l) { onInfo = l; }

        @Override public void setOnStateChangedListener(OnStateChangedListener l) { onState = l; }

        @Override public void setOnLoadingStatusListener(OnLoadingStatusListener l) { onLoading = l; }
    }
}
