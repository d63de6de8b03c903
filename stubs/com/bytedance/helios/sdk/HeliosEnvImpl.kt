// Stand-in for the Helios privacy SDK's missing core (not served): its environment, the
// application, whether an activity is in front, and the privacy rules the host notifies.
package com.bytedance.helios.sdk

import android.app.Application

object HeliosEnvImpl {
    @Volatile
    private var application: Application? = null
    private var startedActivities = 0
    private val rules = HashMap<String, Boolean>()

    @JvmStatic
    fun getApplication(): Application? = application

    fun setApplication(app: Application) {
        application = app
    }

    @Synchronized
    fun onActivityStarted() {
        startedActivities++
    }

    @Synchronized
    fun onActivityStopped() {
        if (startedActivities > 0) startedActivities--
    }

    @Synchronized
    fun isForeground(): Boolean = startedActivities > 0

    @Synchronized
    fun setRule(scene: String, active: Boolean) {
        rules[scene] = active
    }

    @Synchronized
    fun isRuleActive(scene: String): Boolean = rules[scene] == true
}
