/*
 * Nothing shows until initialize runs: before it, enabled is false, so watchActivity adds no
 * label, and crashLog is null, so reportCrash writes nothing. Call initialize once at startup,
 * before watching activities or reporting crashes.
 */
package com.talrabex.biz.debug

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import java.io.File

/**
 * The debug tools of debuggable builds: a debug label over each watched activity, and a crash log
 * (files/debug_crash.log) of the crashes reported to it.
 */
class DebugServicesImpl : IDebugServices {
    private var enabled = false
    private var crashLog: File? = null

    override fun initialize(context: Context) {
        enabled = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        crashLog = File(context.filesDir, "debug_crash.log")
    }

    override fun isEnabled(): Boolean = enabled

    override fun watchActivity(activity: Activity) {
        if (!enabled) return
        val decor = activity.window.decorView as ViewGroup
        // The tag check makes repeat calls for the same activity add no second label.
        if (decor.findViewWithTag<TextView>(LABEL_TAG) != null) return
        val label = TextView(activity).apply {
            tag = LABEL_TAG
            text = "DEBUG ${activity.packageName}"
            setTextColor(Color.WHITE)
            setBackgroundColor(0xCCD32F2F.toInt())
        }
        decor.addView(label, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    /**
     * This does not check enabled. When no tagged label exists, the let does nothing.
     */
    override fun unwatchActivity(activity: Activity) {
        val decor = activity.window.decorView as ViewGroup
        decor.findViewWithTag<TextView>(LABEL_TAG)?.let { decor.removeView(it) }
    }

    override fun reportCrash(logPath: String, apk_sha: String, thread: Thread) {
        // Each report appends one space-separated line: epoch millis, thread name, logPath and
        // apk_sha. appendText creates the file on first use.
        crashLog?.appendText("${System.currentTimeMillis()} ${thread.name} $logPath $apk_sha\n")
    }

    private companion object {
        const val LABEL_TAG = "debug_services_label"
    }
}
