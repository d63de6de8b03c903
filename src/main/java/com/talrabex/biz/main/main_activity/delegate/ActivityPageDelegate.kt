/*
 * Page lifecycle delegate for the host activity. In both onCreate and onDestroy it asks the debug
 * service to stop watching the activity, and does nothing when DebugServiceProvider returns null.
 * Every other callback only forwards to the PageDelegate default.
 */
package com.talrabex.biz.main.main_activity.delegate

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.n
import com.talrabex.biz.debug.DebugServiceProvider
import com.talrabex.common.arch.page.lifecycle.PageDelegate

class ActivityPageDelegate(
    private val hostActivity: AppCompatActivity,
    private val navController: n
) : PageDelegate {

    override fun onCreate(savedInstanceState: Bundle?) {
        DebugServiceProvider.getDebugService()?.unwatchActivity(hostActivity)
    }

    override fun onStop() {
        super.onStop()
    }


    override fun onStart() {
        super.onStart()
    }


    override fun onResume() {
        super.onResume()
    }


    override fun onPause() {
        super.onPause()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }


    override fun onDestroy() {
        // The unwatch call runs before the default onDestroy.
        DebugServiceProvider.getDebugService()?.unwatchActivity(hostActivity)
        super.onDestroy()
    }


    override fun onBackPressed(): Boolean {
        // The result of the interface default is returned unchanged, so this delegate adds nothing
        // of its own to back handling.
        return super.onBackPressed()
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

}
