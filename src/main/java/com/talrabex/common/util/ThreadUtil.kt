/*
 * True only on the main thread; a thread without a looper gets null, so false.
 */
package com.talrabex.common.util

import android.os.Looper

object ThreadUtil {
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
