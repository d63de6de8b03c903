/*
 * Implements IUpdateService, keeping the outer test status as an int under key_outer_test_status
 * in the update_service_config key-value store. setOuterTestStatus writes that value, and
 * shouldShowOuterTestGuide reads it back, falling back to DeviceStatusSetting.resolveValue() when
 * nothing has been written yet. createPage hands each host activity a fresh
 * UpdateActivityDelegate.
 */
package com.talrabex.biz.update.service

import android.app.Activity
import com.talrabex.biz.update.IUpdateService
import com.talrabex.biz.update.UpdateResources
import com.talrabex.biz.update.verify.DeviceStatusSetting
import com.talrabex.common.arch.kv.KvStorageImpl
import com.talrabex.common.arch.page.lifecycle.PageDelegate
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

class UpdateServiceImpl : IUpdateService {

    override val updateTabType: Int
        get() = UpdateResources.id.update


    override fun shouldShowOuterTestGuide(): Boolean {
        val storage = KvStorageImpl("update_service_config", 0)
        // This is computed on every call, even when a stored value exists, and serves only as the
        // default for the read below.
        val oldValue = DeviceStatusSetting.resolveValue()
        val localValue = storage.getInt("key_outer_test_status", oldValue)
        // statuses 0 and 1 need no guide page
        val result = localValue != 0 && localValue != 1
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(
                LazyLogger.formatTag("UpdateServiceImpl"),
                "needShowOuterTestGuidePage result:$result localValue:$localValue oldValue:$oldValue"
            )
        }
        // For example, a stored 2 gives true; with nothing stored and a fallback of 0, the result
        // is false.
        return result
    }

    override fun setOuterTestStatus(status: Int) {
        try {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.i(LazyLogger.formatTag("UpdateServiceImpl"), "updateOuterTestStatus status:$status")
            }
            // Any exception from opening or writing the store is caught below and only logged, so
            // callers get no signal that the status was not saved.
            KvStorageImpl("update_service_config", 0).putInt("key_outer_test_status", status)
        } catch (tr: Exception) {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.formatTag("UpdateServiceImpl"), "updateOuterTestStatus error status:$status", tr)
            }
        }
    }

    override fun createPage(hostActivity: Activity): PageDelegate {
        // Each call builds a new delegate, so its once-only update check is tracked per page, not
        // per app.
        return UpdateActivityDelegate(hostActivity)
    }
}
