/*
 * Checks that a VIP state fetched once is still reported after the server fails and the device
 * goes offline. A first EntitlementManager fetches a day of VIP. The handler is then swapped for a
 * 500 error, the network is set to none and the user's plugins are cleared. A second manager must
 * still report VIP through both observeIsVip and isVip.
 */
package com.talrabex.biz.entitlement

import android.app.Application
import android.net.ConnectivityManager
import appserver.AppServer
import appserver.AppTestBase
import appserver.CommerceEndpoints
import appserver.idleUntil
import com.talrabex.biz.entitlement.entity.UserSubscription
import com.talrabex.biz.entitlement.repo.EntitlementRepoFactory
import com.talrabex.biz.me.signedInAs
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Shares NetworkCheckInterceptorTest's offline sandbox; the paid state it sets stays there.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.download.interceptor"])
class SubscriptionOfflineTest : AppTestBase() {
    @Test
    fun offlineTheVipStateIsReadBackFromTheCache() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        signedInAs("offline-1")
        // Paid state, set by the test alone: VIP for a day, which the app keeps in its Room cache.
        server.register("GET", "/luna/commerce/me/subscription") {
            // One day ahead (86_400 seconds), so the stored state has not expired when it is read
            // back.
            AppServer.ok(mapOf("subs_info" to mapOf("is_vip" to true, "expire_date" to System.currentTimeMillis() / 1000 + 86_400, "in_grace_period" to false)))
        }
        try {
            UserPluginStore.addPluginFactory(EntitlementRepoFactory())
            var state: UserSubscription? = null
            EntitlementManager().observeEntitlementState().subscribe({ state = it }, {})
            // The first fetch must land before going offline, so the VIP state has been stored
            // before it is read back.
            idleUntil { state?.isVip == true }

            // Then the server can't be reached and the user's plugins start afresh, as after a restart.
            server.register("GET", "/luna/commerce/me/subscription") { AppServer.error(500, "unreachable") }
            // A null active network makes the device read as offline as well.
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
            // Clearing the plugins lets the second manager start with a fresh repository instead
            // of the first one's state.
            UserPluginStore.clearPlugins()
            val manager = EntitlementManager()
            var isVip: Boolean? = null
            manager.observeIsVip().subscribe({ isVip = it }, {})
            // The first emission ends the wait, and it must be true.
            idleUntil { isVip != null }
            assertEquals(true, isVip)
            assertTrue(manager.isVip())
        } finally {
            // Restores the default handlers; the offline network setting is not reset here.
            CommerceEndpoints().register(server)
        }
    }
}
