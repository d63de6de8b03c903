/*
 * Registers ActivityStackTracker as the application's activity lifecycle callback during the
 * ApplicationOnCreate stage, so it is notified of activity lifecycle events from then on.
 */
package com.talrabex.biz.main.init

import android.app.Application
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

class ActivityMonitorInitTask(private val application: Application) : InitTask(application, "ActivityMonitorInitTask", false) {

    override fun initStage(): InitStage = ApplicationOnCreate

    override fun run() {
        application.registerActivityLifecycleCallbacks(ActivityStackTracker)
    }
}
