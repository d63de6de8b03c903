/*
 * Drives a VIP download end to end against the test's fake app server. The server is set to answer
 * user "1" as VIP with download quota, and the entitlement task is started and awaited. The
 * download service's init task is then released, and a VIP-only track is enqueued. The track is
 * read back from a newly opened DownloadTaskRepository, shown in DownloadingManagerFragment, and
 * cleared by that page's header action. The quota handler is then swapped for one with zero
 * remaining, so the next enqueue must be refused with a toast. The finally block registers the
 * CommerceEndpoints handlers again, replacing the ones this test set, whether or not an assertion
 * failed.
 */
package com.talrabex.biz.download.init

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import appserver.AppServer
import appserver.AppTestBase
import appserver.CommerceEndpoints
import appserver.idleUntil
import com.talrabex.biz.download.R
import com.talrabex.biz.download.getDownloadService
import com.talrabex.biz.download.downloading.DownloadingManagerFragment
import com.talrabex.biz.entitlement.EntitlementInitTask
import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.entitlement.repo.EntitlementRepoFactory
import com.talrabex.biz.me.signedInAs
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.image.ImageCache
import com.talrabex.common.init.InitManager
import com.talrabex.common.download.DownloadState
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.tea.EventContext
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

// A sandbox of its own: the paid state it sets stays in the entitlement manager of its sandbox.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.download"])
class DownloadInitTaskTest : AppTestBase() {
    /** Paid state, set by the test alone: the server answers this user as VIP with download quota. */
    private fun answerVipWithQuota() {
        // The expiry is in seconds: now / 1000 + 86_400 puts it one day ahead, so expiry cannot
        // end the VIP state while the test runs.
        server.register("GET", "/luna/commerce/me/subscription") {
            AppServer.ok(mapOf("subs_info" to mapOf("is_vip" to true, "expire_date" to System.currentTimeMillis() / 1000 + 86_400, "in_grace_period" to false)))
        }
        // Echoes back each requested "track_id" from the request's "tracks" array as needing
        // quota, and reports 10 downloads left, so every enqueued track is allowed.
        server.register("POST", "/luna/commerce/me/entitlements/download") { request ->
            val ids = request.json().getAsJsonArray("tracks").map { it.asJsonObject.get("track_id").asString }
            AppServer.ok(mapOf("track_download_entitlements" to ids.map { mapOf("track_id" to it, "need_download_quota" to true) },
                "remaining_download_quota" to 10))
        }
    }

    @Test
    fun vipTrackIsQueuedSavedListedInTheDownloadingPageAndClearedFromItsHeaderAndRefusedOnceTheQuotaIsSpent() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        signedInAs("1")
        answerVipWithQuota()
        try {
            // The entitlement repository factory is added before the init task starts, so the
            // signed-in user's plugins include it from the first fetch.
            UserPluginStore.addPluginFactory(EntitlementRepoFactory())
            EntitlementInitTask(app).onCreate()
            var isVip: Boolean? = null
            // Only true emissions are stored, so an early false value (before the VIP answer is
            // applied) does not end the wait below; the wait ends only once the manager reports
            // VIP.
            EntitlementServices.getEntitlementManager()!!.observeIsVip().subscribe({ if (it) isVip = it }, {})
            idleUntil { isVip != null }

            // Started as the app starts it: the registered download service queues its init task,
            // which runs once the privacy check has ended.
            getDownloadService()!!.initialize(app)
            InitManager.dispatch(PrivacyCheckEnd)
            // Marked VIP-only, so the download needs the VIP state set up above.
            val track = DownloadableTrack(Track().apply { id = "vip1"; name = "Vip Song"; onlyVipDownload = true }, Quality.MEDIUM, EventContext())
            DownloadManager.enqueue(listOf(track))
            // Any state other than NONE counts as queued; the test does not wait for the download
            // to complete. The assertion passes the state's text as its failure message.
            idleUntil { track.state != DownloadState.NONE }
            assertTrue(track.state.toString(), track.state != DownloadState.NONE)

            // Saved in the user's download database: a repository opened anew on it reads the row back.
            var saved = emptyList<String>()
            // A new repository for user "1" is opened on each poll, so the ids come from storage
            // and not from an instance that is already in memory; the last read is kept for the
            // assertion.
            idleUntil { saved = DownloadTaskRepository(app, "1").downloadables.map { it.downloadableId }; saved.isNotEmpty() }
            assertEquals(listOf("vip1"), saved)

            ImageCache.init(app)
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            // The container's id is android.R.id.content + 1 so it cannot clash with the
            // activity's own content frame. The fragment is added with commitNow, so its view
            // exists before requireView is called.
            activity.setContentView(FrameLayout(activity).apply { id = android.R.id.content + 1 })
            val page = DownloadingManagerFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, page).commitNow()
            val list = page.requireView().findViewById<RecyclerView>(R.id.download_rv_tracks)
            // The list fills asynchronously; exactly one row is expected, for "vip1".
            idleUntil { list.adapter?.itemCount == 1 }
            assertEquals(1, list.adapter?.itemCount)

            // The header's clear action removes the queued download from the page.
            val clear = page.requireView().findViewById<TextView>(R.id.download_tv_delete_all)
            // Checks that this header view is the delete action before clicking it; the text may
            // carry a prefix, so only its ending is compared.
            assertTrue(clear.text.endsWith(app.getString(R.string.download_downloading_action_delete)))
            clear.performClick()
            idleUntil { list.adapter?.itemCount == 0 }
            assertEquals(0, list.adapter?.itemCount)

            // With its quota spent, the VIP's next download is refused and the user is told.
            server.register("POST", "/luna/commerce/me/entitlements/download") { request ->
                val ids = request.json().getAsJsonArray("tracks").map { it.asJsonObject.get("track_id").asString }
                AppServer.ok(mapOf("track_download_entitlements" to ids.map { mapOf("track_id" to it, "need_download_quota" to true) },
                    "remaining_download_quota" to 0))
            }
            // Not marked VIP-only. The expected refusal therefore follows the zero-quota answer,
            // with the no-quota toast and the state left at NONE.
            val spent = DownloadableTrack(Track().apply { id = "vip2"; name = "Spent" }, Quality.MEDIUM, EventContext())
            DownloadManager.enqueue(listOf(spent))
            // Waits for the toast rather than checking at once, since the refusal arrives
            // asynchronously.
            idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.download_no_quota) }
            assertEquals(app.getString(R.string.download_no_quota), ShadowToast.getTextOfLatestToast())
            assertEquals(DownloadState.NONE, spent.state)
        } finally {
            CommerceEndpoints().register(server)
        }
    }
}
