/*
 * Wraps ALog in a singleton that filters messages by a configured level and prefixes each tag with
 * the calling thread. setup must run first to store the Application, the debug flag and the level.
 * The first log call that passes the filter then runs initLogger, which configures ALog once and
 * registers the LogFileConsumer. Through the consumer, a caller can flush, shard and list ALog
 * files for a time range.
 */
package com.talrabex.common.logger

import android.app.Application
import android.os.Looper
import android.util.Log
import com.monitor.cloudmessage.entity.b
import com.ss.android.agilelogger.ALog
import com.ss.android.agilelogger.c
import org.json.JSONObject

object LazyLogger {
    private var isDebug = false
    private var application: Application? = null
    /**
     * This is volatile so the unlocked check in initLogger sees a true value written under the
     * lock by another thread.
     */
    @Volatile
    private var initialized = false

    val isInitialized: Boolean
        /**
         * Each JvmName here avoids a JVM signature clash between a property getter and the
         * same-named function below, such as isInitialized(), getLogLevel(), getLevel() or
         * getConsumer().
         */
        @JvmName("isInitializedValue") get() = initialized
    var logLevel: LogLevel = LogLevel.VERBOSE
        @JvmName("logLevelValue") get
        private set
    @get:JvmName("consumerValue")
    val consumer = LogFileConsumer()

    // The names other callers use for the members here.
    val instance: LazyLogger
        get() = this

    val level: LogLevel
        @JvmName("levelValue") get() = logLevel

    /**
     * Each of these aliases returns the same flag, runs the same initLogger or calls threadTag,
     * and adds no behaviour of its own.
     */
    fun isInitialized(): Boolean = initialized

    fun isInited(): Boolean = initialized

    fun hasInitialized(): Boolean = initialized

    fun initialize() = initLogger()

    fun init() = initLogger()

    fun checkInit() = initLogger()

    fun getLogLevel(): LogLevel = logLevel

    fun logLevel(): LogLevel = logLevel

    fun currentLevel(): LogLevel = logLevel

    fun getLevel(): LogLevel = logLevel

    fun getConsumer(): LogFileConsumer = consumer

    fun formatTag(tag: String): String = threadTag(tag)

    fun buildTag(tag: String): String = threadTag(tag)

    fun tag(tag: String): String = threadTag(tag)

    fun wrapTag(tag: String): String = threadTag(tag)

    fun getTag(tag: String): String = threadTag(tag)

    fun decorateTag(tag: String): String = threadTag(tag)

    inline fun d(tag: String, msg: () -> String) = debug(tag, msg)

    inline fun dd(tag: Any, msg: () -> String) = debug(tag.toString(), msg)

    inline fun i(tag: String, msg: () -> String) = info(tag, msg)

    inline fun w(tag: String, msg: () -> String) {
        // Enum comparison follows declaration order, so with logLevel ERROR a warning is dropped
        // and msg is never invoked. With NONE every level is dropped.
        if (logLevel <= LogLevel.WARN) {
            if (!isInitialized)  {
                initLogger()
            }
            ALog.w(threadTag(tag), msg())
        }
    }

    inline fun e(tag: String, t: Throwable? = null, msg: () -> String) = error(tag, t, msg)

    /**
     * This uses double-checked locking: the fast path skips the lock once initialized, and the
     * second check stops two threads from configuring ALog twice. Without a stored Application
     * nothing happens and initialized stays false, so each later log call tries again.
     */
    fun initLogger() {
        if(initialized) {
            return
        }
        application?.let { application ->
            synchronized(this@LazyLogger) {
                if(initialized) {
                    return
                }
                // The flag is set before the try, so a throw while configuring is reported once
                // and initialization is not attempted again.
                initialized = true
                try {
                    val certBase =
                        com.ss.android.agilelogger.a_2.a_3(
                            application
                        )
                            .a(50
                                .times(1024)
                                .times(1024))
                            .b(2.times(1024)
                                .times(1024))
                            .b((!isDebug))
                            .a((!isDebug))
                            .c(logLevel.value)
                            .c(true)

                    val config = certBase.a()
                    ALog.setsPackageClassName((LazyLogger::class.java).canonicalName)
                    ALog.addNativeFuncAddrCallback(NativeFuncListener)
                    ALog.init(config)
                    ALog.setDebug(isDebug)
                    ALog.setPrintStackTrace(isDebug)
                    setupLogManager()
                } catch (e: Throwable) {
                    // Any throwable from configuration is caught and handed to the APM call with
                    // the label shown, so a logging setup failure does not propagate to the
                    // caller.
                    com.bytedance.services.apm.api.a_2.a(e, "CloudMessageManager_init")
                }
            }
        }
    }

    private fun setupLogManager() {
        com.monitor.cloudmessage.a_2.a(consumer)
    }

    /**
     * The check compares the current thread's id with the main looper's thread. Tag "Net" becomes
     * "main#Net" on the UI thread and "work#Net" anywhere else.
     */
    fun threadTag(tag: String): String {
        return if ((Looper.getMainLooper().thread.id == Thread.currentThread().id)) {
            "main#" + tag
        } else {
            "work#" + tag
        }
    }

    inline fun debug(tag: String, msg: () -> String) {
        if (logLevel <= LogLevel.DEBUG) {
            if (!isInitialized)  {
                initLogger()
            }
            ALog.d(threadTag(tag), msg())
        }
    }

    inline fun info(tag: String, msg: () -> String) {
        if (logLevel <= LogLevel.INFO) {
            if (!isInitialized)  {
                initLogger()
            }
            ALog.i(threadTag(tag), msg())
        }
    }

    inline fun error(tag: String, throwable: Throwable?, msg: () -> String) {
        if (logLevel <= LogLevel.ERROR) {
            if (!isInitialized)  {
                initLogger()
            }
            if (throwable == null) {
                ALog.e(threadTag(tag), msg())
            } else {
                ALog.e(threadTag(tag), msg(), throwable)
            }
        }
    }

    /**
     * This only stores values, and ALog is configured later by initLogger. A level passed after
     * initialization changes filtering here but not the ALog configuration already built.
     */
    fun setup(context: Application, isDebug: Boolean, logLevel: LogLevel) {
        Log.d("LogInitTask", "logLevel:$logLevel")
        application = context
        this.logLevel = logLevel
        this@LazyLogger.isDebug = isDebug
    }

    /**
     * value holds the android.util.Log priority. ALL and VERBOSE share Log.VERBOSE but differ in
     * order, and NONE maps to Log.ASSERT, above every level tested here.
     */
    enum class LogLevel(val value: Int) {
        ALL(Log.VERBOSE),
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARN(Log.WARN),
        ERROR(Log.ERROR),
        NONE(Log.ASSERT)
        ;
    }

    object NativeFuncListener : c {
        override fun onNativeFuncReady(function: Long) {
            val functionAddr = ALog.getALogWriteFuncAddr()
            info("LogInitTask") { "aLogWriteFuncAddr: $functionAddr" }
        }
    }

    class LogFileConsumer : com.bytedance.crash.a.c, com.monitor.cloudmessage.b.c {

        /**
         * Only the ranged a call fills this list, so b reports on whatever that call last
         * collected.
         */
        private val logFiles = mutableListOf<String>()

        override fun a() {
            // Flush all cached logs
            ALog.flush()
            // Slice current log file, so that a later
            // a(start, end, json) returns the latest sliced log file
            ALog.forceLogSharding()
        }

        override fun b(): b {
            val hasLog = logFiles.isNotEmpty()
            // An empty list gives false with the "Found No ALog" message, and a non-empty one
            // gives true with an empty message.
            return b.a(hasLog, if (hasLog) "" else "Found No ALog", null)
        }

        /**
         * 返回 start 到 end 之间的 ALog 日志文件
         */
        override fun a(
            start: Long,
            end: Long,
            json: JSONObject?
        ): List<String> {
            // When start is not before end, nothing is collected and the previous list is returned
            // unchanged.
            if (start < end) {
                // Flush all cached logs
                ALog.flush()
                // Slice current log file, so that the files collected below
                // include the latest logs
                ALog.forceLogSharding()

                try {
                    // The code waits one second after sharding before listing files. An
                    // interruption is printed and the listing still proceeds.
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                logFiles.clear()
                val aLogFiles = ALog.getALogFiles(start, end)
                if(aLogFiles != null) {
                    logFiles.addAll(aLogFiles)
                }
            }
            // The internal list itself is returned, so the next ranged call clears what an earlier
            // caller received.
            return logFiles
        }
    }
}
