/*
 * Wraps Dialog.show and dismiss so that exceptions they throw are caught instead of propagating.
 * Each failure is logged through ALog when the LazyLogger level allows ERROR, and LazyLogger is
 * initialised first if needed; only show failures are also reported to ApmReporter.
 */
package com.talrabex.common.ui.alert

import android.app.Dialog
import android.content.Context
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

open class BaseDialog : Dialog {
    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            // The level is checked before initialising, so LazyLogger is set up only when the
            // message will actually be written.
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.buildTag("BaseDialog"), "show failed", e)
            }
            ApmReporter.reportThrowable(e)
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.buildTag("BaseDialog"), "dismiss failed", e)
            }
        }
    }

    companion object

}
