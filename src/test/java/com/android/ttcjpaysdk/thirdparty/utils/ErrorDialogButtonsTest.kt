package com.android.ttcjpaysdk.thirdparty.utils

import android.app.Activity
import android.app.Application
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The buttons of a pay server's error dialog: what each records as the trade's outcome, and whether it leaves the page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.pay"])
class ErrorDialogButtonsTest {
    private fun click(action: Int): Activity {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        CJPayErrorDialogUtils.getErrorClickListener(action, null, page, "merchant", "app", null).onClick(null)
        return page
    }

    @Test
    fun eachActionRecordsItsOutcome() {
        val center = CJPayCallBackCenter.getInstance()
        assertTrue(click(3).isFinishing)
        assertEquals(113, center.payResult.code)
        // An action of no kind of its own leaves the page but keeps the outcome already recorded.
        assertTrue(click(99).isFinishing)
        assertEquals(113, center.payResult.code)
        assertTrue(click(1).isFinishing)
        assertEquals(104, center.payResult.code)

        // Action 4 only closes its dialog.
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = CJPayCommonDialog(page).apply { show() }
        CJPayErrorDialogUtils.getErrorClickListener(4, dialog, page, "merchant", "app", null).onClick(null)
        assertFalse(dialog.isShowing)
        assertFalse(page.isFinishing)
    }
}
