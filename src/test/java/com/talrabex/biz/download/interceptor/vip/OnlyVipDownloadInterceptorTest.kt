/*
 * Tests OnlyVipDownloadInterceptor for a signed-in user who is not VIP. nonVipPage signs in,
 * starts the entitlement task, hosts a HostPage in an activity, and waits until the manager's
 * first VIP answer is false. The interceptor is expected to show an OnlyVipDownloadDialog, tagged
 * "only_vip_download", in that page's child fragment manager. Choosing the free-only option lets
 * just the free track complete. Choosing to buy VIP ends the query with an error.
 */
package com.talrabex.biz.download.interceptor.vip

import android.app.Application
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import appserver.AppTestBase
import appserver.idleUntil
import com.talrabex.biz.download.R
import com.talrabex.biz.entitlement.EntitlementInitTask
import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.entitlement.repo.EntitlementRepoFactory
import com.talrabex.biz.me.signedInAs
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DefaultDownloadManager
import com.talrabex.common.download.impl.DownloadProgressSource
import com.talrabex.common.download.impl.EmptyDownloadManager
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.Page
import com.talrabex.common.util.AppContext
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Shares EntitlementManagerTest's sandbox.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.pay"])
class OnlyVipDownloadInterceptorTest : AppTestBase() {
    /**
     * A bare BaseFragment on a platform list-item layout; its child fragment manager is where the
     * tests look for the dialog.
     */
    class HostPage : BaseFragment(Page("download_test")) {
        override fun getContentLayoutId() = android.R.layout.simple_list_item_1
    }

    /** A page of a signed-in user who is not VIP. */
    private fun nonVipPage(): HostPage {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        signedInAs("1")
        UserPluginStore.addPluginFactory(EntitlementRepoFactory())
        EntitlementInitTask(app).onCreate()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = android.R.id.content + 1 })
        val page = HostPage()
        // commitNow attaches the page before the VIP wait, so a dialog can find it once the test
        // enqueues.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, page).commitNow()
        var isVip: Boolean? = null
        // Every emission is stored, so the first value ends the wait, and it must be false.
        EntitlementServices.getEntitlementManager()!!.observeIsVip().subscribe({ isVip = it }, {})
        idleUntil { isVip != null }
        assertEquals(false, isVip)
        return page
    }

    @Test
    fun nonVipUserGetsOnlyTheFreeTrackOfAVipOnlyDownload() {
        val page = nonVipPage()
        // Completes any track it receives at once, so a track passed on by the interceptor reaches
        // COMPLETE.
        val files = object : DownloadProgressSource {
            override fun observeProgress(downloadable: Downloadable) =
                Observable.just(1f to "/music/${downloadable.downloadableId}.m4a")
        }
        // The chain holds only OnlyVipDownloadInterceptor, so any refusal comes from it.
        DownloadManager.replaceImpl(DefaultDownloadManager(1, files, EmptyDownloadManager(), listOf(OnlyVipDownloadInterceptor())))
        val vipOnly = DownloadableTrack(Track().apply { id = "v1"; onlyVipDownload = true }, Quality.MEDIUM, EventContext())
        val free = DownloadableTrack(Track().apply { id = "f1" }, Quality.MEDIUM, EventContext())
        // Both tracks go in one enqueue, so the interceptor decides on them together.
        DownloadManager.enqueue(listOf(vipOnly, free))

        var dialog: OnlyVipDownloadDialog? = null
        // The dialog is looked up on each poll; the wait ends once it is attached and its view has
        // been created.
        idleUntil { dialog = page.childFragmentManager.findFragmentByTag("only_vip_download") as? OnlyVipDownloadDialog; dialog?.view != null }
        assertNotNull("the non-VIP user is asked to get VIP", dialog?.view)
        // The "only download free" choice: the free track should go on, and the VIP-only one
        // should be dropped.
        dialog!!.requireView().findViewById<android.view.View>(R.id.download_tv_only_download_free).performClick()
        idleUntil { free.state == DownloadState.COMPLETE }

        assertEquals(DownloadState.COMPLETE, free.state)
        // The VIP-only track is unknown to the manager, not just left unfinished, and its state
        // stays at NONE.
        assertNull(DownloadManager.getDownloadable("v1"))
        assertEquals(DownloadState.NONE, vipOnly.state)
    }

    @Test
    fun choosingToGetVipEndsTheDownloadQueryWithoutTheVipTrack() {
        val page = nonVipPage()
        val vipOnly = DownloadableTrack(Track().apply { id = "v2"; onlyVipDownload = true }, Quality.MEDIUM, EventContext())
        var result: Any? = null
        // Calls the interceptor directly rather than through DownloadManager. Both a value and an
        // error are stored in result, so the wait below ends either way.
        OnlyVipDownloadInterceptor().queryDownloadables(listOf(vipOnly)).subscribe({ result = it }, { result = it })

        var dialog: OnlyVipDownloadDialog? = null
        idleUntil { dialog = page.childFragmentManager.findFragmentByTag("only_vip_download") as? OnlyVipDownloadDialog; dialog?.view != null }
        // The "buy VIP" choice.
        dialog!!.requireView().findViewById<android.view.View>(R.id.download_tv_buy_vip).performClick()
        idleUntil { result != null }

        // An error, not an empty list, is what ends the query here.
        assertTrue("the query ends, with no track to download: $result", result is Throwable)
    }
}
