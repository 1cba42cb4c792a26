/*
 * Supplies the TLS pieces the HTTP clients are given. Each getSSLSocketFactory call builds a new
 * TLS SSLContext whose one trust manager forwards every check to the platform's default X509 trust
 * manager. That default is loaded lazily on the first check. Host names are checked by the
 * verifier HttpsURLConnection uses by default.
 */
package com.lorlezo.lib_model.util

import android.annotation.SuppressLint

import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * The TLS settings of the app's HTTP clients: a socket factory that checks the server's
 * certificate against the system's trusted authorities and the platform's host name check.
 */
@SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
object SSLSocketFacltoryClient {
    /**
     * Both this field and getHostnameVerifier hand out the same instance.
     */
    @JvmField
    val hostnameVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    private val defaultTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // Initialising with a null KeyStore loads the system's default certificate store.
        factory.init(null as KeyStore?)
        // Takes the first X509 manager; first() throws if the factory has none.
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /**
     * Each method forwards to defaultTrustManager, so a failed server check throws the platform's
     * CertificateException unchanged.
     */
    private val trustManager = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) =
            defaultTrustManager.checkClientTrusted(chain, authType)
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) =
            defaultTrustManager.checkServerTrusted(chain, authType)
        override fun getAcceptedIssuers(): Array<X509Certificate> = defaultTrustManager.acceptedIssuers
    }

    @JvmStatic
    fun getSSLSocketFactory(): SSLSocketFactory {
        // A new context on every call means each caller gets its own socket factory.
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf(trustManager), SecureRandom())
        return context.socketFactory
    }

    @JvmStatic
    fun getHostnameVerifier(): HostnameVerifier = hostnameVerifier
}
