package com.talrabex.common.net

import android.util.Base64
import android.util.Log
import bolts.g
import java.security.KeyStore
import java.security.cert.CertificateFactory

// Decodes the stored opaque certificate strings, builds a key store from them and schedules their loading.
object CertificateStore {

    private val opaqueDataLazy = lazy(OpaqueDataInitializer)

    fun getOpaqueData(): ArrayList<ByteArray> {
        return opaqueDataLazy.value
    }

    private fun decodeOpaqueData(): ArrayList<ByteArray> {
        val start = System.currentTimeMillis()
        var totalKeySize = 0
        val res = ArrayList<ByteArray>(160)
        for (item in opaqueDataStrings) {
            // Malformed Base64 throws here and aborts the whole decode, unlike the per-entry skip
            // in buildKeyStore.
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
        // Loading with null creates an empty store; adding entries to an uninitialised store
        // throws.
        keyStore.load(null, null)
        var i = 0
        list.forEach {
            try {
                val cert = cf.generateCertificate(it.inputStream())
                // The index advances only after a successful parse, so aliases run CA-0, CA-1, ...
                // without gaps when entries are skipped.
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
        g.a(CertificateLoadTask(opaqueDataList))
    }

}
