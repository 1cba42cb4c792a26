// Stand-in for XUpdate's IUpdateHttpService: how the update check and the apk download go over HTTP.
package com.xuexiang.xupdate.proxy;

import java.io.File;
import java.util.Map;

public interface IUpdateHttpService {
    interface Callback {
        void onSuccess(String result);

        void onError(Throwable error);
    }

    interface DownloadCallback {
        void onStart();

        /** progress: 0..1 */
        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable error);
    }

    void asyncGet(String url, Map<String, Object> params, Callback callback);

    void asyncPost(String url, Map<String, Object> params, Callback callback);

    void download(String url, String path, String fileName, DownloadCallback callback);
}
