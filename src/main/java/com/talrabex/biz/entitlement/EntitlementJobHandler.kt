/*
 * Schedules entitlement work as messages on a main-looper Handler. One message triggers a
 * repository refresh shortly after a known expiry time. The other re-subscribes to
 * repository.observeSubsInfo and re-arms itself every hour. scheduleExpiryReminder and
 * startAutoRefresh each drop any pending message of their kind before posting, so at most one of
 * each is queued, and cancelAll clears both. handleMessage runs on the main thread, while the two
 * scheduling methods are synchronized on the handler instance.
 */
package com.talrabex.biz.entitlement

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.entitlement.convert.toDateString
import com.talrabex.biz.entitlement.repo.EntitlementRepoContract
import com.talrabex.common.arch.net.ServerTimeSynchronizer
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.disposables.Disposable
import kotlin.math.abs

internal class EntitlementJobHandler(private val repository: EntitlementRepoContract?) :
    Handler(Looper.getMainLooper()) {

    /**
     * Expiry time of the last posted reminder, in the same milliseconds as
     * ServerTimeSynchronizer.getServerTime; it starts at 0 and changes only when a reminder is
     * actually posted.
     */
    @Volatile
    private var expiredAt: Long = 0

    /** The last interval refresh; the next one replaces it. */
    private var refreshing: Disposable? = null

    override fun handleMessage(msg: Message) {
        // When PatchProxy reports the call as supported, the handler's own logic is skipped; the
        // same guard opens every method here.
        if (PatchProxy.proxy(arrayOf<Any>(msg), this, changeQuickRedirect, false, 1514).isSupported) {
            return
        }
        when (msg.what) {
            WHAT_HANDLE_SUBSCRIPTION_EXPIRED -> {
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.i(LazyLogger.formatTag(TAG), "subscriptionExpired")
                }
                // With a null repository this message only logs.
                repository?.refresh()
            }
            WHAT_AUTO_REFRESH_SUBSCRIPTION -> {
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.i(LazyLogger.formatTag(TAG), "auto refresh by interval")
                }
                // Disposing the previous subscription first keeps at most one observeSubsInfo
                // stream alive; the empty callbacks ignore both values and errors.
                refreshing?.dispose()
                refreshing = repository?.observeSubsInfo()?.subscribe({}, {})
                // Posting again here makes the refresh repeat every hour until the messages are
                // removed.
                startAutoRefresh()
            }
            else -> {
                val tag = LazyLogger.formatTag(TAG)
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.e(LazyLogger.formatTag(tag), "Unrecognized message: msg=$msg")
                }
                super.handleMessage(msg)
            }
        }
    }

    @Synchronized
    fun scheduleExpiryReminder(expiredAt: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(expiredAt), this, changeQuickRedirect, false, 1515).isSupported) {
            return
        }
        if (expiredAt <= 0) {
            return
        }
        //新的过期时间与上次安排的过期时间相差不到10s时不再重新安排
        if (abs(this.expiredAt - expiredAt) < 10000L) {
            return
        }
        // Reaching here means the new time differs by at least 10 s: with 1_000_000 stored,
        // 1_008_000 is ignored, but 1_020_000 is stored and rescheduled.
        this.expiredAt = expiredAt
        removeMessages(WHAT_HANDLE_SUBSCRIPTION_EXPIRED)
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(
                LazyLogger.formatTag(TAG),
                "Vip expired handler set, now is ${ServerTimeSynchronizer.getServerTime()}, will be expired at $expiredAt, Expired Date: ${expiredAt.toDateString()}"
            )
        }
        // The delay is measured against server time, not the device clock: an expiry of 160_000 at
        // server time 100_000 gives 65_000 ms. A past expiry gives a negative delay, which Handler
        // treats as zero, so the refresh runs at once.
        sendEmptyMessageDelayed(
            WHAT_HANDLE_SUBSCRIPTION_EXPIRED,
            //多延时5s
            expiredAt - ServerTimeSynchronizer.getServerTime() + 5000
        )
    }

    @Synchronized
    fun startAutoRefresh() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1513).isSupported) {
            return
        }
        // Removing first makes repeated calls restart the hour instead of queuing several
        // refreshes.
        removeMessages(WHAT_AUTO_REFRESH_SUBSCRIPTION)
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(LazyLogger.formatTag(TAG), "StartAutoRefresh")
        }
        // 每60分钟刷新一次
        sendEmptyMessageDelayed(WHAT_AUTO_REFRESH_SUBSCRIPTION, 60 * 60 * 1000L)
    }

    @Synchronized
    fun cancelAll() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1516).isSupported) {
            return
        }
        // A null token removes every pending message and callback; refreshing is not disposed and
        // expiredAt keeps its value.
        removeCallbacksAndMessages(null)
    }


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val WHAT_HANDLE_SUBSCRIPTION_EXPIRED = 1

        private const val WHAT_AUTO_REFRESH_SUBSCRIPTION = 2

        private const val TAG = "EntitlementJobHandler"
    }
}
