/*
 * Wraps a click callback and drops clicks that come within deduplicateTime milliseconds of the
 * last accepted one, measured with SystemClock.elapsedRealtime. Listeners built with isGlobal read
 * and write one timestamp kept in the companion object, so they all share a single window. Other
 * listeners each keep their own window.
 */
package com.talrabex.common.util.ext.view

import android.os.SystemClock
import android.view.View
import com.bytedance.common.utility.Logger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

open class DeduplicateClickListener(
    private val deduplicateTime: Long,
    private val callback: (View) -> Unit,
    private val isGlobal: Boolean
) : View.OnClickListener {
    private var localLastClickTime: Long = 0
    override fun onClick(v: View) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(v),
                this,
                DeduplicateClickListener.changeQuickRedirect,
                false,
                20486
            ).isSupported
        ) {
            return
        }
        val currTime = SystemClock.elapsedRealtime()
        // The comparison is strictly greater: with deduplicateTime 500 and the last accepted click
        // at 1000, a click at 1500 is dropped and one at 1501 runs. A dropped click leaves the
        // stored time unchanged, so it does not extend the window.
        val validClick = currTime - getLastClickTime() > deduplicateTime
        Logger.d(TAG, "onClick, validClick: $validClick")
        if (validClick) {
            setLastClickTime(currTime)
            callback(v)
        }
    }

    private fun getLastClickTime(): Long {
        return if (isGlobal) lastClickTime else localLastClickTime
    }

    private fun setLastClickTime(value: Long) {
        if (isGlobal) {
            lastClickTime = value
        } else {
            localLastClickTime = value
        }
    }

    companion object {
        private const val TAG = "DeduplicateListener"
        private var lastClickTime: Long = 0

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
