/*
 * With the fake server's default state, checks that signed-in user "1" is not VIP.
 * fetchEntitlements then puts a VIP-only track on the blocklist and a free track on the whitelist,
 * with zero quota left.
 */
package com.talrabex.biz.entitlement

import android.app.Application
import android.os.Looper
import appserver.AppTestBase
import com.talrabex.biz.entitlement.entity.UserSubscription
import com.talrabex.biz.entitlement.repo.EntitlementRepoFactory
import com.talrabex.biz.me.signedInAs
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

// Shares OrderPayServiceTest's sandbox (see there).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.pay"])
class EntitlementManagerTest : AppTestBase() {
    @Test
    fun signedInUserIsNotVipAndVipOnlyDownloadsAreRefused() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        signedInAs("1")
        UserPluginStore.addPluginFactory(EntitlementRepoFactory())
        val manager = EntitlementManager()

        var state: UserSubscription? = null
        manager.observeEntitlementState().subscribe({ state = it }, {})
        // A wait written out by hand: up to 10 s of wall-clock time. Each pass advances the main
        // looper 50 ms and sleeps 20 ms of real time, so background work can finish. If the time
        // runs out, state stays null and assertNotNull fails.
        val deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10)
        while (state == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertNotNull(state)
        assertFalse(state!!.isVip)
        // The synchronous check must agree with the emitted state.
        assertFalse(manager.isVip())

        val vipOnly = DownloadableTrack(Track().apply { id = "t1"; onlyVipDownload = true }, Quality.MEDIUM, null)
        val free = DownloadableTrack(Track().apply { id = "t2" }, Quality.MEDIUM, null)
        // blockingFirst takes only the first emission.
        val quota = manager.fetchEntitlements(listOf(vipOnly, free)).blockingFirst()
        // "t1" is VIP-only and the user is not VIP, so it is blocked.
        assertEquals(listOf("t1"), quota.trackBlocklist)
        // "t2" has no VIP-only flag, so it is allowed.
        assertEquals(listOf("t2"), quota.trackWhitelist)
        // The quota is a Long; zero remaining.
        assertEquals(0L, quota.remainQuota)
    }
}
