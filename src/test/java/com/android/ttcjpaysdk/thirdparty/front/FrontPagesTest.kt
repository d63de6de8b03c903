/*
 * Two tests that open wallet pages through their SDK entry points and check how each behaves when
 * its request fails. host() sets the SDK's application context and builds a bare Activity to
 * launch from. The bank-card test builds the card page from the intent the entry started, then
 * waits for the list text to show the unavailable message. The top-up test calls the card-list
 * fetch with a collecting callback and expects one "0" result, a network-error toast, and no page
 * started.
 */
package com.android.ttcjpaysdk.thirdparty.front

import android.app.Activity
import android.app.Application
import android.widget.TextView
import appserver.idleUntil
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.thirdparty.front.cardlist.utils.CJPayFrontCardListManager
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.R
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayBankCardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The wallet pages, opened by their SDK entries: the pay server can't be reached here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.pay"])
class FrontPagesTest {
    /**
     * Sets the application context on every call, so each test has it before any SDK code runs.
     */
    private fun host(): Activity {
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun myBankCardsSayWhyTheCardsCantBeShown() {
        val host = host()
        CJPayBankCardActivity.startBankCardActivity(host)
        // Robolectric records started intents instead of launching them, so the page is built from
        // that intent to receive the extras the entry put in.
        val page = Robolectric.buildActivity(CJPayBankCardActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val cards = page.findViewById<TextView>(R.id.cj_pay_bank_card_list_text)
        val unavailable = page.getString(R.string.cj_pay_bank_card_unavailable, "")
        // Only the start of the text is matched, so whatever fills the message's placeholder is
        // not checked.
        idleUntil { cards.text.startsWith(unavailable) }
        assertTrue(cards.text.toString(), cards.text.startsWith(unavailable))
    }

    @Test
    fun theCardListOfATopUpStaysClosedWithoutThePayServer() {
        val host = host()
        val results = mutableListOf<String>()
        CJPayFrontCardListManager.fetchFrontCardListParams(host, 1, 2, "10.00", "", "", arrayListOf<Any>(), null, null) { results += it }
        idleUntil { results.isNotEmpty() }
        // Exactly one callback, carrying "0".
        assertEquals(listOf("0"), results)
        assertEquals(host.getString(R.string.cj_pay_network_error), ShadowToast.getTextOfLatestToast())
        // No card-list page was started after the failure.
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
