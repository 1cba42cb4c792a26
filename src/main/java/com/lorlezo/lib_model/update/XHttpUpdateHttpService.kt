/*
 * Provides XUpdate's network layer on top of XHttp's shared OkHttp client. Version checks are
 * built as OkHttp requests, sent asynchronously by call(), and their reply body is handed to the
 * update callback as text. Apk downloads go through XHttp's download request, which reports
 * progress as a fraction and returns the saved file. Every url, whether absolute or relative to
 * baseUrl, passes through url() first.
 */
package com.lorlezo.lib_model.update

import com.xuexiang.xhttp2.XHttp
import com.xuexiang.xhttp2.callback.DownloadProgressCallBack
import com.xuexiang.xhttp2.exception.ApiException
import com.xuexiang.xupdate.proxy.IUpdateHttpService
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * XUpdate's HTTP side over XHttp's client: the check asks [baseUrl] (or an absolute url) with the
 * params as query (GET) or form (POST); the apk comes through XHttp's download.
 */
class XHttpUpdateHttpService(private val baseUrl: String) : IUpdateHttpService {

    private fun url(url: String): HttpUrl =
        HttpUrl.parse(url) ?: HttpUrl.get(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/").resolve(url.removePrefix("/"))!!

    private fun call(request: Request, callback: IUpdateHttpService.Callback) {
        XHttp.getInstance().okHttpClient.newCall(request).enqueue(object : Callback {
            // Connection errors, timeouts and cancels reach the callback unchanged.
            override fun onFailure(call: Call, e: IOException) = callback.onError(e)

            override fun onResponse(call: Call, response: Response) {
                // use closes the response in both branches.
                response.use {
                    // Only 2xx codes count as success, and the whole body is read as one string.
                    if (it.isSuccessful) callback.onSuccess(it.body()!!.string())
                    else callback.onError(IOException("HTTP ${it.code()} for ${request.url()}"))
                }
            }
        })
    }

    override fun asyncGet(url: String, params: MutableMap<String, Any>, callback: IUpdateHttpService.Callback) {
        val u = url(url).newBuilder()
        // Each value is sent as its toString text, and addQueryParameter percent-encodes it.
        params.forEach { (k, v) -> u.addQueryParameter(k, v.toString()) }
        call(Request.Builder().url(u.build()).build(), callback)
    }

    override fun asyncPost(url: String, params: MutableMap<String, Any>, callback: IUpdateHttpService.Callback) {
        val form = FormBody.Builder()
        params.forEach { (k, v) -> form.add(k, v.toString()) }
        // The params go as a form-encoded POST body.
        call(Request.Builder().url(url(url)).post(form.build()).build(), callback)
    }

    override fun download(url: String, path: String, fileName: String, callback: IUpdateHttpService.DownloadCallback) {
        XHttp.downLoad(url(url).toString()).savePath(path).saveName(fileName)
            .execute(object : DownloadProgressCallBack<Any>() {
                override fun onStart() = callback.onStart()

                override fun update(downLoadSize: Long, totalSize: Long, done: Boolean) {
                    // An unknown length (0 or less) reports no progress. For example, 512 of 2048
                    // bytes reports 0.25.
                    if (totalSize > 0) callback.onProgress(downLoadSize.toFloat() / totalSize, totalSize)
                }

                override fun onComplete(path: String) = callback.onSuccess(File(path))

                override fun onError(e: ApiException) = callback.onError(e)
            })
    }
}
