// Stand-in for XHttp2's XHttp: the shared HTTP client (OkHttp) and the download request.
package com.xuexiang.xhttp2;

import com.xuexiang.xhttp2.request.DownloadRequest;
import javax.net.ssl.HostnameVerifier;
import okhttp3.OkHttpClient;

public class XHttp {
    private static final XHttp INSTANCE = new XHttp();
    private OkHttpClient client = new OkHttpClient();

    public static XHttp getInstance() { return INSTANCE; }

    public XHttp setHostnameVerifier(HostnameVerifier verifier) {
        client = client.newBuilder().hostnameVerifier(verifier).build();
        return this;
    }

    public OkHttpClient getOkHttpClient() { return client; }

    /** url: absolute, or a path joined to XHttpSDK's base URL. */
    public static DownloadRequest downLoad(String url) { return new DownloadRequest(url); }
}
