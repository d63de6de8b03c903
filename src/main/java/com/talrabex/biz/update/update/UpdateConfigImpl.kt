/*
 * Builds the update SDK's r configuration each time it is requested. An af object first takes the
 * last resumed activity and two fixed settings. A builder chain then joins it with
 * UpdateAppCommonContext, ActivityFinisher, the file provider authority, the main activity name,
 * the icon and the device id.
 */
package com.talrabex.biz.update.update

import com.bytedance.services.app.common.context.api.AppCommonContext
import com.talrabex.biz.main.MainServiceLocator
import com.talrabex.biz.update.R
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.arch.util.DeviceManager
import com.ss.android.update.IUpdateConfig
import com.ss.android.update.af
import com.ss.android.update.h
import com.ss.android.update.r
import java.lang.ref.WeakReference

class UpdateConfigImpl: IUpdateConfig {
    override fun getUpdateConfig(): r {

        val updateConfig = af()
        // The activity is held weakly, and the reference holds null when no activity has been
        // resumed yet.
        updateConfig.a = WeakReference(ActivityStackTracker.lastResumedActivity?.get())
        updateConfig.b = 10000L
        updateConfig.c = true
        updateConfig.a = WeakReference(ActivityStackTracker.lastResumedActivity?.get())
        // This is null when MainServiceLocator has no main service, and it is passed to the
        // builder as is.
        val mainActivityName = MainServiceLocator.mainService?.getMainActivityName()
        // The authority is the package name with ".provider" appended, for example "a.b" becomes
        // "a.b.provider". The builder's final a() produces the finished r.
        val cfg = r.a_2()
            .a(UpdateAppCommonContext() as AppCommonContext)
            .a(ActivityFinisher as h)
            .a("${AppInfoHolder.packageName}.provider")
            .a(updateConfig)
            .b(mainActivityName)
            .a(R.drawable.app_icon)
            .a(false)
            .c(DeviceManager.deviceId)
            .a()
        return cfg
    }
}
