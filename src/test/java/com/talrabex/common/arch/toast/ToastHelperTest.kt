/*
 * Shows a plain toast and then a custom one through ToastHelper, and waits for each to become the
 * latest toast showing its text. For the plain toast the text is read from the toast view itself,
 * and for the custom toast from its tv_content child.
 */
package com.talrabex.common.arch.toast

import android.app.Application
import android.view.View
import android.widget.TextView
import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToastHelperTest {

    /** Toasts are shown on the helper's own thread: waits until the latest one shows text. */
    private fun awaitLatestToast(text: String, textOf: (View) -> CharSequence?) {
        // Polls every 10 ms for up to 5 seconds and returns as soon as the latest toast's text
        // matches.
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            val view = ShadowToast.getLatestToast()?.view
            if (view != null && textOf(view)?.toString() == text) return
            Thread.sleep(10)
        }
        // On timeout, this assert reports the expected text against what was last shown, or null
        // if the latest toast has no view.
        assertEquals(text, ShadowToast.getLatestToast()?.view?.let(textOf)?.toString())
    }

    @Test
    fun toastsShowTheirTextInPostOrder() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        ToastHelper.showToast("Saved")
        awaitLatestToast("Saved") { (it as? TextView)?.text }

        ToastHelper.showCustomToast("Blocked")
        awaitLatestToast("Blocked") { it.findViewById<TextView>(ArchResIds.id.tv_content)?.text }
    }
}
