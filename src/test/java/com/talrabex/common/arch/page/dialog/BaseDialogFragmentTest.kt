/*
 * Shows two dialogs of the same overlap type with the WAIT conflict strategy. It checks that the
 * second stays un-added while the first is shown, that the second is added once the first is
 * dismissed, and that the first's dismiss callback runs exactly once. Each step is followed by
 * idling the main looper so that the pending fragment transactions run before the checks.
 */
package com.talrabex.common.arch.page.dialog

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.ui.overlap.ConflictStrategy
import com.talrabex.common.ui.overlap.OverlapViewType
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
class BaseDialogFragmentTest {
    class QueuedDialog : BaseDialogFragment() {
        override fun getLayoutId() = android.R.layout.simple_list_item_1
        /**
         * Both instances return the same OverlapViewType, and with ConflictStrategy.WAIT the later
         * one waits for the earlier.
         */
        override fun getOverlapViewType() = OverlapViewType("queued")
        override fun getConflictStrategy() = ConflictStrategy.WAIT
    }

    @Test
    fun aSecondDialogWaitsUntilTheFirstIsDismissed() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val first = QueuedDialog()
        val second = QueuedDialog()
        val dismissed = ArrayList<QueuedDialog>()
        first.addDismissCallback { dismissed.add(first) }

        first.show(activity.supportFragmentManager, "first")
        second.show(activity.supportFragmentManager, "second")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(first.isAdded)
        assertFalse(second.isAdded)

        // Dismissing the first releases the waiting dialog, which is added after the next idle.
        first.dismissDialog()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(first), dismissed)
        assertTrue(second.isAdded)
        // Closes the second so that the test leaves no dialog showing.
        second.dismissDialog()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
