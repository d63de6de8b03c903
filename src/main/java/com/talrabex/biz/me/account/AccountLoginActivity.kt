/*
 * Hosts one NewUserProfileFragment in a FrameLayout built in code, and is opened through start.
 * Each lifecycle override first calls a method on com.bytedance.helios.sdk.utils.a_2 and then the
 * superclass. Stopping takes a detour: onStop hands off to the static dispatchPreDrawOnStop, which
 * reaches the real Activity.onStop through callSuperOnStop and may then dispatch a pre-draw pass
 * on the decor view. Most methods begin with a PatchProxy.proxy check and return early when its
 * result reports isSupported.
 */
package com.talrabex.biz.me.account

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.talrabex.common.arch.page.lifecycle.BasePageActivity
import com.talrabex.common.tea.Page

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class AccountLoginActivity : BasePageActivity(Page("account_login")) {
    companion object {

        @androidx.annotation.Keep
        @get:androidx.annotation.Keep
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Consulted only by start; every other proxy check in this class reads
         * changeQuickRedirect.
         */
        private var startChangeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun start(activity: Activity) {
            if (PatchProxy.proxy(arrayOf(activity), this, startChangeQuickRedirect, false, 5138).isSupported) return
            val intent = Intent(activity, AccountLoginActivity::class.java)
            activity.startActivity(intent)
        }

        // Runs the real onStop, then dispatches a pre-draw pass on the decor view
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @Insert(value = "onStop", mayCreateSuper = true)
        @JvmStatic
        fun dispatchPreDrawOnStop(activity: AccountLoginActivity) {
            if (PatchProxy.proxy(arrayOf(activity), null, changeQuickRedirect, true, 5142).isSupported) return
            // Has to come first: the companion cannot call super.onStop itself, so the activity's
            // callSuperOnStop makes that call.
            activity.callSuperOnStop()
            // Without a context from EnterTransitionCrashOptimizer, the method ends right after
            // the real onStop.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                val currentActivity = activity as Activity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Any Throwable from the dispatch is swallowed so it cannot escape onStop, and
                    // the safe calls skip a null window or decor view.
                    try {
                        currentActivity.window?.decorView?.viewTreeObserver?.dispatchOnPreDraw()
                    } catch (ignore: Throwable) {
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before the proxy check, so it still runs when the method returns early and
        // super.onCreate is skipped.
        com.bytedance.helios.sdk.utils.a_2.a(this, savedInstanceState)
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 5141).isSupported) return
        super.onCreate(savedInstanceState)
        val frameLayout = FrameLayout(this)
        // The fragment transaction needs a container id, and generateViewId gives one that will
        // not clash with resource ids.
        val contentId = View.generateViewId()
        frameLayout.id = contentId
        setContentView(frameLayout)
        with(supportFragmentManager.beginTransaction()) {
            add(contentId, NewUserProfileFragment::class.java.newInstance())
            // Does not throw if state was already saved, but the added fragment may then be
            // missing after a restore.
            commitAllowingStateLoss()
        }
    }

    /**
     * Only a member of this class can invoke Activity.onStop through super, so the companion
     * method calls this.
     */
    fun callSuperOnStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5144).isSupported) return
        super.onStop()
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
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5139).isSupported) return
        // super.onStop is not called here, because dispatchPreDrawOnStop reaches it through
        // callSuperOnStop.
        dispatchPreDrawOnStop(this)
    }
}
