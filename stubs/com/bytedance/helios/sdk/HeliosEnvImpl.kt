// Stand-in for the Helios privacy SDK's missing core (not served): its environment, the
// application, whether an activity is in front (every activity of the application that it is given,
// counted through the application's lifecycle callbacks), and the privacy rules the host notifies.
package com.bytedance.helios.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle

object HeliosEnvImpl {
    @Volatile
    private var application: Application? = null
    private var startedActivities = 0
    private val rules = HashMap<String, Boolean>()

    @JvmStatic
    fun getApplication(): Application? = application

    fun setApplication(app: Application) {
        if (application === app) return
        application = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) = HeliosEnvImpl.onActivityStarted()
            override fun onActivityStopped(activity: Activity) = HeliosEnvImpl.onActivityStopped()
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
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
