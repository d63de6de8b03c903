package com.talrabex.common.arch.acp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat

/**
 * Keeps the listener of each pending request, keyed by its permissions, and tells it the outcome
 * once: finish (all granted) and reportDenied remove it.
 */
object AcpHelper {
    private val listeners = HashMap<List<String>, AcpRequestListener>()

    @Synchronized
    fun register(permissions: Array<String>, listener: AcpRequestListener) {
        listeners[permissions.toList()] = listener
    }

    /**
     * Fills pending with the permissions of options that are not granted yet.
     */
    fun collectPending(context: Context, options: AcpOptions, pending: MutableList<String>) {
        pending.clear()
        options.permissions.filterTo(pending) {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
    }

    fun finish(permissions: Array<String>) {
        take(permissions)?.onFinished(true)
    }

    /**
     * Tells the listener without ending the request, so a later reportDenied still reaches it.
     */
    @Synchronized
    fun notifyFinished(permissions: Array<String>, granted: Boolean) {
        listeners[permissions.toList()]?.onFinished(granted)
    }

    fun reportDenied(permissions: Array<String>, denied: List<String>, rationale: Boolean, handled: Boolean = true) {
        take(permissions)?.onShouldShowRationale(denied, rationale, handled)
    }

    @Synchronized
    private fun take(permissions: Array<String>): AcpRequestListener? = listeners.remove(permissions.toList())

    fun openSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }
}
