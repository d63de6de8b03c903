/*
 * Routes the host activity's launch intent and later intents to the navigation controller as deep
 * links, holding them back while a root tab destination is on top. onCreate registers
 * destinationListener and handles the activity's current intent, and onNewIntent handles later
 * ones. handleIntent either dispatches at once or stores the intent in pendingIntent, and each
 * destinationListener callback calls consumePendingIntent to retry it. dispatchDeepLink clears the
 * pending intent, maps the URI by scheme, and navigates with fixed animations and a deep-link
 * event context. The other lifecycle overrides only check PatchProxy and then defer to the
 * PageDelegate defaults.
 */
package com.talrabex.biz.main.main_activity.deeplink

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.n
import androidx.navigation.p
import androidx.navigation.xcommon.c
import androidx.navigation.xruntime.NavController
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.hybrid.toDeepLinkUri
import com.talrabex.biz.main.R
import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.arch.page.lifecycle.PageDelegate
import com.talrabex.common.arch.tea.SceneRegistry
import com.talrabex.common.arch.tea.putEventContext
import com.talrabex.common.tea.EventContext

class DeepLinkHandler(
    private val mHostActivity: AppCompatActivity,
    private val mNavController: n
) : PageDelegate {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

    }

    // While one of these destinations is on top, deep links are kept pending.
    private val rootTabIds = listOf(
        R.id.navigation_tab_sso,
        R.id.navigation_tab_outertest,
        R.id.navigation_tab_privacy,
        R.id.navigation_tab_taste_builder
    )
    /**
     * Holds at most one deferred intent. A newer blocked intent replaces it, and dispatchDeepLink
     * sets it back to null.
     */
    private var pendingIntent: Intent? = null

    /**
     * Registered in onCreate and removed in onDestroy. When navigation moves off a root tab, its
     * callback lets the parked intent through.
     */
    private val destinationListener: NavController.a_2 = object : NavController.a_2 {
        override fun a(controller: NavController, destination: c) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(controller, destination),
                    this,
                    patchRedirect,
                    false,
                    4995
                ).isSupported
            ) {
                return
            }
            consumePendingIntent()
        }
    }

    override fun onWindowFocusChanged(z: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(if (z) 1.toByte() else 0.toByte()),
                this, patchRedirect, false, 5002
            ).isSupported
        ) {
            return
        }
        super.onWindowFocusChanged(z)
    }

    /**
     * When the proxy result is isSupported, its result is returned as the Boolean; otherwise the
     * PageDelegate default decides.
     */
    override fun onBackPressed(): Boolean {
        val result = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            patchRedirect,
            false,
            5004
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(outState),
                this, patchRedirect, false, 5001
            ).isSupported
        ) {
            return
        }
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this, patchRedirect, false, 5009
            ).isSupported
        ) {
            return
        }
        super.onPause()
    }

    override fun onResume() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this, patchRedirect, false, 5005
            ).isSupported
        ) {
            return
        }
        super.onResume()
    }

    override fun onStart() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this, patchRedirect,
                false, 5000
            ).isSupported
        ) {
            return
        }
        super.onStart()
    }

    override fun onStop() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this, patchRedirect, false, 4997
            ).isSupported
        ) {
            return
        }
        super.onStop()
    }

    override fun onCreate(bundle: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(bundle),
                this, patchRedirect, false, 4998
            ).isSupported
        ) {
            return
        }
        super.onCreate(bundle)
        // The listener is added before the first intent is handled, so an intent parked here is
        // retried on the next navigation callback.
        mNavController.addOnNavigatedListener(destinationListener)
        handleIntent(mHostActivity.intent)
    }

    override fun onNewIntent(intent: Intent?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(intent),
                this, patchRedirect, false, 5010
            ).isSupported
        ) {
            return
        }
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun consumePendingIntent() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this, patchRedirect, false, 5003
            ).isSupported
        ) {
            return
        }
        // Copying the property into a local lets it be null-checked and passed on as non-null.
        // Nothing happens while navigation is still blocked or when nothing is pending.
        val deepLinkIntent = pendingIntent
        if (canOpenDeepLink() && deepLinkIntent != null) {
            dispatchDeepLink(deepLinkIntent)
        }
    }

    private fun handleIntent(intent: Intent?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(intent),
                this, patchRedirect, false, 4996
            ).isSupported
        ) {
            return
        }
        // A new Intent is built from the incoming one, and that copy is what gets dispatched or
        // parked.
        val deepLinkIntent = Intent(intent)
        if (canOpenDeepLink()) {
            dispatchDeepLink(deepLinkIntent)
        } else {
            pendingIntent = deepLinkIntent
        }
    }

    private fun canOpenDeepLink(): Boolean {
        val result = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this, patchRedirect, false, 4999
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // With no current back-stack record the answer is false, so an intent that arrives before
        // any destination is shown is parked rather than dispatched.
        val current = mNavController.getCurrentBackStackRecord()
        return current?.let { record ->
            record.destinationId !in rootTabIds
        } ?: false
    }

    private fun dispatchDeepLink(intent: Intent) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(intent),
                this,
                patchRedirect,
                false,
                5006
            ).isSupported
        ) {
            return
        }
        // Cleared before anything else, so an intent without data, or with an unsupported scheme,
        // is not retried on later navigations.
        pendingIntent = null
        val rawUri = intent.data ?: return
        rawUri.toString()
        // For example, a luna-scheme URI is used unchanged, while an https link is converted with
        // toDeepLinkUri before navigation.
        val realUri = when (rawUri.scheme) {
            "luna" -> {
                rawUri
            }

            "hybrid", "http", "https" -> {
                rawUri.toString().toDeepLinkUri()
            }

            else -> {
                // Unsupported schemes are reported, then navigated as they are.
                a_2.a(IllegalArgumentException("not support schema: $rawUri"))
                rawUri
            }
        }
        // Uses slide-right animations for enter and pop-exit, and fades for exit and pop-enter.
        val navOptions = p(
            enterAnim = ArchResIds.AnimRes.common_fragment_slide_right_in,
            exitAnim = ArchResIds.AnimRes.common_fragment_fade_out,
            popEnterAnim = ArchResIds.AnimRes.common_fragment_fade_in,
            popExitAnim = ArchResIds.AnimRes.common_fragment_slide_right_out
        )
        // The navigation arguments carry an EventContext whose sceneName is
        // SceneRegistry.deepLink, attached with putEventContext.
        val bundle = Bundle()
        val context = EventContext().apply {
            sceneName = SceneRegistry.deepLink
        }
        bundle.putEventContext(context)
        mNavController.navigateDeepLink(realUri, bundle, navOptions)
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this, patchRedirect, false, 5008
            ).isSupported
        ) {
            return
        }
        // Removing the listener before the default onDestroy stops later navigation callbacks from
        // reaching this handler.
        mNavController.removeOnNavigatedListener(destinationListener)
        super.onDestroy()
    }
}
