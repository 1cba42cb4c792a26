package com.lorlezo.module_course;

import android.os.Environment;

import com.lorlezo.aliyunplayer.videoChace.M3u8Server;
import com.lorlezo.lib_model.util.AppTypeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A downloaded lesson's playlist is served by M3u8Server on 127.0.0.1:30045; a missing one, or a file outside the
 * download folder, is not. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePlayServerTest {

    @Test
    public void downloadedPlaylistIsServedLocally() throws Exception {
        // Marks external storage as mounted before the download path is asked for.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(AppTypeUtil.INSTANCE.getVideoDownLoadPath(), "42");
        dir.mkdirs();
        // Lands in the system temp folder, outside the download folder, and is requested at the
        // end.
        File other = File.createTempFile("private", ".txt");     // a file elsewhere
        File m3u8 = new File(dir, "42.m3u8");
        try (FileOutputStream out = new FileOutputStream(m3u8)) {
            out.write("#EXTM3U\n#EXTINF:10,\n0.ts\n".getBytes("UTF-8"));
        }
        M3u8Server.execute("42");
        try {
            HttpURLConnection ok = (HttpURLConnection) new URL(String.format("http://127.0.0.1:%d/%s", 30045, m3u8.getAbsolutePath())).openConnection();
            assertEquals(200, ok.getResponseCode());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ok.getInputStream()) {
                byte[] buf = new byte[256];
                // Reading stops once read returns 0 or -1.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            assertEquals("#EXTM3U\n#EXTINF:10,\n0.ts\n", body.toString("UTF-8"));
            // 7.m3u8 sits in the lesson folder but was never written.
            HttpURLConnection missing = (HttpURLConnection) new URL(String.format("http://127.0.0.1:%d/%s", 30045, dir.getAbsolutePath() + "/7.m3u8")).openConnection();
            assertEquals(404, missing.getResponseCode());
            HttpURLConnection outside = (HttpURLConnection) new URL(String.format("http://127.0.0.1:%d/%s", 30045, other.getAbsolutePath())).openConnection();
            assertEquals(404, outside.getResponseCode());
        } finally {
            // The server is stopped here even when an assertion above fails.
            M3u8Server.finish();
        }
        assertFalse(M3u8Server.isRunning());
    }
}
