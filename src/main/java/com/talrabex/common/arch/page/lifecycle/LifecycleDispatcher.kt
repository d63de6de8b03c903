/*
 * Fans page lifecycle callbacks out to a list of registered PageDelegate instances, in the order
 * they were added. Each callback except onSaveInstanceState first writes a debug log line with the
 * class name and instance id when the LazyLogger level is DEBUG or lower, initializing the logger
 * on demand. It then forwards the call to every delegate. A delegate must be registered with
 * addDelegate before a callback fires in order to see it. There is no removal, and a delegate
 * added twice receives each call twice.
 */
package com.talrabex.common.arch.page.lifecycle

import android.content.Intent
import android.os.Bundle
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import kotlin.random.Random

/**
 *	@Description 监听
 */
class LifecycleDispatcher(
    private val tag: String,
    private val className: String,
    private val instanceId: Int = Random.nextInt()
) : PageDelegate {

    companion object

    /**
     * Registration order is call order. The list is a plain ArrayList walked by forEach, so
     * addDelegate must not be called from inside a forwarded callback, or the iteration fails with
     * a concurrent modification error.
     */
    private val delegates = ArrayList<PageDelegate>()

    fun addDelegate(delegate: PageDelegate) {
        delegates.add(delegate)
    }

    /**
     * Unlike the other callbacks, this one is not logged. Every delegate writes into the same
     * outState, so keys must differ between delegates, or a later one overwrites an earlier one's
     * value.
     */
    override fun onSaveInstanceState(outState: Bundle){
        delegates.forEach {
            it.onSaveInstanceState(outState)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Above DEBUG the whole block is skipped, so the logger is only initialized by the first
        // callback that actually logs.
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("AbsBaseActivity_Lifecycle"), "$className $instanceId onCreate")
        }
        delegates.forEach {
            it.onCreate(savedInstanceState)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("AbsBaseActivity_Lifecycle"), "$className $instanceId onCreate")
        }
        delegates.forEach {
            it.onNewIntent(intent)
        }
    }

    override fun onDestroy() {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("AbsBaseActivity_Lifecycle"), "$className $instanceId onDestroy")
        }
        delegates.forEach {
            it.onDestroy()
        }
    }

    override fun onStart() {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("AbsBaseActivity_Lifecycle"), "$className $instanceId onStart")
        }
        delegates.forEach {
            it.onStart()
        }
    }

    override fun onStop() {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("AbsBaseActivity_Lifecycle"), "$className $instanceId onStop")
        }
        delegates.forEach {
            it.onStop()
        }
    }

    override fun onResume() {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("AbsBaseActivity_Lifecycle"), "$className $instanceId onResume")
        }
        delegates.forEach {
            it.onResume()
        }
    }

    override fun onPause() {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("AbsBaseActivity_Lifecycle"), "$className $instanceId onPause")
        }
        delegates.forEach {
            it.onPause()
        }
    }

    override fun onBackPressed(): Boolean {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("AbsBaseActivity_Lifecycle"), "$className $instanceId onBackPressed")
        }
        // any stops at the first delegate that returns true, so later delegates are not asked.
        // With no delegates, or none consuming the event, the result is false.
        return delegates.any { it.onBackPressed() }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("AbsBaseActivity_Lifecycle"), "$className $instanceId onWindowFocusChanged")
        }
        delegates.forEach { it.onWindowFocusChanged(hasFocus) }
    }
}
