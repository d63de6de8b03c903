/*
 * Page delegate that a host activity forwards its lifecycle calls to; most callbacks only defer to
 * the PageDelegate defaults. On resume it installs UpdateDialog as the custom update dialog and
 * starts one update check, with UpdateStatusListener receiving the status changes. On destroy it
 * calls exitUpdate on the UpdateService obtained from d.a.
 */
package com.talrabex.biz.update.service

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bytedance.news.common.service.manager.d
import com.talrabex.biz.update.update.UpdateDialog
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.page.lifecycle.PageDelegate
import com.ss.android.update.UpdateService

class UpdateActivityDelegate(private val hostActivity: Activity) : PageDelegate {
    /**
     * A single listener instance serves the whole delegate; it is what reacts when the update
     * status becomes 1.
     */
    private val updateListener = UpdateStatusListener()
    private var hasCheckedUpdate = false

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
    }


    override fun onResume() {
        super.onResume()
        checkUpdate()
    }

    override fun onDestroy() {
        val service = d.a(UpdateService::class.java)
        service?.exitUpdate()
        super.onDestroy()
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
    }

    // Checks for an update only once per delegate, on the first resume with a top activity.
    private fun checkUpdate() {
        if (hasCheckedUpdate) return
        val activity = ActivityStackTracker.topActivity ?: return
        val updateService = d.a(UpdateService::class.java)
        // The dialog is built on the top activity from ActivityStackTracker, not on hostActivity.
        updateService?.setCustomUpdateDialog(UpdateDialog(activity), null)
        updateService?.checkUpdate(-2, 2, updateListener, true)
        // This is set even when d.a returned null, in which case no check ran and none is tried on
        // later resumes.
        hasCheckedUpdate = true
    }

}
