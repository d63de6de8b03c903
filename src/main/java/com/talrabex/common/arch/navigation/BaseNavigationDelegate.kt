/*
 * Hosts navigation for a FragmentActivity. In onCreate it restores the saved back stack from the
 * state bundle, builds a NavGraphProvider, then observes the provider's graph LiveData. When the
 * first graph arrives, it is set on navController with graphArguments, the delegate registers
 * itself as the activity's navigator, and onGraphReady runs. Navigation calls forward straight to
 * navController, and the lifecycle overrides only call super.
 */
package com.talrabex.common.arch.navigation

import android.os.Bundle
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.talrabex.common.arch.R
import com.talrabex.common.arch.page.lifecycle.PageDelegate
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.logger.LazyLogger
import java.lang.ref.WeakReference

/**
 * Page Delegation for a main activity that owns a navigator
 */
abstract class BaseNavigationDelegate(
    val hostActivity: FragmentActivity,
    val navController: androidx.navigation.n = androidx.navigation.n(hostActivity)
) : Navigator, PageDelegate {

    /**
     * Null until initGraphProvider runs in onCreate.
     */
    private var graphProvider: NavGraphProvider? = null

    // Declared for extension
    open val graphArguments: Bundle?
        get() = null
    /**
     * Hook that runs once, right after the first graph is set and this delegate is registered as
     * the activity's navigator.
     */
    open fun onGraphReady() {}

    abstract fun createGraphProvider(): NavGraphProvider
    /**
     * Called after createGraphProvider but before the inflater is passed and before graphProvider
     * is assigned, so the field is still null inside this hook.
     */
    open fun onBeforeGraphInit() {}

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // When saveState yields null, nothing is stored. restoreNavigationState then reads null
        // and leaves navController untouched.
        val navigationState = navController.saveState()
        if (navigationState != null) {
            outState.putBundle(KEY_NAVIGATION_STATE, navigationState)
        }

        LazyLogger.d("BaseNavigationDelegate") {
            "onSaveInstanceState(), navigationState: $navigationState"
        }
    }

    private fun restoreNavigationState(savedInstanceState: Bundle?) {
        val navigationState = savedInstanceState?.getBundle(KEY_NAVIGATION_STATE)
        if (navigationState != null) {
            navController.restoreState(navigationState)
        }

        LazyLogger.d("BaseNavigationDelegate") {
            "restoreNavigationState(), navigationState: $navigationState"
        }
    }

    /**
     * The graph is set only later, in the LiveData callback, so restoreState here always runs
     * before setGraph.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Restore navigator state to restore the back-stack
        restoreNavigationState(savedInstanceState)

        // Init GraphProvider
        initGraphProvider()

        // Observe graph livedata
        observeGraph()
    }

    /**
     * The provider receives the inflater only as a weak reference, so it holds no strong link back
     * to navController's inflater.
     */
    private fun initGraphProvider() {
        val graphProvider = createGraphProvider()
        onBeforeGraphInit()
        graphProvider.setNavInflater(WeakReference(navController.navInflater))
        this.graphProvider = graphProvider
    }

    private fun observeGraph() {
        // graphProvider is null only if initGraphProvider has not run. onCreate calls it just
        // before this, so the observer is always registered.
        graphProvider?.run {
            observeNotNull(graphLiveData, hostActivity) {
                // Only set the graph once
                if (navController.graph == null) {
                    // If the Graph is now ready, call setGraph
                    navController.setGraph(it, graphArguments)
                    // Make sure we can navigate
                    hostActivity.setNavigator(this@BaseNavigationDelegate)
                    onGraphReady()
                }
            }
        }
    }

    override fun navigate(destinationId: Int, args: Bundle?, navOptions: androidx.navigation.xcommon.g?) {
        navController.navigate(destinationId, args, navOptions)
    }

    override fun navigateDeepLink(deepLink: Uri, args: Bundle?, navOptions: androidx.navigation.xcommon.g?) {
        // The slide and fade animations apply only when the caller passes null. Any options the
        // caller supplies are used unchanged.
        val navOptions = navOptions ?: androidx.navigation.p(
            enterAnim = R.anim.common_fragment_slide_right_in,
            exitAnim = R.anim.common_fragment_fade_out,
            popEnterAnim = R.anim.common_fragment_fade_in,
            popExitAnim = R.anim.common_fragment_slide_right_out
        )
        navController.navigateDeepLink(deepLink, args, navOptions)
    }

    override fun navigateFragment(fragment: Fragment) {
        navController.pushFragment(fragment)
    }

    override fun onBackPressed(): Boolean {
        // The Boolean comes straight from navController; this delegate adds no fallback of its
        // own.
        return navController.handleBackPressed()
    }

    companion object {
        /**
         * Must be the same key in onSaveInstanceState and restoreNavigationState.
         */
        private const val KEY_NAVIGATION_STATE = "navigation_state"
    }
}
