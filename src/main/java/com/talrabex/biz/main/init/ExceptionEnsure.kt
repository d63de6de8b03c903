/*
 * Implements IEnsure so that every failed check and every reported exception goes through
 * throwException. On success, the ensure methods return the checked value or true. On failure,
 * they build an IllegalStateException whose message holds the method name and its arguments, or
 * they reuse the throwable they were given. After reporting, they return the failing result.
 * throwException does nothing while a debugger is attached. Otherwise it sends the failure down
 * one of two paths, depending on whether it matches a keyword in mMsgWhiteList.
 */
package com.talrabex.biz.main.init

import android.os.Debug
import com.bytedance.services.apm.api.IEnsure
import com.talrabex.common.arch.error.DebugException
import com.talrabex.common.arch.util.JsonUtil
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

class ExceptionEnsure : IEnsure {

    companion object {
        private const val TAG = "ExceptionEnsure"
    }

    /**
     * Keywords are matched with case-sensitive substring tests, so a keyword that differs only in
     * case does not match.
     */
    private val mMsgWhiteList =
        arrayListOf(
            "app_leak_msg", "leak from", "FrameInfoIsNull", "CallbackQueueLockIsNull",
            "callbackQueuesIsNull", "MainThreadMonitor_fullFps", "navigation error"
        )

    /**
     * The result always equals b: true when the check passes, and false after the failure is
     * reported.
     */
    override fun ensureTrue(b: Boolean): Boolean {
        return if (b) {
            b
        } else {
            throwException(
                IllegalStateException(
                    "ensureTrue, b:$b"
                )
            )
            false
        }
    }

    override fun ensureTrue(b: Boolean, msg: String?): Boolean {
        return if (b) {
            b
        } else {
            throwException(
                IllegalStateException(
                    "ensureTrue, b:$b, msg:$msg"
                )
            )
            false
        }
    }

    /**
     * A null data map is replaced by an empty string before JSON conversion, so the message still
     * gets a data part.
     */
    override fun ensureTrue(b: Boolean, msg: String?, data: Map<String, String>?): Boolean {
        return if (b) {
            b
        } else {
            throwException(
                IllegalStateException(
                    "ensureTue, b:$b, msg:$msg, data:${JsonUtil.toJson2(data ?: "", "ensure")}"
                )
            )
            false
        }
    }

    /**
     * Any non-null value passes, including empty strings and empty collections.
     */
    override fun ensureNotNull(obj: Any?): Boolean {
        return if (obj != null) {
            true
        } else {
            throwException(IllegalStateException("ensureNotNull"))
            false
        }
    }

    override fun ensureNotNull(obj: Any?, msg: String?): Boolean {
        return if (obj != null) {
            true
        } else {
            throwException(
                IllegalStateException(
                    "ensureNotNull, msg:$msg"
                )
            )
            false
        }
    }

    /**
     * A null collection and an empty collection both count as failures.
     */
    override fun ensureNotEmpty(collect: Collection<Any>?): Boolean {
        return if (collect != null && collect.isNotEmpty()) {
            true
        } else {
            throwException(
                IllegalStateException(
                    "ensureNotEmpty"
                )
            )
            false
        }
    }

    override fun ensureNotReachHere() {
        throwException(IllegalStateException("ensureNotReachHere"))
    }

    override fun ensureNotReachHere(msg: String?) {
        throwException(
            IllegalStateException(
                "ensureNotReachHere:$msg"
            )
        )
    }

    override fun ensureNotReachHere(t: Throwable?) {
        // A throwable that is passed in is reported unchanged; a new exception is created only
        // when it is null.
        throwException(t ?: IllegalStateException("ensureNotReachHere"))
    }

    /**
     * msg only appears in the report when t is null; otherwise it is discarded.
     */
    override fun ensureNotReachHere(t: Throwable?, msg: String?) {
        throwException(t ?: IllegalStateException("ensureNotReachHere msg: $msg"))
    }

    override fun ensureNotReachHere(msg: String?, data: Map<String, String>?) {
        throwException(
            IllegalStateException(
                "ensureNotReachHere: $msg, data:${
                    JsonUtil.toJson2(
                        data ?: ""
                    )
                }"
            )
        )
    }

    /**
     * msg and data are only used to build a fallback exception when t is null.
     */
    override fun ensureNotReachHere(t: Throwable?, msg: String?, data: Map<String, String>?) {
        throwException(
            t ?: IllegalStateException(
                "ensureNotReachHere, $msg, data:${
                    JsonUtil.toJson2(
                        data ?: ""
                    )
                }"
            )
        )
    }

    /**
     * Returns b in both branches: false when the check passes, and true after a reported failure.
     */
    override fun ensureFalse(b: Boolean): Boolean {
        return if (!b) {
            b
        } else {
            throwException(
                IllegalStateException(
                    "ensureFalse, b:$b"
                )
            )
            true
        }
    }

    override fun ensureFalse(b: Boolean, msg: String?): Boolean {
        return if (!b) {
            b
        } else {
            throwException(
                IllegalStateException(
                    "ensureFalse, b:$b, msg:$msg"
                )
            )
            true
        }
    }

    override fun ensureFalse(b: Boolean, msg: String?, data: Map<String, String>?): Boolean {
        return if (!b) {
            b
        } else {
            throwException(
                IllegalStateException(
                    "ensureFalse, b:$b, msg:$msg, data:${JsonUtil.toJson2(data ?: "")}"
                )
            )
            true
        }
    }

    /**
     * Goes through the same path as a failed ensure, so logging or handler delivery depends on the
     * whitelist.
     */
    override fun reportLogException(t: Throwable?) {
        throwException(t ?: IllegalStateException("reportLogException"))
    }

    override fun reportLogException(throwable: Throwable?, msg: String?) {
        throwException(throwable ?: IllegalStateException("reportLogException, msg:$msg"))
    }

    /**
     * callDepth only shows up in the message of the fallback exception.
     */
    override fun reportLogException(callDepth: Int, throwable: Throwable?, msg: String?) {
        throwException(
            throwable ?: IllegalStateException(
                "reportLogException, msg:$msg, call:$callDepth"
            )
        )
    }

    // Whitelisted failures are only logged; others are wrapped in a DebugException
    // and handed to the current thread's uncaught exception handler.
    private fun throwException(t: Throwable?) {
        // While a debugger is attached, failures are neither logged nor delivered, whitelisted or
        // not.
        if (Debug.isDebuggerConnected()) {
            return
        }
        if (isIsWhiteList(t)) {
            // A whitelisted failure is written only when LazyLogger's level is ERROR or lower; the
            // logger is initialised on demand before the first write.
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initLogger()
                }
                if (t == null) {
                    ALog.e(LazyLogger.threadTag(TAG), "${t?.message ?: ""}")
                } else {
                    ALog.e(LazyLogger.threadTag(TAG), t.message ?: "", t)
                }
            }
            return
        }
        // The original throwable becomes the cause, so the handler can reach it through getCause.
        val exception = DebugException()
        exception.initCause(t)
        val currentThread = Thread.currentThread()
        // The handler is called directly rather than through a throw, so control comes back here
        // if the handler returns. When no handler has been set on the thread, the JVM returns the
        // thread's ThreadGroup instead.
        currentThread.uncaughtExceptionHandler?.uncaughtException(currentThread, exception)
    }

    /**
     * Stops at the first keyword that matches; for example, a message of "leak from Foo" matches
     * "leak from" and returns true.
     */
    private fun isIsWhiteList(throwable: Throwable?): Boolean {
        mMsgWhiteList.forEach {
            if (contain(throwable, it)) {
                return true
            }
        }
        return false
    }

    // Matches the keyword against the message first, then against every stack frame.
    private fun contain(throwable: Throwable?, keyword: String): Boolean {
        // A null throwable, a null message or no matching frame gives false; for example, a frame
        // whose text contains "FrameInfoIsNull" matches even if the message does not.
        return throwable?.message?.contains(keyword) == true || throwable?.stackTrace?.any {
            it.toString().contains(keyword)
        } == true
    }
}
