/*
 * Estimates server time from the last server timestamp paired with the local monotonic clock
 * reading taken when it arrived, plus the nanoTime elapsed since. As an interceptor, it resets
 * that pair from every response whose body is a ResponseInterface with a positive server UTC
 * second. Jumps of three seconds or more are written to a key-value store. Stored values load
 * lazily, on the first such response.
 */
package com.talrabex.common.arch.net

import com.bytedance.retrofit2.u
import com.talrabex.common.arch.config.ServerTimeConfig
import com.talrabex.common.arch.kv.KvStorage
import com.talrabex.common.arch.kv.KvStorageImpl
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.net.response.ResponseInterface
import com.ss.android.agilelogger.ALog
import java.util.concurrent.TimeUnit

/**
 * 获取服务器时间
 */
object ServerTimeSynchronizer: com.bytedance.retrofit2.b.a_2 {

    private lateinit var storage: KvStorage
    /**
     * lastServerTime counts from the epoch and lastLocalTime from nanoTime's own origin. They are
     * only meaningful as a pair.
     */
    private var lastServerTime = 0L // nanos
    private var lastLocalTime = 0L // nanos
    private var initialized = false

    private val SYNC_INTERVAL_NANOS = TimeUnit.NANOSECONDS.convert(3, TimeUnit.SECONDS)

    private var serverTimeEnabled = true

    val serverTime: Long
        @JvmName("serverTime") get() = getServerTime()

    @Synchronized
    fun getServerTime(): Long {
        // When the config is off, the device wall clock is returned directly.
        if (!ServerTimeConfig.instance.value()) {
            return System.currentTimeMillis()
        }
        if (lastServerTime == 0L) {
            logD { "mLastServerTime not init" }
            // Seeded from the wall clock, later calls advance with nanoTime instead of re-reading
            // currentTimeMillis.
            lastServerTime = TimeUnit.NANOSECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
            lastLocalTime = System.nanoTime()
        }
        // Example: a sample of 1,000 s stores 1e12 ns. Two seconds later nanoTime has grown by
        // 2e9, so the result is 1,002,000 ms.
        val serverTime = lastServerTime + (System.nanoTime() - lastLocalTime)

        return TimeUnit.MILLISECONDS.convert(serverTime, TimeUnit.NANOSECONDS)
    }

    @Synchronized
    private fun initStorage() {
        if (initialized) return
        initialized = true
        storage = KvStorageImpl("time_sync", 0)
        // Loaded only once. A pair seeded earlier by getServerTime is replaced here.
        lastServerTime = storage.getLong("server_time", 0)
        lastLocalTime = storage.getLong("local_time", 0)
        serverTimeEnabled = storage.getBoolean("enable_server_time", true)
        logI { "ServerTimeSynchronizer init, mLastServerTime: $lastServerTime, mLastLocalTime: $lastLocalTime" }
    }

    override fun intercept(chain: com.bytedance.retrofit2.b.a_2.a_3): u<*> {
        // The response is awaited first, so the local reading trails the server stamp by the
        // response's transit time.
        val response = chain.a(chain.a())
        val data = response.body()
        if (data is ResponseInterface) {
            // Uses the same monitor as the @Synchronized methods, so getServerTime never sees half
            // of an updated pair.
            synchronized(this) {
                initStorage()
                data.getServerUTCSecond()?.let {
                    // A non-positive value keeps the previous pair.
                    if (it <= 0) return@let
                    val oldServerTime = lastServerTime
                    lastServerTime = TimeUnit.NANOSECONDS.convert(it, TimeUnit.SECONDS)
                    lastLocalTime = System.nanoTime()
                    persistServerTime(oldServerTime)
                }
            }
        }

        return response
    }

    private fun persistServerTime(oldServerTime: Long) {
        // Example: going from 1,000 s to 1,002 s is 2e9 ns, below 3e9, so nothing is stored. Going
        // to 1,003 s stores both values. A backward jump is never stored.
        if (lastServerTime - oldServerTime >= SYNC_INTERVAL_NANOS) {
            storage.putLong("server_time", lastServerTime)
            storage.putLong("local_time", lastLocalTime)
        }
    }

    /**
     * Inlined so the message is built only at DEBUG level or lower.
     */
    private inline fun logD(message: () -> String) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("ServerTimeSynchronizer"), message())
        }
    }

    private inline fun logI(message: () -> String) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(LazyLogger.buildTag("ServerTimeSynchronizer"), message())
        }
    }
}
