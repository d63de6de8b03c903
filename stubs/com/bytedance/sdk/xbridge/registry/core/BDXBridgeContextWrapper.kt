// Stand-in for the XBridge call context a container registers (BDX bridge SDK, not served): its
// view, owner activity, container id, JS event channel and objects registered by type (held
// weakly), which method calls read through getObject.
package com.bytedance.sdk.xbridge.registry.core

import android.app.Activity
import android.content.Context
import android.view.View
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class BDXBridgeContextWrapper : IBDXBridgeContext {
    private val objects = ConcurrentHashMap<Class<*>, WeakReference<Any>>()
    private var viewRef: WeakReference<View>? = null
    private var activityRef: WeakReference<Activity>? = null
    var containerID: String? = null
        private set
    var jsEventDelegate: JSEventDelegate? = null
        private set

    fun setContainerID(id: String?) {
        containerID = id
    }

    fun setJSEventDelegate(delegate: JSEventDelegate) {
        jsEventDelegate = delegate
    }

    fun setView(view: View?) {
        viewRef = view?.let { WeakReference(it) }
    }

    fun setOwnerActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun <T> registerWeakObject(clazz: Class<T>, any: T) {
        objects[clazz] = WeakReference(any as Any)
    }

    override fun <T> getObject(clazz: Class<T>): T? {
        objects[clazz]?.get()?.let { return clazz.cast(it) }
        val activity = activityRef?.get()
        val view = viewRef?.get()
        return when {
            activity != null && clazz.isInstance(activity) -> clazz.cast(activity)
            view != null && clazz.isInstance(view) -> clazz.cast(view)
            clazz == Context::class.java -> clazz.cast(activity ?: view?.context)
            else -> null
        }
    }
}

abstract class JSEventDelegate {
    abstract fun sendJSEvent(eventName: String, params: JSONObject?)
}
