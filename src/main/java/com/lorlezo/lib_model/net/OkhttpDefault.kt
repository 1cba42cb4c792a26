/*
 * Fills in shared parameters and signs each request this client sends. One interceptor rewrites
 * GET query strings and every other method's form body. It adds device, session and app fields,
 * supplies user ids, app id, app type and time when the caller left them out, and forces both user
 * ids to "0" for guests. It then sorts all parameters except sign, joins them as key=value with no
 * separator, appends a key and stores the MD5 as sign. The built client runs that interceptor
 * before DataEncryptInterceptorNew, caches responses on disk and asks for cached responses only
 * when the network is unavailable.
 */
package com.lorlezo.lib_model.net

import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PathUtils
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.help.DataEncryptInterceptorNew
import com.lorlezo.lib_model.help.ResponseCacheInterceptor
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.SSLSocketFacltoryClient
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.lib_model.util.UserUtils.Static
import com.lorlezo.lib_model.util.Util
import okhttp3.Cache
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import java.io.File
import java.util.TreeMap
import java.util.concurrent.TimeUnit

/**
 * All setup happens in init; the class exposes only the built client and the merge flag that the
 * interceptor reads.
 */
class OkhttpDefault {

    /**
     * Assigned once in init. The interceptors read Static and TiKuOnLineHelper at request time, so
     * login or app changes apply to later requests without rebuilding the client.
     */
    var okhttpDefault: OkHttpClient
    /**
     * Read when the instance is created, which requires BaseApplication.instance to be set or the
     * !! throws. The interceptor reads this property on each request, so reassigning it changes
     * the is_merge value sent and signed from then on.
     */
    var isMerger: String = Util.getAppKey(BaseApplication.instance!!.application, Util.APPKEYTYPE.IS_MERGER)

    init {
        val interceptor = HttpLoggingInterceptor()
        // Debug builds log headers only, so bodies stay out of the log; release builds log
        // nothing.
        interceptor.setLevel(if (AppUtils.isAppDebug()) HttpLoggingInterceptor.Level.HEADERS else HttpLoggingInterceptor.Level.NONE)
        // Any method other than GET takes the form-body branch, and that branch sends the rebuilt
        // request with post(), so it always leaves as POST.
        val mInterceptor = Interceptor { chain ->
            val original = chain.request()
            // Caller values already in the URL are read first, so only the missing fields get
            // defaults below.
            if (original.method() == "GET") {
                var userId = original.url().queryParameter("user_id")
                val time = original.url().queryParameter("time")
                val big_user_id = original.url().queryParameter("big_user_id")
                var app_id = original.url().queryParameter("app_id")
                val app_type = original.url().queryParameter("app_type")
                val sign = original.url().queryParameter("sign")

                val treeMap = TreeMap<String, String>()

                // Shared fields are appended, not set. If the caller already put one of these
                // names in the URL, it is sent twice, and the TreeMap below keeps only the later
                // value for signing.
                val u = original.url().newBuilder()
                    .addQueryParameter("from_device", "1")
                    .addQueryParameter("idfa", UUID10Utils.getIpAddress())
                    .addQueryParameter("secret", Static.getSecret())
                    .addQueryParameter("token", Static.getToken())
                    .addQueryParameter("version", AppUtils.getAppVersionCode().toString())
                    .addQueryParameter(
                        "moblieinfo",
                        Build.MODEL + ":" + Build.BRAND
                    )
                    .addQueryParameter("is_merge", isMerger)
                    .addQueryParameter("bundle_id", Util.getBundleId())

                // Each later step rebuilds realUrl from the same builder u, so the final realUrl
                // carries every parameter added so far.
                var realUrl = u.build()
                if (big_user_id.isNullOrEmpty()) {
                    realUrl = u.addQueryParameter(
                        "big_user_id",
                        Static.bigUserID
                    ).build()
                }
                if (app_type.isNullOrEmpty()) {
                    realUrl = u.addQueryParameter(
                        "app_type",
                        TiKuOnLineHelper.getCurrentAppType()
                    ).build()
                }
                // Filling app_id here also feeds the user_id lookup and the choice of signing key,
                // which both depend on the app id.
                if (app_id.isNullOrEmpty()) {
                    app_id = TiKuOnLineHelper.getCurrentAppId()
                    realUrl = u.addQueryParameter("app_id", app_id).build()
                }
                // For example, a URL with app_id=7 and no user_id gets
                // Static.getUserIDByAppId("7").
                if (TextUtils.isEmpty(userId)) {
                    realUrl = u.addQueryParameter(
                        "user_id",
                        Static.getUserIDByAppId(if (app_id.isNullOrEmpty()) "" else app_id!!)
                    ).build()
                }
                // GET requests without time get the fixed value 1, whereas the form branch uses
                // the current epoch seconds.
                if (time.isNullOrEmpty()) {
                    realUrl = u.addQueryParameter("time", 1.toString()).build()
                }
                // Guests send zero for both user ids
                if (!Static.isOnlyLogin()) {
                    // setQueryParameter drops all earlier values of these names, including ones
                    // the caller supplied, so exactly one zero is left for each.
                    realUrl = u.setQueryParameter(
                        "user_id",
                        "0"
                    ).setQueryParameter(
                        "big_user_id",
                        "0"
                    ).build()
                }
                // The TreeMap sorts by name, and leaving out sign keeps any incoming signature out
                // of its own input.
                for (i in 0 until realUrl.querySize()) {
                    val name = realUrl.queryParameterName(i)
                    val value = realUrl.queryParameterValue(i)
                    if (name != "sign") treeMap.put(name, value);
                }

                var oriString = ""

                // For example, app_id=7, time=1 and token=ab produce "app_id=7time=1token=ab", and
                // the key is appended before hashing.
                for ((key, value) in treeMap) {
                    oriString += (key + "=" + value)
                }
                var newUrl = realUrl
                // Without a caller sign, the per-app key from getSignByAppId is appended. With
                // one, the caller's value serves as the key and is then overwritten by the hash.
                if (sign.isNullOrEmpty()) {
                    oriString += TiKuOnLineHelper.getSignByAppId(treeMap["app_id"])
                    newUrl = realUrl.newBuilder()
                        .addQueryParameter(
                            "sign",
                            Md5Util.MD5Encode(oriString)
                        ).build()
                } else {
                    oriString += sign
                    newUrl = realUrl.newBuilder().setQueryParameter(
                        "sign",
                        Md5Util.MD5Encode(oriString)
                    ).build()
                }
                /*
                 * 这里是最关键的一步，由于不知道调用接口时，接口处于什么环境，所以要做一个环境的判断。
                 *  当网络未连接时，则只读取缓存
                 */
                val requestBuilder: Request.Builder = original.newBuilder()
                    .removeHeader("user-Agent")
                    .addHeader("user-Agent", RequestheaderUtils.getUserAgent())
                    .header("Content_Type", "application/json")
                    .method(original.method(), original.body())
                    .url(newUrl)
                // With only-if-cached, OkHttp answers from the disk cache, or with a 504 when
                // nothing is stored, instead of going to the network.
                if (!NetworkUtils.isAvailable()) {
                    requestBuilder.removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached")
                }
                chain.proceed(requestBuilder.build())
            } else {
                val body = original.body()
                // Every non-GET request must carry a FormBody; any other body, or none, makes this
                // cast throw.
                val formBody = body as FormBody
                //创建一个新的FormBody.Builder
                val builder = FormBody.Builder()
                //先添加原参数
                var hasUserIdPar = false
                var hasBigUserIdPar = false
                var hasAppIdPar = false
                var hasAppTypePar = false
                var hasTime = false
                var hasSign = false
                var currentAppId = ""
                var oriString = ""
                var signValue = ""
                val size = formBody.size()
                val treeMap = TreeMap<String, String>()
                for (i in 0 until size) {
                    // sign, user_id and big_user_id are not copied as they are. The ids are
                    // re-added just below according to login state, and sign is rebuilt at the
                    // end.
                    if (formBody.name(i) != "sign" && formBody.name(i) != "user_id" && formBody.name(
                            i
                        ) != "big_user_id"
                    ) {
                        builder.add(formBody.name(i), formBody.value(i))
                        treeMap.put(formBody.name(i), formBody.value(i));
                    }
                    // For a guest, a caller-supplied user_id is replaced by "0" in both the body
                    // and the signing map.
                    if (formBody.name(i) == "user_id") {
                        hasUserIdPar = true
                        if (Static.isOnlyLogin()) {
                            builder.add(formBody.name(i), formBody.value(i))
                            treeMap.put(formBody.name(i), formBody.value(i));
                        } else {
                            builder.add(formBody.name(i), "0")
                            treeMap.put(formBody.name(i), "0");
                        }

                    }
                    if (formBody.name(i) == "big_user_id") {
                        hasBigUserIdPar = true
                        if (Static.isOnlyLogin()) {
                            builder.add(formBody.name(i), formBody.value(i))
                            treeMap.put(formBody.name(i), formBody.value(i));
                        } else {
                            builder.add(formBody.name(i), "0")
                            treeMap.put(formBody.name(i), "0");
                        }
                    }

                    // Keeps the caller's app_id so that the user_id lookup below uses it.
                    if (formBody.name(i) == "app_id") {
                        hasAppIdPar = true
                        currentAppId = formBody.value(i)
                    }
                    if (formBody.name(i) == "time") {
                        hasTime = true
                    }
                    if (formBody.name(i) == "app_type") {
                        hasAppTypePar = true
                    }

                    // The caller's sign is never forwarded. Its value becomes the suffix of the
                    // signing string in place of the per-app key.
                    if (formBody.name(i) == "sign") {
                        hasSign = true
                        signValue = formBody.value(i)
                    }
                }
                if (!hasBigUserIdPar) {
                    if (Static.isOnlyLogin()) {
                        builder.add("big_user_id", Static.bigUserID)
                        treeMap.put("big_user_id", Static.bigUserID);
                    } else {
                        builder.add("big_user_id", "0")
                        treeMap.put("big_user_id", "0");
                    }
                }
                // Time is sent in epoch seconds; for example, a clock of 1700000000123 ms gives
                // "1700000000".
                if (!hasTime) {
                    builder.add("time", (System.currentTimeMillis() / 1000).toString())
                    treeMap.put("time", (System.currentTimeMillis() / 1000).toString());
                }
                if (!hasAppIdPar) {
                    builder.add(
                        "app_id",
                        TiKuOnLineHelper.getCurrentAppId() ?: ""
                    )
                    treeMap.put(
                        "app_id",
                        TiKuOnLineHelper.getCurrentAppId() ?: ""
                    );
                    // The value is read back from the map so that the user_id lookup uses the same
                    // app id that is sent.
                    currentAppId = treeMap["app_id"] ?: ""
                }
                if (!hasAppTypePar) {
                    builder.add(
                        "app_type",
                        TiKuOnLineHelper.getCurrentAppType() ?: ""
                    )
                    treeMap.put(
                        "app_type",
                        TiKuOnLineHelper.getCurrentAppType() ?: ""
                    );
                }
                // This runs after app_id is settled, because the user id is looked up by
                // currentAppId.
                if (!hasUserIdPar) {
                    if (Static.isOnlyLogin()) {
                        builder.add(
                            "user_id",
                            Static.getUserIDByAppId(currentAppId)
                        )
                        treeMap.put("user_id", Static.getUserIDByAppId(currentAppId));
                    } else {
                        builder.add(
                            "user_id",
                            "0"
                        )
                        treeMap.put("user_id", "0");
                    }

                }
                //设置新的参数
                builder.add("from_device", "1")
                // Shared fields go into the body after the caller's fields. A caller field with
                // the same name is sent twice, while the map below keeps the shared value for
                // signing.
                builder.add("idfa", UUID10Utils.getIpAddress())
                builder.add("secret", Static.getSecret())
                builder.add("token", Static.getToken())
                builder.add("version", AppUtils.getAppVersionCode().toString())
                builder.add(
                    "moblieinfo",
                    Build.MODEL + ":" + Build.BRAND
                )
                builder.add("is_merge", isMerger)
                builder.add("bundle_id", Util.getBundleId())
                //此处把所有公共参数先放进map里面再排序
                treeMap.put("from_device","1");
                treeMap.put("idfa",UUID10Utils.getIpAddress());
                treeMap.put("secret",Static.getSecret());
                treeMap.put("token",Static.getToken());
                treeMap.put("version",AppUtils.getAppVersionCode().toString());
                treeMap.put(
                    "moblieinfo",
                    Build.MODEL + ":" + Build.BRAND
                );
                treeMap.put("is_merge",isMerger);
                treeMap.put("bundle_id",Util.getBundleId());
                // At this point the map holds every field that is sent except sign, sorted by
                // name.
                for ((key, value) in treeMap) {
                    oriString += (key+"="+value)
                }
                //获取私钥
                val signKey: String
                // Same key rule as the GET branch: the caller's sign value if present, otherwise
                // the per-app key.
                signKey = if(hasSign){
                    oriString + signValue
                }else {
                    oriString + TiKuOnLineHelper.getSignByAppId(treeMap["app_id"])
                }
                // Logs only fixed labels; neither the signing string nor the hash is written.
                LogUtils.d(
                    "netlog", "OkhttpDefault", "currentSign"
                )
                // sign is added last, after all other fields, and it is the only field left out of
                // its own input.
                builder.add("sign", Md5Util.MD5Encode(signKey))

                /*
                 * 这里是最关键的一步，由于不知道调用接口时，接口处于什么环境，所以要做一个环境的判断。
                 *  当网络未连接时，则只读取缓存
                 */
                val requestBody = builder.build()
                // Both variants replace the user agent and post the rebuilt body; the offline
                // variant also asks for a cached response only.
                val request =
                    if (!NetworkUtils.isAvailable()) {
                        original.newBuilder()
                            .removeHeader("user-Agent")
                            .addHeader("user-Agent", RequestheaderUtils.getUserAgent())
                            .removeHeader("Pragma")
                            .addHeader("Cache-Control", "public, only-if-cached")
                            .post(requestBody)
                            .build()
                    } else {
                        original.newBuilder()
                            .removeHeader("user-Agent")
                            .addHeader("user-Agent", RequestheaderUtils.getUserAgent())
                            .post(requestBody)
                            .build()
                    }
                chain.proceed(request)
            }
        }
        // Application interceptors run in the order they are added, so the signing interceptor
        // finishes before DataEncryptInterceptorNew runs. The logging and ResponseCacheInterceptor
        // network interceptors run only for requests that reach the network, not for cache hits.
        // Responses are cached up to 10 MiB under the internal cache path, and connect, read and
        // write may each take up to 60 seconds.
        okhttpDefault = OkHttpClient.Builder()
            .sslSocketFactory(SSLSocketFacltoryClient.getSSLSocketFactory())
            .hostnameVerifier(SSLSocketFacltoryClient.getHostnameVerifier())
            .cache(
                Cache(
                    File(PathUtils.getInternalAppCachePath() + "/okhttp/response"),
                    10 * 1024 * 1024L//10MiB
                )
            ).addNetworkInterceptor(interceptor)
            .addInterceptor(mInterceptor)
            .addInterceptor(DataEncryptInterceptorNew())
            .addNetworkInterceptor(ResponseCacheInterceptor())
            //设置重连
            .retryOnConnectionFailure(true)
            //Timeout
            .connectTimeout(60, TimeUnit.SECONDS) //（默认连接超时时长， 10 s）
            .readTimeout(60, TimeUnit.SECONDS) //（默认读取超时时长， 10 s）
            .writeTimeout(60, TimeUnit.SECONDS) //（默认写入超时时长， 10 s）
            .build()


    }

}
