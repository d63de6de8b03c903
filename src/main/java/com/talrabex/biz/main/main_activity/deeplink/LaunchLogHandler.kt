/*
 * Passes each intent the host activity receives to the deep-link SDK and to launch logging.
 * onCreate sends the activity's own intent and onNewIntent sends the new one, both through
 * logLaunchIntent, which ignores a null intent. DeepLinkApi.parseNewIntent runs first.
 * LaunchLogManager's instance then receives a value chosen from the intent's data, the data
 * itself, and the host activity's simple class name. Every other lifecycle override only checks
 * PatchProxy and then defers to the PageDelegate default.
 */
package com.talrabex.biz.main.main_activity.deeplink

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ug.sdk.deeplink.DeepLinkApi
import com.bytedance.ug.sdk.deeplink.LaunchLogManager
import com.talrabex.common.arch.page.lifecycle.PageDelegate

class LaunchLogHandler(private val mHostActivity: AppCompatActivity) : PageDelegate {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onWindowFocusChanged(z: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(if (z) 1.toByte() else 0.toByte()),
                this, patchRedirect, false, 5021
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
            patchRedirect, false, 5014
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.onBackPressed()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this, patchRedirect, false, 5017
            ).isSupported
        ) {
            return
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(outState),
                this, patchRedirect, false, 5020
            ).isSupported
        ) {
            return
        }
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this, patchRedirect, false, 5018
            ).isSupported
        ) {
            return
        }
        super.onPause()
    }

    override fun onResume() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this, patchRedirect, false, 5016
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
                false, 5015
            ).isSupported
        ) {
            return
        }
        super.onStart()
    }

    override fun onStop() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this, patchRedirect, false, 5012
            ).isSupported
        ) {
            return
        }
        super.onStop()
    }

    override fun onCreate(bundle: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(bundle),
                this, patchRedirect, false, 5013
            ).isSupported
        ) {
            return
        }
        super.onCreate(bundle)
        // The host activity's starting intent is logged once here; later intents arrive through
        // onNewIntent.
        logLaunchIntent(mHostActivity.intent)
    }

    override fun onNewIntent(intent: Intent?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(intent),
                this, patchRedirect, false, 5019
            ).isSupported
        ) {
            return
        }
        super.onNewIntent(intent)
        // The intent passed to onNewIntent is logged as is, even when it is null, and
        // logLaunchIntent then skips it.
        logLaunchIntent(intent)
    }

    private fun logLaunchIntent(intent: Intent?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(intent),
                this,
                patchRedirect,
                false,
                5011
            ).isSupported
        ) {
            return
        }
        // A null intent skips both the parse and the log call.
        if (intent != null) {
            // Runs before the log call, with the same intent.
            DeepLinkApi.parseNewIntent(intent)
            with(LaunchLogManager.getInstance()) {
                // A string template turns null data into the text "null", which is not blank. So
                // null data still gives hasIntentData true, and only the extra "null" check below
                // routes it to c.
                val hasIntentData = !"${intent.data}".isNullOrBlank()
                // a(intent.data) is the first argument only when the data's text is neither blank
                // nor "null"; otherwise c is passed. The raw data and mHostActivity's simple class
                // name follow unchanged.
                a(
                    if (hasIntentData && "${intent.data}" != "null") a(intent.data) else c,
                    intent.data,
                    mHostActivity::class.simpleName
                )
            }
        }
    }
}
