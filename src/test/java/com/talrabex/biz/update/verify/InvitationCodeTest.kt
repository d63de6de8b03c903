package com.talrabex.biz.update.verify

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import appserver.AppTestBase
import com.talrabex.biz.update.updateService
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InvitationCodeTest : AppTestBase() {
    @Test
    fun theServerRefusesTheCodeAndThePageShowsTheRefusal() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        // as the launch answer leaves it: the device is not activated (status 3)
        updateService!!.setOuterTestStatus(3)
        val model = InvitationCodeViewModel()
        model.verifyInvitationCode2("123456")
        val deadline = System.currentTimeMillis() + 10_000
        while (model.verifyingLiveData.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(false, model.verifyingLiveData.value)
        assertEquals("Invalid invitation code", model.messageLiveData.value)
        assertEquals(false, model.verifiedLiveData.value)
        assertTrue(updateService!!.shouldShowOuterTestGuide())
    }
}
