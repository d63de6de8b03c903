// Stand-in for the Helios privacy SDK's missing core (not served): its log, process, storage and
// custom-detector helpers.
package com.bytedance.helios.sdk.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.util.Log
import android.util.SparseArray
import com.bytedance.helios.sdk.HeliosEnvImpl

object LogUtils {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}

object ProcessUtils {
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return true
        val name = manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        return name == null || name == context.packageName
    }
}

object StorageUtils {
    private fun preferences() =
        HeliosEnvImpl.getApplication()?.getSharedPreferences("helios_storage", Context.MODE_PRIVATE)

    @JvmStatic
    fun putInt(key: String, value: Int) {
        preferences()?.edit()?.putInt(key, value)?.apply()
    }

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int = preferences()?.getInt(key, defaultValue) ?: defaultValue
}

/** A detector the host's settings add: the API it watches and the calls related to it. */
class CustomDetector(
    val name: String,
    val hookPoint: String,
    val relatedApi: Int,
    val relatedApiIds: IntArray,
    val isEnabled: Boolean = true
)

object CustomDetectorUtils {
    private val customDetectors = SparseArray<CustomDetector>()

    @JvmStatic
    fun getCustomDetectors(): SparseArray<CustomDetector> = customDetectors
}
