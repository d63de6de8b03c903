/*
 * Keeps a device id, install id and client udid in a key-value store, preferring the live values
 * from a_2 and falling back to the stored ones when those are null or empty. init passes
 * installListener to i.a and runs loadDeviceIds, and both callbacks of that listener run
 * loadDeviceIds again. Each pass writes changed ids to the store and tells DeviceListeners about
 * did and iid changes. observeDeviceId returns a known id at once or parks an emitter in
 * pendingEmitters, and onDidLoaded later releases it. Listeners and emitters live in
 * CopyOnWriteArrayLists, so they can be added while another thread iterates.
 */
package com.talrabex.common.arch.util

import com.bytedance.applog.a_2
import com.bytedance.bdinstall.i
import com.bytedance.bdinstall.w
import com.talrabex.common.arch.kv.KvStorageImpl
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.concurrent.CopyOnWriteArrayList

object DeviceManager {

    interface DeviceListener {
        fun onInstallIdChanged(iid: String)

        fun onDidChanged(did: String)
    }

    /**
     * Listeners are called on whichever thread runs loadDeviceIds.
     */
    private val listeners: MutableList<DeviceListener> = CopyOnWriteArrayList()

    // Falls back to the cached value while TeaAgent has no id yet.
    val deviceId: String
        get() {
            val did = a_2.g()
            return if (did.isNullOrEmpty()) {
                store.getString(KEY_DEVICE_ID, "")
            } else {
                did
            }
        }

    val installId: String
        get() {
            val iid = a_2.h()
            return if (iid.isNullOrEmpty()) {
                store.getString(KEY_INSTALL_ID, "")
            } else {
                iid
            }
        }

    val clientUdid: String
        get() {
            val udid = a_2.l()
            return if (udid.isNullOrEmpty()) {
                store.getString(KEY_CLIENT_UDID,"")
            } else {
                udid
            }
        }

    /**
     * Registers the listener before the first load, so ids that arrive after this call still
     * trigger a reload.
     */
    fun init() {
        i.a(installListener)
        loadDeviceIds()
    }

    private fun loadDeviceIds() {
        val did = a_2.g()
        val iid = a_2.h()
        val udid = a_2.l()
        // Logging is gated on a level at or below DEBUG, and LazyLogger is initialized on demand
        // before ALog.d is used.
        if (LazyLogger.getLogLevel().compareTo(LazyLogger.LogLevel.DEBUG) <= 0) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag(TAG), "get did: $did ,iid: $iid, udid: $udid from TeaAgent")
        }
        // Only a non-empty live value that differs from the stored one counts as a change, so an
        // empty live value never erases a stored id. For example, stored "" and live "123" stores
        // "123" and calls onDidChanged("123").
        if (!did.isNullOrEmpty() && did != store.getString(KEY_DEVICE_ID, "")) {
            onDeviceIdChanged(did)
        }
        if (!iid.isNullOrEmpty() && iid != store.getString(KEY_INSTALL_ID, "")) {
            onInstallIdChanged(iid)
        }
        // A udid change is stored but no listener is notified.
        if (!udid.isNullOrEmpty() && udid != store.getString(KEY_CLIENT_UDID, "")) {
            onUdidChanged(udid)
        }
        // Uses the deviceId getter rather than did, so an id already in the store can release
        // waiting subscribers even while the live value is empty.
        StringUtil.ifNotEmpty(deviceId) {
            onDidLoaded(it)
        }
    }

    /**
     * Created on first access to store.
     */
    private val kvStore: KvStorageImpl by lazy { KvStorageImpl(NAME_SHARE_PREFERENCE, 0) }

    /**
     * Both callbacks ignore their arguments and re-read all ids from a_2.
     */
    private val installListener = object : w {
        override fun a(
            channelMsgSuccess: Boolean,
            did: String?,
            iid: String?,
            ssid: String?,
            installId: String?,
            url: String?,
            from: String?
        ) {
            loadDeviceIds()
        }

        override fun a(message: String?, url: String?, error: String?) {
            loadDeviceIds()
        }
    }


    /**
     * A known id is emitted at once and the stream completes.
     */
    fun observeDeviceId(): Observable<String> {
        val did = deviceId
        if (did.isNotEmpty()) {
            return Observable.just(did)
        }
        // Emitters wait until a device id has been loaded.
        return Observable.create { emitter ->
            pendingEmitters.add(emitter)
            // Checking again after adding covers an id that loaded between the first check and the
            // add. Only one of this path and onDidLoaded gets true from remove, so each emitter
            // receives exactly one value.
            val loaded = deviceId
            if (loaded.isNotEmpty() && pendingEmitters.remove(emitter)) {
                emitter.onNext(loaded)
                emitter.onComplete()
            }
        }
    }

    private val pendingEmitters = CopyOnWriteArrayList<ObservableEmitter<String>>()
    private fun onDidLoaded(did: String) {
        if (LazyLogger.getLogLevel().compareTo(LazyLogger.LogLevel.DEBUG) <= 0) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag(TAG), "did load success! did is $did")
        }
        // Each waiting subscriber gets the id once and then completes; each is removed from the
        // list as it is notified.
        pendingEmitters.forEach {
            // A false result means the subscribe-side recheck has already delivered to this
            // emitter.
            if (pendingEmitters.remove(it)) {
                it.onNext(did)
                it.onComplete()
            }
        }
    }

    private fun onDeviceIdChanged(did: String) {
        if (LazyLogger.getLogLevel().compareTo(LazyLogger.LogLevel.DEBUG) <= 0) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag(TAG), "did change! now did is $did")
        }
        // The id is stored before listeners run, so a listener that reads deviceId through the
        // fallback sees the new value.
        store.putString(KEY_DEVICE_ID, did)
        listeners.forEach { it.onDidChanged(did) }
    }

    private fun onInstallIdChanged(iid: String) {
        if (LazyLogger.getLogLevel().compareTo(LazyLogger.LogLevel.DEBUG) <= 0) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag(TAG), "iid change! now iid is $iid")
        }
        store.putString(KEY_INSTALL_ID, iid)
        listeners.forEach { it.onInstallIdChanged(iid) }
    }

    private fun onUdidChanged(udid: String) {
        if (LazyLogger.getLogLevel().compareTo(LazyLogger.LogLevel.DEBUG) <= 0) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag(TAG), "udid change! now udid is $udid")
        }
        store.putString(KEY_CLIENT_UDID, udid)
    }

    /**
     * Duplicates are not filtered, so a listener added twice is called twice.
     */
    fun addListener(listener: DeviceListener) {
        listeners.add(listener)
    }

    private val store: KvStorageImpl
        get() = kvStore

    private const val KEY_DEVICE_ID = "key_device_id"
    private const val KEY_INSTALL_ID = "key_install_id"
    private const val KEY_CLIENT_UDID = "key_client_udid"

    private const val NAME_SHARE_PREFERENCE = "device_share_preference"
    private const val TAG = "DeviceManager"
}
