/*
 * Sends requests through the client that OkhttpDefault builds, with one more interceptor appended
 * that records the request and answers with a canned 200 "{}" body, so nothing reaches the
 * network. An interceptor added through newBuilder runs after the client's own, so the recorded
 * request already holds whatever OkhttpDefault's interceptors added. Each test reads the
 * parameters back from the form body or the query string. assertSigned then requires every name in
 * COMMON and recomputes the sign with BackendServer.sign, using the key that TiKuOnLineHelper
 * gives for the request's app_id.
 */
package com.lorlezo.lib_model.net;

import com.lorlezo.lib_model.help.TiKuOnLineHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** OkhttpDefault's request interceptor adds the common parameters and the sign the backend stand-in checks. */
@RunWith(RobolectricTestRunner.class)
public class OkhttpDefaultSignTest {

    /**
     * "sign" is listed with the rest, so a request the interceptor did not sign fails on this list
     * before the sign itself is compared.
     */
    private static final String[] COMMON = {"token", "secret", "user_id", "big_user_id", "app_id", "app_type",
            "time", "version", "from_device", "bundle_id", "sign"};

    /** Sends the request through OkhttpDefault and returns it as it would leave, without a network. */
    private static Request send(Request request) throws Exception {
        List<Request> seen = new ArrayList<>();
        // newBuilder keeps the existing interceptors, and addInterceptor places this one after
        // them.
        OkHttpClient client = new OkhttpDefault().getOkhttpDefault().newBuilder()
                .addInterceptor(chain -> {
                    seen.add(chain.request());
                    // It returns without chain.proceed, so the request stops here; the body is
                    // only there so execute() gets a complete response.
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                })
                .build();
        client.newCall(request).execute().close();
        // Only one call is made, so the first recorded request is the one that went out.
        return seen.get(0);
    }

    private static void assertSigned(Map<String, String> params) {
        for (String name : COMMON) assertTrue("missing " + name, params.containsKey(name));
        assertEquals("0", params.get("user_id"));
        String key = TiKuOnLineHelper.INSTANCE.getSignByAppId(params.get("app_id"));
        // The sign is recomputed from the parameters as sent, so any added, dropped or changed
        // parameter makes it differ.
        assertEquals(BackendServer.sign(params, key), params.get("sign"));
    }

    @Test
    public void postFormGetsCommonParamsAndSign() throws Exception {
        Request sent = send(new Request.Builder().url("http://127.0.0.1/tiku/classify")
                .post(new FormBody.Builder().add("list_hidden", "1").build()).build());
        FormBody body = (FormBody) sent.body();
        Map<String, String> params = new LinkedHashMap<>();
        // If a name came twice, the later value would replace the earlier one in the map.
        for (int i = 0; i < body.size(); i++) params.put(body.name(i), body.value(i));
        assertEquals("1", params.get("list_hidden"));
        assertSigned(params);
    }

    @Test
    public void getQueryGetsCommonParamsAndSign() throws Exception {
        // The existing tab=1 must still be there next to the added query parameters, as the next
        // assert checks.
        Request sent = send(new Request.Builder().url("http://127.0.0.1/tiku/get_tab?tab=1").get().build());
        HttpUrl url = sent.url();
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < url.querySize(); i++) params.put(url.queryParameterName(i), url.queryParameterValue(i));
        assertEquals("1", params.get("tab"));
        assertSigned(params);
    }
}
