/*
 * Fans Android activity lifecycle events out to a registered list of ActivityLifecycleListener
 * objects, passing them on only when the activity is a SparkActivity. Framework callbacks arrive
 * through the Application.ActivityLifecycleCallbacks overrides, while the public dispatch methods
 * for pre and post phases, back presses, results and configuration changes fire only when some
 * caller invokes them. Context and Resources wrapping chain each listener's output into the next
 * one. Back presses stop at the first listener that handles them.
 */
package com.bytedance.hybrid.spark.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import com.bytedance.hybrid.spark.page.SparkActivity
import java.util.concurrent.CopyOnWriteArrayList

internal class LifecycleDispatcher : Application.ActivityLifecycleCallbacks {

    /**
     * Copy-on-write storage means each loop walks a snapshot, so a listener may register or
     * unregister others mid-dispatch without a ConcurrentModificationException; the change takes
     * effect from the next event. Dispatch order is registration order, and adding the same
     * listener twice makes it run twice per event.
     */
    private val callbacks = CopyOnWriteArrayList<ActivityLifecycleListener>()

    fun registerCallback(callback: ActivityLifecycleListener) {
        callbacks.add(callback)
    }

    /**
     * Removes only the first matching entry; an unknown listener leaves the list unchanged.
     */
    fun unregisterCallback(callback: ActivityLifecycleListener) {
        callbacks.remove(callback)
    }

    /**
     * The framework invokes the overrides below once this object is registered with the
     * Application. Each one reaches listeners only for SparkActivity instances.
     */
    override fun onActivityPaused(activity: Activity) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onPaused(sparkActivity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onStarted(sparkActivity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onDestroyed(sparkActivity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onSaveState(sparkActivity, outState)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onStopped(sparkActivity)
        }
    }

    /**
     * savedInstanceState is null on a fresh launch and non-null when the activity is recreated
     * from saved state.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onCreated(sparkActivity, savedInstanceState)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onResumed(sparkActivity)
        }
    }

    /**
     * This and the other dispatch methods are not part of the framework callback interface, so
     * they fire only where the activity code calls them explicitly.
     */
    fun dispatchPreCreate(activity: Activity, savedInstanceState: Bundle?) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onPreCreate(sparkActivity, savedInstanceState)
        }
    }

    fun dispatchPreResume(activity: Activity) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onPreResume(sparkActivity)
        }
    }

    fun dispatchPostResume(activity: Activity) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onPostResume(sparkActivity)
        }
    }

    /**
     * Despite its name, this method reaches listeners through onPreSaveState, while the framework
     * path at onActivitySaveInstanceState uses onSaveState.
     */
    fun dispatchSaveState(activity: Activity, outState: Bundle) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onPreSaveState(sparkActivity, outState)
        }
    }

    fun dispatchPostCreate(activity: Activity, savedInstanceState: Bundle?) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onPostCreate(sparkActivity, savedInstanceState)
        }
    }

    fun dispatchPrePause(activity: Activity) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onPrePause(sparkActivity)
        }
    }

    fun dispatchPostStop(activity: Activity) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onPostStop(sparkActivity)
        }
    }

    fun dispatchPostSaveState(activity: Activity, outState: Bundle) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onPostSaveState(sparkActivity, outState)
        }
    }

    fun dispatchPostPause(activity: Activity) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onPostPause(sparkActivity)
        }
    }

    fun dispatchPreStop(activity: Activity) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onPreStop(sparkActivity)
        }
    }

    fun dispatchPreDestroy(activity: Activity) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onPreDestroy(sparkActivity)
        }
    }

    fun dispatchPostDestroy(activity: Activity) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onPostDestroy(sparkActivity)
        }
    }

    fun dispatchPreStart(activity: Activity) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onPreStart(sparkActivity)
        }
    }

    fun dispatchPostStart(activity: Activity) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onPostStart(sparkActivity)
        }
    }

    /**
     * No SparkActivity filter applies here. Each listener wraps the previous result, so with
     * listeners A then B the value returned is B(A(baseContext)). A null input is passed along as
     * is. With no listeners, baseContext comes back unchanged.
     */
    fun wrapBaseContext(baseContext: Context?) : Context? {
        var context = baseContext

        for(callback in callbacks){
            context = callback.onWrapBaseContext(context)
        }

        return context
    }

    /**
     * Unlike the lifecycle dispatches, every listener is called whatever type the activity is.
     */
    fun dispatchAttachBaseContext(baseContext: Context?, activity: Activity) {
        for(callback in callbacks){
            callback.onAttachBaseContext(baseContext, activity)
        }
    }

    // Each callback receives the previous callback's result; the last result is returned.
    fun wrapResources(activity: SparkActivity, resources: Resources): Resources {
        // With no listeners, the original resources are returned. The activity argument is not
        // consulted.
        var finalResources = resources;

        callbacks.forEach {
            finalResources = it.onWrapResources(finalResources)
        }

        return finalResources
    }

    fun dispatchWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onWindowFocusChanged(sparkActivity, hasFocus)
        }
    }

    fun dispatchActivityEvent(activity: Activity) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onActivityEvent(sparkActivity)
        }
    }

    /**
     * Listeners learn only that setup happened, not which activity it was.
     */
    fun dispatchSetup(activity: Activity) {
        dispatchToSparkActivities(activity) { cb, _ ->
            cb.onSetup()
        }
    }

    fun dispatchConfigurationChanged(activity: Activity, newConfig: Configuration) {
        dispatchToSparkActivities(activity) { cb, sparkActivity ->
            cb.onConfigurationChanged(sparkActivity, newConfig)
        }
    }

    /**
     * Only the bundle is forwarded. Listeners are not told which activity is restoring.
     */
    fun dispatchRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
        dispatchToSparkActivities(activity) { cb, _ ->
            cb.onRestoreInstanceState(savedInstanceState)
        }
    }

    /**
     * Request and result codes pass through untouched, and data may be null.
     */
    fun dispatchActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        dispatchToSparkActivities(activity) { cb, _ ->
            cb.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Returns true as soon as one listener consumes the press, and later listeners are skipped. It
     * returns false for non-Spark activities or when no listener handles it, so the caller can
     * fall back to default back handling.
     */
    fun dispatchBackPressed(activity: Activity): Boolean {
        return dispatchUntilHandled(activity) { cb, sparkActivity ->
            cb.onBackPressed(sparkActivity)
        }
    }

    // Forwards the event to every callback, but only for SparkActivity instances.
    private inline fun dispatchToSparkActivities(
        activity: Activity,
        force: Boolean = true,
        action: (callback: ActivityLifecycleListener, sparkActivity: SparkActivity) -> Unit
    ) {
        // The safe cast doubles as a type check. After it, activity is smart-cast to SparkActivity
        // for the action call below.
        if (activity as? SparkActivity == null) {
            return
        }
        for (callback in callbacks) {
            action.invoke(callback, activity)
        }

    }

    // Stops at the first callback that reports the event as handled.
    private inline fun dispatchUntilHandled(
        activity: Activity,
        force: Boolean = true,
        action: (callback: ActivityLifecycleListener, sparkActivity: SparkActivity) -> Boolean
    ): Boolean {
        // Non-Spark activities count as unhandled.
        if (activity as? SparkActivity == null) {
            return false
        }
        for (callback in callbacks) {
            if (action.invoke(callback, activity)) {
                return true
            }
        }
        return false
    }

}
