package com.android.ttcjpaysdk.thirdparty.supplementarysign

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import appserver.idleUntil
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSSmsVerifyActivity
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSUpdateCardInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The card-sign SMS code page: its help for a code that does not come, and the code goes out only once all six digits are in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.pay"])
class CardSignSmsPageTest {
    @Test
    fun sixDigitsSignTheCardAndTheUnreachablePayServerIsToldToTheUser() {
        val app = RuntimeEnvironment.getApplication()
        CJPayHostInfo.applicationContext = app
        val card = CJPaySSUpdateCardInfoBean().apply { bank_card_id = "c1"; bank_mobile_no = "13812345678" }
        val page = Robolectric.buildActivity(CJPaySSSmsVerifyActivity::class.java,
            Intent(app, CJPaySSSmsVerifyActivity::class.java).putExtra("ss_param_update_card_info_data", card)
                .putExtra("ss_param_sms_token_data", "token")).setup().get()
        fun text(id: Int) = page.findViewById<TextView>(id).text.toString()

        // The number the code went to is shown masked, and sending again waits for the countdown.
        assertEquals(page.getString(R.string.cj_pay_ss_sms_code_sent_already, "138****5678"), text(R.id.cj_pay_sms_code_sent_tip))
        assertFalse(page.findViewById<View>(R.id.cj_pay_acquire_sms_code).isEnabled)

        // "No code received?" opens the help page, which names the number the code went to.
        page.findViewById<View>(R.id.cj_pay_right_view).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(page.getString(R.string.cj_pay_verification_smscode_only_mobile_tips, "138****5678"),
            text(R.id.cj_pay_sms_code_received_exception_tip))
        page.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals(1, page.supportFragmentManager.fragments.size)

        val keys = page.findViewById<ViewGroup>(R.id.cj_pay_keyboard_view)
        fun press(key: String) = (0 until keys.childCount).map { keys.getChildAt(it) as Button }.first { it.text == key }.performClick()
        "12345".forEach { press(it.toString()) }
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        val loading = page.findViewById<View>(R.id.cj_pay_loading_layout)
        assertEquals(View.GONE, loading.visibility)
        press("6")
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        idleUntil { ShadowToast.getTextOfLatestToast() == page.getString(R.string.cj_pay_network_error) }
        assertEquals(page.getString(R.string.cj_pay_network_error), ShadowToast.getTextOfLatestToast())
        // The failed request gives the page back: no loading is left over it.
        assertEquals(View.GONE, loading.visibility)
    }
}
