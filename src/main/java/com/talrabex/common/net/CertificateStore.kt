/*
 * Gathers the platform's default trusted CA certificates and installs a trust store built from
 * them as the process-wide HTTPS socket factory. The Base64 strings are computed once, then
 * decoded back to DER bytes on the first getOpaqueData call and cached. scheduleLoad passes a list
 * to CertificateLoadTask on a Bolts background thread, which parses it and sets
 * HttpsURLConnection's default factory.
 */
package com.talrabex.common.net

import android.util.Base64
import android.util.Log
import bolts.Task
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import java.util.concurrent.Callable
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

// Decodes the stored opaque certificate strings, builds a key store from them and schedules their loading.
object CertificateStore {

    /**
     * The trusted CA certificates, Base64 DER: those the platform trusts by default.
     */
    private val opaqueDataStrings: List<String> by lazy {
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmf.init(null as KeyStore?)
        // Issuers from every X509 trust manager are merged in order, and each certificate's DER
        // encoding becomes one unwrapped Base64 string.
        tmf.trustManagers.filterIsInstance<X509TrustManager>().flatMap { it.acceptedIssuers.toList() }
            .map { Base64.encodeToString(it.encoded, Base64.NO_WRAP) }
    }

    private object OpaqueDataInitializer : () -> ArrayList<ByteArray> {
        override fun invoke(): ArrayList<ByteArray> = decodeOpaqueData()
    }

    /**
     * Kotlin's default lazy is synchronized, so decodeOpaqueData runs at most once even with
     * concurrent callers, and all callers share one list.
     */
    private val opaqueDataLazy = lazy(OpaqueDataInitializer)

    fun getOpaqueData(): ArrayList<ByteArray> {
        return opaqueDataLazy.value
    }

    private fun decodeOpaqueData(): ArrayList<ByteArray> {
        val start = System.currentTimeMillis()
        var totalKeySize = 0
        val res = ArrayList<ByteArray>(160)
        for (item in opaqueDataStrings) {
            val subArray = Base64.decode(item, Base64.DEFAULT)
            res.add(subArray)
            totalKeySize += subArray.size
        }
        Log.d("opaqueData decode time", "${System.currentTimeMillis()-start} ms, total key size: $totalKeySize")
        return res
    }

    private fun buildKeyStore(list: ArrayList<ByteArray>): KeyStore {
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        val cf = CertificateFactory.getInstance("X.509")
        // Loading with null creates an empty store, which is needed before setCertificateEntry can
        // add anything.
        keyStore.load(null, null)
        var i = 0
        list.forEach {
            try {
                val cert = cf.generateCertificate(it.inputStream())
                // i advances only after a successful entry, so aliases stay contiguous. If the
                // second of three certificates fails, the others become CA-0 and CA-1.
                keyStore.setCertificateEntry("CA-$i", cert)
                i++
            } catch (e: Exception) {
                // A certificate that cannot be parsed is skipped
                Log.d("URLConn Init", "failed with $e")
            }
        }
        return keyStore
    }

    fun scheduleLoad(opaqueDataList: ArrayList<ByteArray>) {
        // The returned Task is not kept, so the load's result or any exception from it is not
        // observed here.
        Task.callInBackground(CertificateLoadTask(opaqueDataList))
    }

    object OpaqueDataSupplier : () -> ArrayList<ByteArray> {
        override fun invoke(): ArrayList<ByteArray> {
            return getOpaqueData()
        }
    }

    class CertificateLoadTask(
        private val opaqueData: ArrayList<ByteArray>,
    ): Callable<Any> {

        override fun call(): Any {
            applyTrustStore()
            return Unit
        }

        fun applyTrustStore() {
            val ks = buildKeyStore(opaqueData)

            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(ks)

            val sslCtx = SSLContext.getInstance("TLS")
            // No key managers are given, so no client certificate is offered, and trust comes only
            // from the key store built above.
            sslCtx.init(null, tmf.trustManagers, SecureRandom())

            // This affects every HttpsURLConnection created afterwards that does not set its own
            // factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslCtx.socketFactory)
        }
    }
}
