/*
 * Declares what a debug service offers: setup with a Context, an enabled check, watching and
 * unwatching activities, and crash reporting.
 */
package com.talrabex.biz.debug

import android.app.Activity
import android.content.Context

/**
 * debug Services.
 */
interface IDebugServices {

    fun initialize(context: Context)

    fun isEnabled(): Boolean

    fun watchActivity(activity: Activity)

    fun unwatchActivity(activity: Activity)

    fun reportCrash(logPath: String, apk_sha: String, thread: Thread)

}
