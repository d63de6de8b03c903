/*
 * Hosts one ProtocolHybridFragment in a container built in code, opened by start with a URL and an
 * optional navigation title as intent extras, which onCreate passes to the fragment as its
 * arguments. The container id is saved and reused across recreation, so the fragment manager finds
 * the restored fragment instead of adding another. onStop runs through _onStop, which calls the
 * real super.onStop via onStopInternal and then does an extra pre-draw pass.
 */
package com.talrabex.biz.hybrid.protocol

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.talrabex.biz.hybrid.activity.BaseHybridActivity
import com.talrabex.biz.hybrid.fragment.BaseHybridFragment
import com.talrabex.common.tea.Page
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class ProtocolHybridActivity : BaseHybridActivity(Page("protocol_hybrid")) {
    private var containerId = View.NO_ID

    companion object {
        private const val KEY_CONTAINER_ID = "container_id"

        fun start(activity: Activity, url: String, navigationTitle: String?) {
            val intent = Intent(activity, ProtocolHybridActivity::class.java).apply {
                putExtra("url", url)
                putExtra("key_navigation_title", navigationTitle)
            }
            activity.startActivity(intent)
        }

        // insert the customized code into original methods
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun _onStop(activity: ProtocolHybridActivity) {
            activity.onStopInternal()
            // After the normal stop, pending pre-draw listeners on the decor view are made to run,
            // but only when the optimizer has a context and the API level is at least 21; any
            // throwable is dropped so onStop still completes.
            if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    override fun getSystemUiFlags(): Int {
        return super.getSystemUiFlags().or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = createFragment()
        fragment.arguments = intent.extras
        val containerView = FrameLayout(this).apply {
            // A generated id, kept across recreation, keeps the container id unique within this view hierarchy.
            id = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID)?.takeIf { it != View.NO_ID }
                ?: View.generateViewId()
        }
        containerId = containerView.id
        setContentView(containerView)
        // On recreation the restored fragment already sits in the reused container, so the newly
        // created fragment is left unused rather than added a second time.
        if (supportFragmentManager.findFragmentById(containerView.id) == null) {
            supportFragmentManager.beginTransaction().apply {
                add(containerView.id, fragment)
            }.commitAllowingStateLoss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    private fun createFragment(): BaseHybridFragment = ProtocolHybridFragment()

    /**
     * Lets the companion function reach the superclass onStop, which it cannot call directly.
     */
    fun onStopInternal() {
        super.onStop()
    }

    override fun onStop() {
        _onStop(this)
    }
}
