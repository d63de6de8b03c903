package com.talrabex.common.arch.toast

import android.app.Application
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

    private fun awaitToasts(count: Int) {
        val deadline = System.currentTimeMillis() + 5000
        while (ShadowToast.shownToastCount() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        assertEquals(count, ShadowToast.shownToastCount())
    }

    @Test
    fun toastsShowTheirTextInPostOrder() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        ToastHelper.showToast("Saved")
        awaitToasts(1)
        assertEquals("Saved", (ShadowToast.getLatestToast().view as TextView).text.toString())

        ToastHelper.showCustomToast("Blocked")
        awaitToasts(2)
        val view = ShadowToast.getLatestToast().view!!
        assertEquals("Blocked", view.findViewById<TextView>(ArchResIds.id.tv_content).text.toString())
    }
}
