package com.talrabex.common.net

import java.security.SecureRandom
import java.util.concurrent.Callable
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

object CertificateStore {

    object OpaqueDataSupplier : () -> ArrayList<ByteArray> {
        override fun invoke(): ArrayList<ByteArray> {
            return getOpaqueDataFrom()
        }
    }

    class CertificateLoadTask(
        private val opaqueData: ArrayList<ByteArray>,
    ): Callable<Any> {

        override fun call(): Any {
            // Applies the trust store once per call, with no caching.
            applyTrustStore()
            return Unit
        }

        fun applyTrustStore() {
            val ks = createKeyStore(opaqueData)

            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(ks)

            val sslCtx = SSLContext.getInstance("TLS")
            sslCtx.init(null, tmf.trustManagers, SecureRandom())

            // Replaces the process-wide default, so every HttpsURLConnection created afterwards
            // trusts only the certificates in ks.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslCtx.socketFactory)
        }
    }
}
