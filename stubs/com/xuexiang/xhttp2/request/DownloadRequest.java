// Stand-in for XHttp2's DownloadRequest: a real HTTP GET saved to savePath/saveName on a worker
// thread; the callback hears start, progress, the saved path or the error on the main thread.
package com.xuexiang.xhttp2.request;

import android.os.Handler;
import android.os.Looper;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.XHttpSDK;
import com.xuexiang.xhttp2.callback.DownloadProgressCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {
    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String savePath, saveName;

    public DownloadRequest(String url) { this.url = url; }

    public DownloadRequest params(Map<String, ?> p) { params.putAll(p); return this; }

    public DownloadRequest savePath(String path) { savePath = path; return this; }

    public DownloadRequest saveName(String name) { saveName = name; return this; }

    private HttpUrl httpUrl() {
        HttpUrl u = HttpUrl.parse(url);
        if (u == null) {
            String base = XHttpSDK.getBaseUrl();
            u = HttpUrl.get(base.endsWith("/") ? base : base + "/").resolve(url.startsWith("/") ? url.substring(1) : url);
        }
        HttpUrl.Builder b = u.newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) b.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        return b.build();
    }

    public <T> void execute(DownloadProgressCallBack<T> cb) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(cb::onStart);
        new Thread(() -> {
            try {
                HttpUrl u = httpUrl();
                String name = saveName != null ? saveName : u.pathSegments().get(u.pathSize() - 1);
                File file = new File(savePath, name);
                file.getParentFile().mkdirs();
                try (Response r = XHttp.getInstance().getOkHttpClient().newCall(new Request.Builder().url(u).build()).execute()) {
                    if (!r.isSuccessful()) throw new ApiException("HTTP " + r.code() + " for " + u, r.code(), null);
                    long total = r.body().contentLength(), got = 0, last = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            got += n;
                            long now = System.currentTimeMillis();
                            if (now - last >= 200) {
                                last = now;
                                final long g = got;
                                main.post(() -> cb.update(g, total, false));
                            }
                        }
                    }
                    final long size = got;
                    main.post(() -> { cb.update(size, total < 0 ? size : total, true); cb.onComplete(file.getAbsolutePath()); });
                }
            } catch (ApiException e) {
                main.post(() -> cb.onError(e));
            } catch (Exception e) {
                main.post(() -> cb.onError(new ApiException(String.valueOf(e.getMessage()), -1, e)));
            }
        }, "xhttp-download").start();
    }
}
