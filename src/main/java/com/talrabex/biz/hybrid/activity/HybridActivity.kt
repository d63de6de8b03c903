/*
 * Hosts hybrid pages in an activity that is launched through start, which packs the URL and the
 * exit-button flag into intent extras. initDelegates adds HybridActivityNavigation after the base
 * delegates. Each lifecycle override calls a helios utility before the superclass. onStop reaches
 * the real super.onStop through dispatchPreDrawOnStop and callSuperOnStop, and then may force a
 * pre-draw pass. Each method first asks PatchProxy with changeQuickRedirect and skips its body
 * when the result reports isSupported.
 */
package com.talrabex.biz.hybrid.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.talrabex.common.tea.Page
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class HybridActivity : BaseHybridActivity(Page("hybrid")) {

    override fun initDelegates() {
        if (PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 4052).isSupported
        ) {
            return
        }
        // The base delegates are installed first, so the navigation delegate is added after them.
        super.initDelegates()
        setDelegate(HybridActivityNavigation(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        com.bytedance.helios.sdk.utils.a_2.a(this, savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        com.bytedance.helios.sdk.utils.a_2.e(this)
        super.onDestroy()
    }

    override fun onPause() {
        com.bytedance.helios.sdk.utils.a_2.c(this)
        super.onPause()
    }

    override fun onResume() {
        com.bytedance.helios.sdk.utils.a_2.b(this)
        super.onResume()
    }

    override fun onStart() {
        com.bytedance.helios.sdk.utils.a_2.a(this)
        super.onStart()
    }

    override fun onStop() {
        com.bytedance.helios.sdk.utils.a_2.d(this)
        if (PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 4053
            ).isSupported
        ) {
            return
        }
        // The superclass onStop is not called directly here; dispatchPreDrawOnStop reaches it
        // through callSuperOnStop.
        dispatchPreDrawOnStop(this)
    }

    companion object {

        /**
         * Example: start(activity, url, true) launches HybridActivity with the extras "url" and
         * "is_hide_exit_button"=true. The second key is the same one
         * BaseHybridFragment.setupDelegates reads from its arguments.
         */
        fun start(activity: Activity, url: String, isHideExitButton: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf(activity, url, (if (isHideExitButton) 1 else 0).toByte()),
                    this,
                    changeQuickRedirect,
                    false,
                    4050
                ).isSupported
            ) {
                return
            }
            val intent = Intent(activity, HybridActivity::class.java).apply {
                putExtra("url", url)
                putExtra("is_hide_exit_button", isHideExitButton)
            }
            activity.startActivity(intent)
        }

        /**
         * Null by default; every PatchProxy.proxy call in HybridActivity, including the static
         * helper's, passes this field.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Stops the activity, then forces a pending pre-draw pass when the
         * enter transition crash optimizer is active.
         */
        @JvmStatic
        @Insert(mayCreateSuper = true, value = "onStop")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun dispatchPreDrawOnStop(activity: HybridActivity) {
            if (PatchProxy.proxy(
                    arrayOf(activity), null, changeQuickRedirect, true,
                    4056).isSupported
            ) {
                return
            }
            // The superclass stop always runs before the optional pre-draw below, so the activity
            // is already stopped when the pass is forced.
            activity.callSuperOnStop()

            // When EnterTransitionCrashOptimizer has no context, the stop ends right after the
            // superclass call.
            if (EnterTransitionCrashOptimizer.getContext() == null) {
                return
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Any Throwable from the forced pre-draw is caught and dropped, so onStop
                    // still completes.
                    activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (t: Throwable) {
                }
            }
        }
    }

    /**
     * Lets the static companion helper reach Activity.onStop, which a companion cannot call as
     * super itself.
     */
    fun callSuperOnStop() {
        if (PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 4057
            ).isSupported
        ) {
            return
        }
        super.onStop()
    }
}
