package com.lorlezo.lib_model.util

import android.annotation.SuppressLint

import java.security.SecureRandom
import java.security.cert.X509Certificate

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * The TLS settings of the app's HTTP clients: a socket factory that accepts the server's
 * certificate and a host name check that lets every host through.
 */
@SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
object SSLSocketFacltoryClient {
    @JvmField
    val hostnameVerifier = HostnameVerifier { _, _ -> true }

    private val trustManager = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }

    @JvmStatic
    fun getSSLSocketFactory(): SSLSocketFactory {
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf(trustManager), SecureRandom())
        return context.socketFactory
    }

    @JvmStatic
    fun getHostnameVerifier(): HostnameVerifier = hostnameVerifier
}
