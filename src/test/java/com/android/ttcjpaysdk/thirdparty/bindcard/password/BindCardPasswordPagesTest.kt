/*
 * Drives the pay-password pages of a card binding with no pay server to answer. The verify page
 * refuses a typed password, and leaving it is expected to set the callback centre's pay result
 * code to 4102. The set page asks for the password twice, is refused, returns to its first title,
 * and on back asks before closing; its dialog's negative button closes it. typePassword and
 * refusal are the shared steps: one types a password, the other waits for the error text.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.TextView
import appserver.idleUntil
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.thirdparty.bindcard.R
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordSetPasswordActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordVerPasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The pay-password pages of a card binding, opened by their SDK entries: the pay server can't be reached here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.pay"])
class BindCardPasswordPagesTest {
    private fun Activity.typePassword() {
        val keys = findViewById<ViewGroup>(R.id.cj_pay_keyboard_view)
        // Six taps on the keyboard's first key; the test expects the page to send the password on
        // the sixth, since refusal follows without another action.
        repeat(6) { keys.getChildAt(0).performClick() }
    }

    private fun Activity.refusal(): String {
        val error = findViewById<TextView>(R.id.cj_pay_pwd_error)
        // Waits because the refusal text appears only after the request fails, which may take real
        // time on other threads.
        idleUntil { error.text.isNotEmpty() }
        return error.text.toString()
    }

    @Test
    fun thePasswordIsRefusedAndLeavingEndsTheBindingWith4102() {
        val app = RuntimeEnvironment.getApplication()
        CJPayHostInfo.applicationContext = app
        val verify = Robolectric.buildActivity(CJPayPasswordVerPasswordActivity::class.java,
            CJPayPasswordVerPasswordActivity.getIntent(app, 3, true, null)).setup().get()
        verify.typePassword()
        assertTrue(verify.refusal().isNotEmpty())
        verify.onBackPressed()
        assertTrue(verify.isFinishing)
        // The code is read from the callback centre after the page finishes, not from the
        // activity.
        assertEquals(4102, CJPayCallBackCenter.getInstance().payResult.code)

        // A new password is typed twice before it goes out; leaving asks first.
        val set = Robolectric.buildActivity(CJPayPasswordSetPasswordActivity::class.java,
            CJPayPasswordSetPasswordActivity.getIntent(app, 7, false, null)).setup().get()
        set.typePassword()
        // After the first entry, the title changes to ask for the password again.
        assertEquals(set.getString(R.string.cj_pay_set_password_again), set.findViewById<TextView>(R.id.cj_pay_middle_title).text)
        set.typePassword()
        assertTrue(set.refusal().isNotEmpty())
        // After the refusal the title is back to the first-entry title, so the next password
        // starts from the beginning.
        assertEquals(set.getString(R.string.cj_pay_set_password_title), set.findViewById<TextView>(R.id.cj_pay_middle_title).text)
        set.onBackPressed()
        // Back alone does not close the set page; it shows a dialog first.
        assertFalse(set.isFinishing)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs the main looper so the close that follows the negative button takes effect before
        // the check.
        ShadowLooper.idleMainLooper()
        assertTrue(set.isFinishing)
    }
}
