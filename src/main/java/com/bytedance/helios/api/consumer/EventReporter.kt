/*
 * Moves events from any thread onto one background HandlerThread and routes each message type to
 * its receivers there. Each post method wraps an event in a Message with a type code, and
 * ReporterHandler casts msg.obj back by that code. It then hands the event to the main consumer,
 * the error consumer, the added consumer list, the PrivacyEventListener handlers or the tool
 * consumers. Privacy events may first be given JSB events from the configured fetcher. A message
 * handled while its consumer slot is null is dropped with no log.
 */
package com.bytedance.helios.api.consumer

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import android.util.Log
import com.bytedance.helios.api.consumer.internal.AppOpsApmEvent
import com.bytedance.helios.api.consumer.internal.AvStatisticsEvent
import com.bytedance.helios.api.exception.ExceptionEvent
import com.bytedance.helios.api.exception.UncaughtExceptionLogger
import java.util.concurrent.CopyOnWriteArrayList

object EventReporter {
    /**
     * Runs on the helios.consumer thread, handling messages one at a time in the order they were
     * posted.
     */
    public class ReporterHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A throwing consumer or a bad cast becomes an ExceptionEvent instead of escaping the
            // looper.
            try {
                processMessage(msg)
            } catch (t: Throwable) {
                // Consumed directly, not posted, because this already runs on the reporter thread;
                // if errorConsumer is null the throwable is lost.
                errorConsumer?.consume(
                    ExceptionEvent(Thread.currentThread(), t, "Reporter")
                )
            }
        }

        /**
         * The cast on msg.obj must match the code used by the post method; a mismatch throws
         * ClassCastException, which handleMessage reports.
         */
        fun processMessage(msg: Message) {
            when (msg.what) {
                MSG_APP_OPS_API -> {
                    val appOpsApmEvent = msg.obj as AppOpsApmEvent
                    consumer?.consume(appOpsApmEvent)
                }
                MSG_PRIVACY_EVENT -> {
                    val event = msg.obj as PrivacyEvent

                    // 分发给 Handler
                    handlers.forEach {
                        it.onEvent(event)
                    }

                    // 分发给 Consumer
                    dispatchEvent(event)
                }
                // Test route: listeners, then the SkyEye and auto-test consumers, skipping the
                // added consumer list and JSB enrichment.
                MSG_PRIVACY_EVENT_TO_TEST_CONSUMER -> {
                    val event = msg.obj as PrivacyEvent

                    // 分发给 Handler
                    handlers.forEach {
                        it.onEvent(event)
                    }
                    SkyEyeConsumerBase.getSkyEyeConsumer().consume(event)
                    AutoTestConsumerBase.getAutoTestConsumer().consume(event)
                }
                MSG_PERF_EVENT -> {
                    consumer?.consume(msg.obj as PerfEvent)
                }
                MSG_SAMPLE_RATE -> {
                    val event = msg.obj as SampleRateResultEvent
                    consumer?.consume(event)
                }
                MSG_UPLOAD_A_LOG -> {
                    val event = msg.obj as UploadALogEvent
                    consumer?.consume(event)
                }
                // Exception events go to errorConsumer only, never to consumer.
                MSG_EXCEPTION_EVENT -> {
                    val event = msg.obj as ExceptionEvent
                    errorConsumer?.consume(event)
                }
                MSG_API_STATISTICS -> {
                    val event = msg.obj as ApiStatisticsEvent
                    consumer?.consume(event)
                }
                MSG_AV_STATISTICS -> {
                    val event = msg.obj as AvStatisticsEvent
                    consumer?.consume(event)
                }
                else -> {
                    // Unknown codes are logged and otherwise ignored.
                    Log.e("Reporter", "handleMessage: unknown message " + msg.what)
                }
            }
        }
    }

    /**
     * Each code is used by one post method, and processMessage must handle it with the matching
     * cast.
     */
    private const val MSG_PRIVACY_EVENT = 1000
    private const val MSG_PERF_EVENT = 1001
    private const val MSG_SAMPLE_RATE = 1002
    private const val MSG_UPLOAD_A_LOG = 1003
    private const val MSG_EXCEPTION_EVENT = 1004
    private const val MSG_PRIVACY_EVENT_TO_TEST_CONSUMER = 1005
    private const val MSG_APP_OPS_API = 1006
    private const val MSG_API_STATISTICS = 1008
    private const val MSG_AV_STATISTICS = 1009

    /**
     * Every access holds lock, so addConsumer from another thread waits until a dispatch loop
     * finishes.
     */
    private val consumers = mutableListOf<Consumer>()
    /**
     * Copy-on-write, so addHandler may run while the reporter thread iterates without taking a
     * lock.
     */
    private val handlers = CopyOnWriteArrayList<PrivacyEventListener>()
    /**
     * Built on first use of EventReporter; the thread is started before looper is read, because
     * getLooper returns null for a thread that is not alive.
     */
    val handler: Handler = run {
        val thread = HandlerThread("helios.consumer", Process.THREAD_PRIORITY_DEFAULT)
        thread.start()
        // Receives throwables that escape the looper, such as one thrown by errorConsumer inside
        // the catch above.
        thread.uncaughtExceptionHandler = UncaughtExceptionLogger
        return@run ReporterHandler(thread.looper)
    }
    private val lock = Any()

    /**
     * Receives app-ops, perf, sample-rate, upload, API and AV events; privacy and exception events
     * go elsewhere.
     */
    private var consumer: Consumer? = null

    private var errorConsumer: Consumer? = null

    /**
     * When null, privacy events reach the consumer list with no JSB events attached.
     */
    private var jsbEventFetcher: JsbEventFetcher? = null

    @JvmStatic
    fun getJsbEventFetcher(): JsbEventFetcher? {
        return jsbEventFetcher
    }

    @JvmStatic
    fun setJsbEventFetcher(fetcher: JsbEventFetcher) {
        jsbEventFetcher = fetcher
    }

    /**
     * postToTestConsumer sends the event to the tool consumers instead of the added consumer list.
     */
    @JvmStatic
    fun postPrivacyEvent(event: PrivacyEvent, postToTestConsumer: Boolean = false) {
        if (postToTestConsumer) {
            handler.obtainMessage(MSG_PRIVACY_EVENT_TO_TEST_CONSUMER, event).sendToTarget()
        } else {
            handler.obtainMessage(MSG_PRIVACY_EVENT, event).sendToTarget()
        }
    }

    /**
     * Each post method only queues the event with its code and returns; handling happens later on
     * the reporter thread.
     */
    @JvmStatic
    fun postAppOpsApmEvent(appOpsApmEvent: AppOpsApmEvent) {
        handler.obtainMessage(MSG_APP_OPS_API, appOpsApmEvent).sendToTarget()
    }

    @JvmStatic
    fun postPerfEvent(perfEvent: PerfEvent) {
        handler.obtainMessage(MSG_PERF_EVENT, perfEvent).sendToTarget()
    }

    @JvmStatic
    fun postSampleRateResultEvent(sampleRateResultEvent: SampleRateResultEvent) {
        handler.obtainMessage(MSG_SAMPLE_RATE, sampleRateResultEvent).sendToTarget()
    }

    @JvmStatic
    fun postUploadALogEvent(uploadALogEvent: UploadALogEvent) {
        handler.obtainMessage(MSG_UPLOAD_A_LOG, uploadALogEvent).sendToTarget()
    }

    @JvmStatic
    fun postExceptionEvent(exceptionEvent: ExceptionEvent) {
        handler.obtainMessage(MSG_EXCEPTION_EVENT, exceptionEvent).sendToTarget()
    }

    @JvmStatic
    fun postApiStatisticsEvent(apiStatisticsEvent: ApiStatisticsEvent) {
        handler.obtainMessage(MSG_API_STATISTICS, apiStatisticsEvent).sendToTarget()
    }

    @JvmStatic
    fun postAvStatisticsEvent(avStatisticsEvent: AvStatisticsEvent) {
        handler.obtainMessage(MSG_AV_STATISTICS, avStatisticsEvent).sendToTarget()
    }

    /**
     * Null is ignored, but duplicates are kept, so a consumer added twice receives each privacy
     * event twice.
     */
    fun addConsumer(consumer: Consumer?) {
        if (consumer == null) return

        synchronized(lock) {
            consumers.add(consumer)
        }
    }

    /**
     * Replaces any earlier consumer; passing null stops delivery of every event type this slot
     * handles.
     */
    fun setConsumer(consumer: Consumer?) {
        this.consumer = consumer
    }

    /**
     * Replaces any earlier error consumer; null discards exception events and reporter failures.
     */
    fun setErrorConsumer(consumer: Consumer?) {
        this.errorConsumer = consumer
    }

    /**
     * Each listener gets privacy events from both the normal and the test route.
     */
    fun addHandler(handler: PrivacyEventListener) {
        handlers.add(handler)
    }

    /**
     * Mutates the event before delivery, so every consumer in the list sees the same enriched
     * object.
     */
    private fun dispatchEvent(event: PrivacyEvent){
        // An event that already has jsbEvents keeps them; a null or empty fetch result leaves both
        // jsbEvents and source unchanged.
        if (event.jsbEvents == null) {
            val jsbEvents = jsbEventFetcher?.getJsbEvents()
            if (!jsbEvents.isNullOrEmpty()){
                event.jsbEvents = jsbEvents
                event.source = "jsb"
            }
        }

        // Consumers run while lock is held, so a slow consumer blocks addConsumer on other threads
        // until dispatch ends.
        synchronized(lock) {
            consumers.forEach {
                it.consume(event)
            }
        }
    }
}
