/*
 * Builds a CommonDialog with a title, a message and two buttons on a Robolectric activity. It
 * checks that the positive button shows in the horizontal row with the neutral slot hidden. It
 * then checks that tapping the positive button, which has no listener, dismisses the dialog.
 */
package com.talrabex.common.ui.alert

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.talrabex.common.ui.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonDialogTest {
    @Test
    fun twoButtonsShowInARowAndATapWithoutListenerDismisses() {
        // setup takes the activity through its lifecycle to resumed, so the dialog has a window to
        // attach to.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val dialog = CommonDialog.Builder(activity)
            .setTitle("Delete playlist?")
            .setMessage("It cannot be undone.")
            .setPositiveButton("Delete", null)
            .setNegativeButton("Cancel", null)
            .show()
        // Idling runs posted work, so the dialog is fully shown before its views are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Delete playlist?", dialog.findViewById<TextView>(ResourceIds.IdRes.ui_tvTitle).text.toString())
        val positive = dialog.findViewById<TextView>(ResourceIds.IdRes.ui_tvHorizontalPositive)
        assertEquals(View.VISIBLE, positive.visibility)
        assertEquals("Delete", positive.text.toString())
        // No neutral button was set, so its view is expected to be gone.
        assertEquals(View.GONE, dialog.findViewById<View>(ResourceIds.IdRes.ui_tvHorizontalNeutral).visibility)
        assertTrue(dialog.isShowing)

        positive.performClick()
        // Dismissal is checked only after idling, since it may be posted rather than done inside
        // the click.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(dialog.isShowing)
    }
}
