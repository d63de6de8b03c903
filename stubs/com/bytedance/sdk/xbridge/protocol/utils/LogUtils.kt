// Stand-in for the bridge SDK's logger (not served), onto android.util.Log.
package com.bytedance.sdk.xbridge.protocol.utils

import android.util.Log

object LogUtils {
    fun d(tag: String, msg: String) = Log.d(tag, msg)
    fun i(tag: String, msg: String) = Log.i(tag, msg)
    fun e(tag: String, msg: String) = Log.e(tag, msg)
}
