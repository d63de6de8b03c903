/*
 * Toggle the window's keep-screen-on flag, and restart an activity by finishing it and relaunching
 * its current intent.
 */
package com.talrabex.common.arch.page.lifecycle

import android.app.Activity
import android.view.WindowManager

fun Activity.setKeepScreenOn() {
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

fun Activity.clearScreenOn() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

/**
 * activity 强制重启
 */
fun Activity.restart() {
    val activityIntent = intent
    finish()
    startActivity(activityIntent)
}
