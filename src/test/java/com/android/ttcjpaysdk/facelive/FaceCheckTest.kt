/*
 * Checks the face check of a payment: gotoCheckFace with no reachable pay server,
 * FaceLiveFactory's choice of implementation by live route, and how FaceCheckCallback turns the
 * host's JSON answer into events and toasts. The listener is registered before each test and
 * unregistered after it, so events holds only that test's CJBackToPayHomeEvent and
 * CJPayConfirmAfterGetFaceDataEvent posts, in the order they came. The second test reads the list
 * by index, so the order of its onResult calls decides which assertion each result meets.
 */
package com.android.ttcjpaysdk.facelive

import android.app.Activity
import android.app.Application
import appserver.idleUntil
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.facelive.core.CJPayFaceLiveManager
import com.android.ttcjpaysdk.facelive.core.FaceCheckCallback
import com.android.ttcjpaysdk.facelive.core.FaceLiveAiLabImpl
import com.android.ttcjpaysdk.facelive.core.FaceLiveDefaultImpl
import com.android.ttcjpaysdk.facelive.core.FaceLiveFactory
import com.android.ttcjpaysdk.facelive.core.FaceLiveKSImpl
import com.android.ttcjpaysdk.facelive.data.FaceVerifyParams
import com.android.ttcjpaysdk.facelive.data.GetTicketResponse
import java.lang.ref.WeakReference
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The face check of a payment: its ticket comes from the pay server, its result from the host's face SDK. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.pay"])
class FaceCheckTest {
    private val events = mutableListOf<BaseEvent>()
    private val listener = object : Observer {
        // Only these two event classes are asked for, so other events are not recorded.
        override fun listEvents(): Array<Class<out BaseEvent?>?> =
            arrayOf(CJBackToPayHomeEvent::class.java, CJPayConfirmAfterGetFaceDataEvent::class.java)

        override fun onEvent(event: BaseEvent) {
            events += event
        }
    }

    @Before
    fun listen() {
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication()
        EventManager.register(listener)
    }

    @After
    fun stopListening() = EventManager.unregister(listener)

    @Test
    fun withoutATicketFromThePayServerTheUserGoesBackToTheCashier() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        CJPayFaceLiveManager.gotoCheckFace(activity, FaceVerifyParams(serverSource = "cashdesk_pay", orderId = "o1"), null)
        // Waits for the first event; single() then also checks that no second event came.
        idleUntil { events.isNotEmpty() }
        assertTrue(events.single() is CJBackToPayHomeEvent)
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
        // The failed ticket request leaves no ticket response behind.
        assertNull(CJPayFaceLiveManager.ticketResponse)
    }

    @Test
    fun theRouteChoosesTheFaceCheckAndTheHostsAnswerDecidesWhatFollows() {
        assertTrue(FaceLiveFactory.getFaceLiveImpl("AILABFIA") is FaceLiveAiLabImpl)
        assertTrue(FaceLiveFactory.getFaceLiveImpl("KSKJFIA") is FaceLiveKSImpl)
        // An empty route falls to the default implementation.
        assertTrue(FaceLiveFactory.getFaceLiveImpl("") is FaceLiveDefaultImpl)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The ticket "t1" given here is expected back in the confirm event.
        val callback = FaceCheckCallback(WeakReference(activity), "pay", "t1")
        // A passed check with the SDK's data asks the verification to confirm the trade again with it.
        callback.onResult(JSONObject("""{"success":true,"jsonData":{"sdk_data":"face-data"}}"""))
        // A passed check without data, or a user who cancels (-1006, no toast), go back to the cashier.
        callback.onResult(JSONObject("""{"success":true,"errorMsg":"no data"}"""))
        // The no-data result's toast is shown before the count is taken.
        ShadowLooper.idleMainLooper()
        // Counting after the no-data result lets the next assertion prove that the cancel result
        // adds no toast.
        val shown = ShadowToast.shownToastCount()
        callback.onResult(JSONObject("""{"success":false,"errorCode":"-1006","errorMsg":"cancelled"}"""))
        ShadowLooper.idleMainLooper()
        assertEquals(shown, ShadowToast.shownToastCount())
        // events[0] comes from the first result, which carried sdk_data "face-data"; the ticket is
        // the callback's own "t1", since the JSON has none.
        val confirm = events[0] as CJPayConfirmAfterGetFaceDataEvent
        assertEquals("face-data", confirm.sdkData)
        assertEquals("t1", confirm.ticket)
        assertEquals("1792", confirm.certAppId)
        // Events 1 and 2 come from the no-data and cancel results.
        assertTrue(events[1] is CJBackToPayHomeEvent && events[2] is CJBackToPayHomeEvent)
        // The latest toast is still the no-data errorMsg, since the cancel showed none.
        assertEquals("no data", ShadowToast.getTextOfLatestToast())

        // The host hands in no face SDK here, so the AI-lab check ends back at the cashier.
        FaceLiveAiLabImpl().doFace(activity, GetTicketResponse().apply { ticket = "t2"; live_route = "AILABFIA" })
        ShadowLooper.idleMainLooper()
        // doFace adds a fourth event, a return to the cashier.
        assertTrue(events.last() is CJBackToPayHomeEvent && events.size == 4)
    }
}
