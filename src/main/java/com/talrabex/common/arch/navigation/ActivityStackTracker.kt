/*
 * Tracks every activity in the process through the lifecycle callbacks: it keeps a newest-first
 * stack, counts created, started and resumed activities, and remembers the last ones created,
 * started and resumed by weak reference. The started count drives the foreground flag. Visibility
 * listeners hear true when the first activity starts from the background, and false when the
 * started count drops to zero. Resume also moves the activity to the top of the stack and forwards
 * it to TTNetInit, reporting any exception to ApmReporter. Destroy removes the activity from the
 * stack.
 */
package com.talrabex.common.arch.navigation

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bytedance.services.apm.api.ApmReporter
import com.bytedance.ttnet.TTNetInit
import com.talrabex.common.logger.LazyLogger
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

object ActivityStackTracker : Application.ActivityLifecycleCallbacks {
    private var activityCount = 0
    private var resumedCount = 0
    private var startedCount = 0

    /**
     * Holds strong references ordered newest first: index 0 is the activity most recently created
     * or resumed. An entry leaves only in onActivityDestroyed.
     */
    private val activityStack = LinkedList<Activity>()
    private var lastCreatedActivity: WeakReference<Activity>? = null
    private var lastStartedActivity: WeakReference<Activity>? = null

    /**
     * Renames the JVM getter so it does not clash with the explicit getLastResumedActivity()
     * below, which Java callers use instead.
     */
    @get:JvmName("lastResumedActivityRef")
    var lastResumedActivity: WeakReference<Activity>? = null
        private set

    fun getLastResumedActivity(): WeakReference<Activity>? = lastResumedActivity
    private var disposable: Disposable? = null

    // true from the first activity start until no activity is started
    var inForeground = false
        private set

    /**
     * Without this rename, the getter of isInForeground would compile to isInForeground() and
     * clash with the function declared below.
     */
    @get:JvmName("isInForegroundValue")
    val isInForeground: Boolean
        get() = inForeground

    fun isInForeground(): Boolean = inForeground
    val topActivity
        get() = run {
            // Skips activities that are finishing. For example, with the stack [B, A] and B
            // finishing, A is returned. Gives null when the stack is empty or every entry is
            // finishing.
            activityStack.find { it.isFinishing.not() }
        }

    interface ActivityVisibilityListener {
        fun onVisibilityChanged(isVisible: Boolean)
    }

    /**
     * Iteration runs over a snapshot, so a listener may add or remove listeners inside
     * onVisibilityChanged without breaking the loop.
     */
    private val listeners = CopyOnWriteArrayList<ActivityVisibilityListener>()

    fun addListener(listener: ActivityVisibilityListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ActivityVisibilityListener) {
        listeners.remove(listener)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        lastCreatedActivity = WeakReference(activity)
        activityCount += 1
        activityStack.add(0, activity)
        LazyLogger.d("SceneStack") { "${activity::class.java.simpleName} ${hashCode()} onActivityCreated $activityCount" }
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount += 1
        lastStartedActivity = WeakReference(activity)
        // Fires once per transition: the first start while in the background notifies
        // listeners, and later starts are only counted.
        if (!inForeground) {
            inForeground = true
            LazyLogger.i("ActivityLifeCycle") { "${activity::class.java.simpleName}  ${hashCode()} onActivityStarted $startedCount, $resumedCount" }
            for (listener in listeners) {
                listener.onVisibilityChanged(true)
            }
        }
    }


    override fun onActivityResumed(activity: Activity) {
        resumedCount += 1
        lastResumedActivity = WeakReference(activity)
        // Removing first keeps each activity in the list once; a bare add would leave a duplicate
        // on every resume.
        activityStack.remove(activity)
        activityStack.add(0, activity)
        // Any exception from the network hook is reported and swallowed, so the resume callback
        // itself never fails from it.
        try {
            TTNetInit.onActivityResume(activity)
        } catch (e: Exception) {
            ApmReporter.reportThrowable(e, "tea_plugin_fail")
        }
    }

    override fun onActivityPaused(activity: Activity) {
        resumedCount -= 1
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount -= 1

        // Example: two started activities give a count of 2. The first stop leaves 1 and is
        // silent; the second leaves 0 and notifies false. This check, unlike the start path, has
        // no inForeground guard.
        if (startedCount <= 0) {
            inForeground = false
            LazyLogger.i("ActivityLifeCycle") { "${activity::class.java.simpleName}  ${hashCode()} onActivityStopped $startedCount, $resumedCount" }
            for (listener in listeners) {
                listener.onVisibilityChanged(false)
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears the reference at once, so lastResumedActivity never hands out a destroyed
        // activity while the weak reference is still uncollected.
        if (activity == lastResumedActivity?.get()) {
            lastResumedActivity = null

            disposable?.dispose()
            disposable = null
        }
        activityCount -= 1
        activityStack.remove(activity)
        LazyLogger.d("SceneStack") { "${activity::class.java.simpleName}  ${hashCode()} onActivityDestroyed $activityCount" }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
