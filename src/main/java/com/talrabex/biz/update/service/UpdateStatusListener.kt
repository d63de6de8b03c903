/*
 * Receives the callbacks from the update check that UpdateActivityDelegate starts. Every callback
 * logs at DEBUG level, initializing LazyLogger first when needed. Only the status callback acts:
 * when the status is 1 and no update dialog is already showing, it asks UpdateService to show one
 * on the current top activity.
 */
package com.talrabex.biz.update.service

import com.bytedance.news.common.service.manager.d
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import com.ss.android.update.OnUpdateStatusChangedListener
import com.ss.android.update.UpdateService

class UpdateStatusListener : OnUpdateStatusChangedListener {

    /**
     * Only logs; code, info and flag are not used.
     */
    override fun a(code: Int, info: String?, flag: Boolean) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag("UpdateDelegate"), "saveDownloadInfo")
        }
    }

    /**
     * Progress and total are not included in the log.
     */
    override fun a(progress: Int, total: Int, flag: Boolean) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag("UpdateDelegate"), "updateProgress")
        }
    }

    override fun a(success: Boolean, flag: Boolean) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag("UpdateDelegate"), "downloadResult")
        }
    }

    override fun a(flag: Boolean) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag("UpdateDelegate"), "onPrepare")
        }
    }

    override fun a(status: Int) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag("UpdateDelegate"), "onUpdateStatusChanged $status")
        }
        // Any other status value is logged and otherwise ignored.
        if (status == 1) {
            val service = d.a(UpdateService::class.java)
            // With no top activity, the dialog is skipped for this status change, and nothing here
            // retries it.
            val activity = ActivityStackTracker.topActivity ?: return
            // This check keeps a second dialog from being opened over one that is already shown.
            if (!service.isShowingUpdateAvailDialog) {
                // This passes -2, the same first value that UpdateActivityDelegate gives to
                // checkUpdate.
                service.showUpdateDialog(-2, activity, true, "", "")
            }
        }
    }

}
