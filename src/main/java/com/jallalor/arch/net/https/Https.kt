/*
 * Builds TLS socket factories and trust managers whose trust store holds only certificates passed
 * in as streams or read from the app's assets. getSSLSocketFactory loads each stream into an empty
 * in-memory KeyStore, then feeds that to a TrustManagerFactory and a TLS SSLContext.
 * trustManagerFromAssets does the same for one asset to produce the X509TrustManager that OkHttp
 * takes alongside the factory. sslSocketFactoryFromAssets applies both to an OkHttpClient.Builder,
 * opening the asset twice.
 */
package com.jallalor.arch.net.https

import android.content.Context
import com.jallalor.arch.common.Common
import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * Each certificate is stored under its index as alias, e.g. three streams give "0", "1", "2". Any
 * failure returns null instead of throwing.
 */
fun getSSLSocketFactory(vararg certificates: InputStream): SSLSocketFactory? {
    try {
        val certificateFactory = CertificateFactory.getInstance("X.509")
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        // Loading with null creates an empty keystore; setCertificateEntry throws on a keystore
        // that was never loaded.
        keyStore.load(null)
        certificates.forEachIndexed { index, inputStream ->
            keyStore.setCertificateEntry(index.toString(), certificateFactory.generateCertificate(inputStream))
            // Each stream is closed right after parsing, and close errors are ignored.
            inputStream?.run {
                try {
                    close()
                } catch (e: IOException) {
                }
            }
        }
        val sSLContext = SSLContext.getInstance("TLS")
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmf.init(keyStore)
        // Null key managers means no client certificate is presented.
        sSLContext.init(null, tmf.trustManagers, SecureRandom())
        return sSLContext.socketFactory
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return null
}

@Throws(IOException::class)
fun OkHttpClient.Builder.sslSocketFactoryFromAssets(
        context: Context = Common.appContext,
        cerName: String,
        trustManager: X509TrustManager = trustManagerFromAssets(context, cerName)
): OkHttpClient.Builder {
    // Opened separately from the stream read by the default trustManager argument;
    // getSSLSocketFactory closes this one.
    val inputStream = context.assets.open(cerName)
    sslSocketFactory(getSSLSocketFactory(inputStream), trustManager)
    return this
}

@Throws(IOException::class)
private fun trustManagerFromAssets(context: Context, cerName: String): X509TrustManager {
    val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
    keyStore.load(null)
    context.assets.open(cerName).use {
        keyStore.setCertificateEntry("0", CertificateFactory.getInstance("X.509").generateCertificate(it))
    }
    val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    tmf.init(keyStore)
    // Throws NoSuchElementException if the factory yields no X509TrustManager.
    return tmf.trustManagers.first { it is X509TrustManager } as X509TrustManager
}
