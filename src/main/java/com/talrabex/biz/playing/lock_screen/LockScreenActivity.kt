/*
 * A full-screen activity shown over the keyguard; it hosts LockScreenFragment and is dismissed by
 * swiping from the bottom edge. The companion starts it only when LockScreenStyle is FULL and no
 * unfinished instance exists. It tracks the instance through a weak reference that is set in
 * onCreate and cleared in onDestroy, and finishActivity closes whichever instance that reference
 * holds. onStop does not call super directly; it goes through drawBeforeStop, which is annotated
 * as a Lancet insert into Activity.onStop. That method reaches super.onStop via
 * createSwipeBackLayout and then dispatches pre-draw listeners.
 */
package com.talrabex.biz.playing.lock_screen

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.bytedance.services.apm.api.ApmReporter
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.talrabex.biz.playing.R
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.page.lifecycle.SwipeBackPage
import com.talrabex.common.arch.widget.swipe.SwipeBackLayout
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.Page
import java.lang.ref.WeakReference
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class LockScreenActivity : SwipeBackPage(Page("lock_screen")) {
    companion object Launcher {
        /**
         * The reference is weak so the companion never keeps a destroyed activity alive. A null
         * value means no instance exists yet, or the last one was destroyed.
         */
        private var sInstance: WeakReference<LockScreenActivity?>? = null

        fun launch(context: Context) {
            var finalContext = context
            // Skipped for any style other than FULL, or while an unfinished instance exists, so
            // repeated calls do not stack several lock screens.
            if (LockScreenStyle.style == LockScreenStyle.FULL && !isActivityAlive()) {
                // Prefers the last resumed activity as the launching context and falls back to the
                // given context when none is tracked or it has been collected.
                finalContext = ActivityStackTracker.lastResumedActivity?.get() ?: context
                LazyLogger.d("lock_screen") { "launch lock screen activity" }
                val intent = Intent(finalContext, LockScreenActivity::class.java)
                // NEW_TASK is required when the context is not an activity, such as the fallback
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    finalContext.startActivity(intent)
                } catch (e: ArrayIndexOutOfBoundsException) {
                    LazyLogger.e("lock_screen", t = e) { "launch LockScreenActivity failed" }
                    ApmReporter.report(e, "launch_lock_screen")
                } catch (e: Exception) {
                    ApmReporter.report(e, "launch_lock_screen")
                }
            }
        }

        private fun isActivityAlive(): Boolean {
            // False when there is no reference, when the activity has been collected, or when it
            // is already finishing.
            return sInstance?.get()?.let { !it.isFinishing } ?: false
        }

        fun finishActivity() {
            LazyLogger.d("lock_screen") { "finish lock screen activity" }
            sInstance?.get()?.finish()
        }

        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic
        fun drawBeforeStop(activity: LockScreenActivity) {
            // This is the only route to super.onStop, because the override below never calls it
            // itself.
            activity.createSwipeBackLayout()
            // The pre-draw dispatch runs only when the optimizer has a context and on API 21 or
            // later, and any throwable it raises is discarded.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    private fun runOnApi28(block: () -> Unit) {
        // Matches API 28 exactly; it does not apply to later versions.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            block()
        }
    }

    override fun onResume() {
        super.onResume()
        runOnApi28 {
            // Restores the decor view that onPause hid on API 28.
            window.decorView.visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        runOnApi28 {
            window.decorView.visibility = View.INVISIBLE
        }
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LazyLogger.d("lock_screen") { "LockScreenActivity onCreate" }
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Set before super.onCreate, so isActivityAlive already reports an instance while creation
        // is still in progress.
        sInstance = WeakReference(this)
        createBackgroundView()
        super.onCreate(savedInstanceState)
        setDragEdge(SwipeBackLayout.DragEdge.BOTTOM)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // commitAllowingStateLoss does not throw if the state has already been saved; in that case
        // the added fragment may not be restored.
        fragmentTransaction.add(R.id.playing_fl_container, LockScreenFragment::class.java.newInstance())
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int = R.layout.playing_activity_lock_screen

    override fun onDestroy() {
        LazyLogger.d("lock_screen") { "LockScreenActivity onDestroy" }
        sInstance = null
        super.onDestroy()
    }

    private fun createBackgroundView() {
        // SHOW_WHEN_LOCKED lets the window appear above the lock screen, and DISMISS_KEYGUARD
        // dismisses a keyguard that is not secure.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams
                .FLAG_DISMISS_KEYGUARD)
    }

    /**
     * Despite its name, this only forwards to super.onStop. drawBeforeStop needs it because
     * companion code cannot call super on the activity.
     */
    open fun createSwipeBackLayout() {
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        // Delegates the whole stop sequence, super.onStop included, to drawBeforeStop.
        drawBeforeStop(this)
    }
}
