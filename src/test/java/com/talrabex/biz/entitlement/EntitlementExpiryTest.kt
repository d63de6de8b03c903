/*
 * Tests two EntitlementManager timers, run on the main looper's fake clock. The first test answers
 * VIP expiring in 60 seconds. It checks the ready callback and a FREE to VIP change, then advances
 * the clock until expiry ends VIP and listeners get VIP to FREE. The second test starts non-VIP on
 * the default handlers and then answers VIP. After an hour of looper time it expects the refresh
 * to see the renewal. The second test restores the handlers and clears plugins in finally.
 */
package com.talrabex.biz.entitlement

import android.app.Application
import android.os.Looper
import appserver.AppServer
import appserver.AppTestBase
import appserver.CommerceEndpoints
import appserver.idleUntil
import com.talrabex.biz.entitlement.entity.UserSubscription
import com.talrabex.biz.entitlement.listener.EntitlementListener
import com.talrabex.biz.entitlement.repo.EntitlementRepoFactory
import com.talrabex.biz.me.signedInAs
import com.talrabex.common.arch.db.entity.VipStatus
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

// A sandbox of its own: the paid state it sets stays in the entitlement manager of its sandbox.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.entitlement"])
class EntitlementExpiryTest : AppTestBase() {
    @Test
    fun vipStateEndsWhenTheSubscriptionExpiresAndListenersAreTold() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        signedInAs("expiry-1")
        // Paid state, set by the test alone: VIP until a minute from now.
        server.register("GET", "/luna/commerce/me/subscription") {
            // now / 1000 + 60 puts the expiry 60 seconds ahead, in seconds.
            AppServer.ok(mapOf("subs_info" to mapOf("is_vip" to true, "expire_date" to System.currentTimeMillis() / 1000 + 60, "in_grace_period" to false)))
        }
        UserPluginStore.addPluginFactory(EntitlementRepoFactory())
        val manager = EntitlementManager()
        val changes = ArrayList<Pair<VipStatus, VipStatus>>()
        // Records every change as an (old, new) pair, so both the sign-in change and the expiry
        // change can be checked in order.
        manager.addListener(object : EntitlementListener {
            override fun onEntitlementStatesChanged(oldStates: VipStatus, newStates: VipStatus, subsInfo: UserSubscription) {
                changes.add(oldStates to newStates)
            }
        })
        var ready = false
        manager.addOnReadyCallback { ready = true }
        // The callback is not called at registration; it fires only once the first state is
        // loaded.
        assertFalse(ready)
        var state: UserSubscription? = null
        manager.observeEntitlementState().subscribe({ state = it }, {})
        // Waits for a VIP state rather than any state.
        idleUntil { state?.isVip == true }
        assertTrue(manager.isVip())
        assertTrue(ready)
        // Exactly one change so far, FREE to VIP.
        assertEquals(listOf(VipStatus.FREE to VipStatus.VIP), changes)

        // The expiry job fires five seconds after the expiry date and ends the VIP state.
        shadowOf(Looper.getMainLooper()).idleFor(70, TimeUnit.SECONDS)
        assertFalse(manager.isVip())
        // The latest change is the reverse of the first, VIP to FREE.
        assertEquals(VipStatus.VIP to VipStatus.FREE, changes.last())
    }

    @Test
    fun anHourLaterTheSubscriptionIsFetchedAgainAndARenewalIsSeen() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        signedInAs("refresh-1")
        // The default commerce handlers, under which this user is expected not to be VIP.
        CommerceEndpoints().register(server)
        // The user's plugins start afresh, as on an account change.
        UserPluginStore.clearPlugins()
        UserPluginStore.addPluginFactory(EntitlementRepoFactory())
        try {
            val manager = EntitlementManager()
            var state: UserSubscription? = null
            manager.observeEntitlementState().subscribe({ state = it }, {})
            // Any first state ends the wait; it must be non-VIP.
            idleUntil { state != null }
            assertFalse(manager.isVip())

            // Renewed on the server (paid state, set by the test alone): the hourly refresh fetches it.
            server.register("GET", "/luna/commerce/me/subscription") {
                AppServer.ok(mapOf("subs_info" to mapOf("is_vip" to true, "expire_date" to System.currentTimeMillis() / 1000 + 86_400, "in_grace_period" to false)))
            }
            // Advances an hour of main-looper time so the refresh runs; the wait below gives its
            // fetch time to land.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.HOURS)
            idleUntil { manager.isVip() }
            assertTrue(manager.isVip())
        } finally {
            // Runs even after a failure, so later tests in the sandbox get default handlers and no
            // leftover plugins.
            CommerceEndpoints().register(server)
            UserPluginStore.clearPlugins()
        }
    }
}
