/*
 * Drives DialogHelper.showConfirmDialog in a Robolectric activity: a first dialog is closed
 * through its negative view, and a second one is confirmed through its positive view. After each
 * show and each click, the main looper is idled so that work queued there runs before the checks.
 */
package com.talrabex.common.ui.dialog

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import com.talrabex.common.ui.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogHelperTest {
    @Test
    fun confirmRunsTheActionAndCancelOnlyCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Both dialogs share this list, so it must stay empty after the cancel and hold exactly
        // one entry after the confirm.
        val confirmed = ArrayList<DialogInterface>()

        val cancelled = DialogHelper.showConfirmDialog(activity, android.R.string.dialog_alert_title,
            android.R.string.ok, android.R.string.cancel) { confirmed.add(it) }
        shadowOf(Looper.getMainLooper()).idle()
        cancelled.findViewById<TextView>(ResourceIds.IdRes.ui_tvHorizontalNegative).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(cancelled.isShowing)
        assertEquals(0, confirmed.size)

        val dialog = DialogHelper.showConfirmDialog(activity, android.R.string.dialog_alert_title,
            android.R.string.ok, android.R.string.cancel) { confirmed.add(it) }
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = dialog.findViewById<TextView>(ResourceIds.IdRes.ui_tvHorizontalPositive)
        // The positive view shows the text of the second string resource passed in, here
        // android.R.string.ok.
        assertEquals(activity.getString(android.R.string.ok), confirm.text.toString())
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The action ran once, and it was given the same dialog that showConfirmDialog returned.
        assertEquals(listOf<DialogInterface>(dialog), confirmed)
    }
}
