/*
 * Keeps a cached snapshot of connectivity (any network, wifi, mobile, network type) in volatile
 * fields and tells registered listeners when it changes. Two paths refresh it: platform network
 * callbacks registered in init, and the getters. Each getter schedules a background refresh on the
 * RxJava io scheduler at most once every three seconds, then returns the cached value at once. A
 * getter can therefore return a value older than the refresh it has just triggered.
 * updateNetworkState is the only writer, and it notifies listeners only when a reading differs
 * from the stored one.
 */
package com.talrabex.common.arch.net

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.SystemClock
import com.bytedance.common.utility.NetworkUtils
import com.talrabex.common.arch.util.PermissionUtils
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.AppContext
import com.ss.android.agilelogger.ALog
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 可以通过NetworkManager获取网络连接状态或者添加对网络状态变化的监听
 * 目前仅提供 有无网络,是否wifi/移动网络
 * >>> [isNetworkAvailable]只要当前有可用网络即返回true
 * >>> [isMobileConnected]有网络且不是wifi时返回true
 * */
object NetworkManager {

    private var updateSubscription: Disposable? = null

    /**
     * Set only when init completes without an exception, so a failed init can run again. Missing
     * permission still counts as registered.
     */
    private var registered = false

    /**
     * The flags start true, so callers see a connected state until the first refresh replaces
     * them.
     */
    @Volatile
    private var networkAvailable = true

    @Volatile
    private var mobileConnected = true

    @Volatile
    private var wifiConnected = true

    @Volatile
    private var connectedType = NetworkUtils.NetworkType.UNKNOWN

    /**
     * Initialised when the object loads, so getters called within three seconds of loading
     * schedule no refresh.
     */
    private var lastUpdateTime: Long = SystemClock.elapsedRealtime()

    private val listeners = arrayListOf<(NetworkState) -> Unit>()

    private val networkCallback = NetworkChangeCallback()

    fun init(context: Context) {
        if (registered) {
            return
        }
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // Without ACCESS_NETWORK_STATE no callback is registered, and changes are picked up
            // only through refreshes that the getters trigger.
            if (PermissionUtils.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
                val builder =  NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                connectivityManager?.registerNetworkCallback((builder.build()), networkCallback)
            } else {
                com.bytedance.services.apm.api.a_2.a("don't hav permission")
            }

            registered = true
        } catch (e: Exception) {
            com.bytedance.services.apm.api.a_2.a(e, "media_network_register_failed")
        }
        // Runs even if registration threw. It seeds the snapshot with a synchronous read on the
        // calling thread.
        updateNetworkState("init")
    }

    /**
     * The timing only feeds the debug log. The returned value is the cached one, not the result of
     * the refresh scheduled here.
     */
    fun isNetworkAvailable(): Boolean {
        val start = SystemClock.elapsedRealtimeNanos()
        scheduleUpdate()
        val duration = SystemClock.elapsedRealtimeNanos() - start
        logD { "isNetworkAvailable duration: $duration ns" }
        return networkAvailable
    }

    fun isMobileConnected(): Boolean {
        val start = SystemClock.elapsedRealtimeNanos()
        scheduleUpdate()
        val duration = SystemClock.elapsedRealtimeNanos() - start
        logD { "isMobileConnected duration: $duration ns" }
        return mobileConnected
    }

    fun isWifiConnected(): Boolean {
        val start = SystemClock.elapsedRealtimeNanos()
        scheduleUpdate()
        val duration = SystemClock.elapsedRealtimeNanos() - start
        logD { "isWifiConnected duration: $duration ns" }
        return wifiConnected
    }

    /**
     * connectedType is not part of NetworkState. A change of type alone still notifies listeners,
     * but they receive unchanged booleans.
     */
    fun getConnectedType(): NetworkUtils.NetworkType {
        val start = SystemClock.elapsedRealtimeNanos()
        scheduleUpdate()
        val duration = SystemClock.elapsedRealtimeNanos() - start
        logD { "getConnectedType duration: $duration ns" }
        return connectedType
    }

    /**
     * Shares the object lock with scheduleUpdate and the listener methods, so snapshot writes
     * never interleave. Stamping the time first stops a getter called right after a callback from
     * scheduling a redundant refresh.
     */
    @Synchronized
    private fun updateNetworkState(from: String) {
        lastUpdateTime = SystemClock.elapsedRealtime()

        // These defaults cover the no-permission path: network true, wifi false, mobile true.
        var newMobile = true
        var newWifi = false
        var newNetwork = false
        try {
            if (PermissionUtils.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
                newNetwork = NetworkUtils.b(getApplication())
                newWifi = NetworkUtils.a(getApplication()) || NetworkUtils.f(getApplication())
                // 有网络且不是wifi时视为移动网络
                newMobile = newNetwork && !newWifi
            }else {
                newNetwork = true
            }
        } catch (e: Exception) {
            logE("onNetworkChanged(), exception", e)
            // Mobile becomes false, while wifi and network keep whatever values were assigned
            // before the throw.
            newMobile = false
        }
        // This read is outside the try, so an exception here propagates to init, the callback, or
        // the io task that reports to UpdateErrorConsumer.
        val newNetworkType = NetworkUtils.e(getApplication())
        logD {
            "from:$from " +
                ", wifi:($wifiConnected, $newWifi)" +
                ", network:($networkAvailable, $newNetwork)" +
                ", mobile:($mobileConnected, $newMobile)"
        }

        // Example: moving from wifi to cellular turns wifi from true to false and mobile from
        // false to true, so listeners are notified. Repeated callbacks with identical readings
        // return here.
        if (wifiConnected == newWifi
            && networkAvailable == newNetwork
            && mobileConnected == newMobile
            && newNetworkType == connectedType
        ) {
            return
        }
        mobileConnected = newMobile
        wifiConnected = newWifi
        networkAvailable = newNetwork
        connectedType = newNetworkType

        notifyListeners()
    }
    /**
     * Example: with lastUpdateTime at 10,000 ms, a call at 12,500 ms returns (2,500 < 3,000),
     * while a call at 13,000 ms stamps the time and launches a refresh. The stamp is written
     * before the background read, so concurrent getters do not each launch one.
     */
    @Synchronized
    private fun scheduleUpdate() {
        // 距上次刷新不足3秒时不再刷新
        val now = SystemClock.elapsedRealtime()
        if (now - lastUpdateTime < 3000) {
            return
        }
        lastUpdateTime = now

        updateSubscription = Completable.fromAction(ScheduleAction)
            .subscribeOn(Schedulers.io())
            .subscribe(UpdateSuccessAction, UpdateErrorConsumer)
    }

    private fun getApplication() =
        AppContext.application


    @Synchronized
    private fun notifyListeners() {
        logD { "notifyNetworkChanged()" }
        // Listeners run while the lock is still held, on whichever thread performed the update.
        val state = NetworkState(networkAvailable, wifiConnected, mobileConnected)
        for (listener in listeners.toList()) {
            // Runs under the object lock on the updating thread. A listener that adds or removes
            // listeners re-enters the lock and changes the list, not the copy being iterated
            // here.
            listener.invoke(state)
        }
    }

    /**
     * Listeners are compared with equals, so the same lambda instance is registered once. Removing
     * it needs that same instance.
     */
    @Synchronized
    fun addListener(listener: (NetworkState) -> Unit) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    @Synchronized
    fun removeListener(listener: (NetworkState) -> Unit) {
        listeners.remove(listener)
    }

    /**
     * These are singleton RxJava callbacks, reused by every scheduled refresh.
     */
    object ScheduleAction : Action {
        override fun run() {
            updateNetworkState("schedule")
        }
    }

    object UpdateSuccessAction : Action {
        override fun run() {
            logD { "scheduleUpdateNetwork(), success" }
        }
    }

    object UpdateErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            logE("scheduleUpdateNetwork(), failed", t)
        }
    }

    /**
     * Only loss, unavailability and capability changes trigger a re-read. The callback arguments
     * are ignored.
     */
    private class NetworkChangeCallback : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            updateNetworkState("onLost")
        }

        override fun onUnavailable() {
            updateNetworkState("onUnavailable")
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            updateNetworkState("onCapabilitiesChanged")
        }
    }

    /**
     * Inlined with a lambda, so the message is built only when DEBUG logging is enabled. The
     * logger is initialised on first use.
     */
    private inline fun logD(message: () -> String) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("NetworkManager"), message())
        }
    }

    private fun logE(message: String, throwable: Throwable?) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            // With a null throwable, the call without a throwable is used.
            if (throwable == null) {
                ALog.e(LazyLogger.buildTag("NetworkManager"), message)
            } else {
                ALog.e(LazyLogger.buildTag("NetworkManager"), message, throwable)
            }
        }
    }
}
