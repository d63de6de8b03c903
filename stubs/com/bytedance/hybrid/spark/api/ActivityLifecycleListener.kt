// Stand-in for the Spark container's activity lifecycle listener (the Spark container SDK, not
// served): the hooks LifecycleDispatcher fans a Spark activity's lifecycle out to; each does
// nothing unless a listener overrides it.
package com.bytedance.hybrid.spark.api

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import com.bytedance.hybrid.spark.page.SparkActivity

interface ActivityLifecycleListener {
    fun onWrapBaseContext(context: Context?): Context? = context
    fun onAttachBaseContext(baseContext: Context?, activity: android.app.Activity) {}
    fun onWrapResources(resources: Resources): Resources = resources
    fun onSetup() {}
    fun onActivityEvent(activity: SparkActivity) {}
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    fun onBackPressed(activity: SparkActivity): Boolean = false
    fun onConfigurationChanged(activity: SparkActivity, newConfig: Configuration) {}
    fun onRestoreInstanceState(savedInstanceState: Bundle) {}
    fun onWindowFocusChanged(activity: SparkActivity, hasFocus: Boolean) {}
    fun onPreCreate(activity: SparkActivity, savedInstanceState: Bundle?) {}
    fun onCreated(activity: SparkActivity, savedInstanceState: Bundle?) {}
    fun onPostCreate(activity: SparkActivity, savedInstanceState: Bundle?) {}
    fun onPreStart(activity: SparkActivity) {}
    fun onStarted(activity: SparkActivity) {}
    fun onPostStart(activity: SparkActivity) {}
    fun onPreResume(activity: SparkActivity) {}
    fun onResumed(activity: SparkActivity) {}
    fun onPostResume(activity: SparkActivity) {}
    fun onPrePause(activity: SparkActivity) {}
    fun onPaused(activity: SparkActivity) {}
    fun onPostPause(activity: SparkActivity) {}
    fun onPreStop(activity: SparkActivity) {}
    fun onStopped(activity: SparkActivity) {}
    fun onPostStop(activity: SparkActivity) {}
    fun onPreSaveState(activity: SparkActivity, outState: Bundle) {}
    fun onSaveState(activity: SparkActivity, outState: Bundle) {}
    fun onPostSaveState(activity: SparkActivity, outState: Bundle) {}
    fun onPreDestroy(activity: SparkActivity) {}
    fun onDestroyed(activity: SparkActivity) {}
    fun onPostDestroy(activity: SparkActivity) {}
}
