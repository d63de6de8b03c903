package com.talrabex.common.util

import android.os.Handler
import android.os.Looper
import android.os.Process

/**
 * Ends the app: once the current main-thread work is done, its process is killed.
 */
object ExitHelper {
    fun postExitAction() {
        Handler(Looper.getMainLooper()).post { Process.killProcess(Process.myPid()) }
    }
}
