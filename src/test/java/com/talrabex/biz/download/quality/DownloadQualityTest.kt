/*
 * Walks DownloadService.download from a hosted page. With no signed-in uid, it expects
 * LoginActivity to start and no quality dialog to appear. A direct DownloadManager.enqueue must
 * also start sign-in and queue nothing. After a uid is written to the account preferences,
 * download shows a QualityChooseDialog with one row per bit rate, highest first with its size in
 * MB. Tapping the first row queues the track at Quality.HIGHER.
 */
package com.talrabex.biz.download.quality

import android.app.Application
import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import appserver.AppTestBase
import appserver.PlayerStart
import appserver.idleUntil
import com.bytedance.account.sdk.login.ui.LoginActivity
import com.talrabex.biz.download.R
import com.talrabex.biz.download.getDownloadService
import com.talrabex.biz.entitlement.EntitlementInitTask
import com.talrabex.biz.entitlement.repo.EntitlementRepoFactory
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.arch.net.entity.BitRateInfo
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.Downloadable
import com.talrabex.common.init.InitManager
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.Page
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Downloading tracks from a page: the sign-in step, then the quality chooser, whose choice is queued. */
// a sandbox of its own: the account manager it starts is the only one AccountManager knows
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.download.quality"])
class DownloadQualityTest : AppTestBase() {
    /**
     * A bare page that hosts the quality dialog in its child fragment manager.
     */
    class HostPage : BaseFragment(Page("download_test")) {
        override fun getContentLayoutId() = android.R.layout.simple_list_item_1
    }

    @Test
    fun aSignedOutUserIsSentToSignInAndASignedInOnesChosenQualityIsQueued() {
        val app = RuntimeEnvironment.getApplication()
        // the account, entitlement and download parts as the app's start sets them up
        PlayerStart.signIn(app)
        UserPluginStore.addPluginFactory(EntitlementRepoFactory())
        EntitlementInitTask(app).onCreate()
        getDownloadService()!!.initialize(app)
        // Releases the download service's init task, which is queued by initialize.
        InitManager.dispatch(PrivacyCheckEnd)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = android.R.id.content + 1 })
        val page = HostPage()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, page).commitNow()
        val track = Track().apply {
            id = "dq1"
            attachEventContext(EventContext())
            // Sizes in bytes: 3L shl 20 = 3 × 1,048,576 = 3,145,728, shown as 3.00 MB; 5L shl 20 =
            // 5,242,880, shown as 5.00 MB.
            bitRates = listOf(BitRateInfo().apply { quality = "medium"; size = 3L shl 20 }, BitRateInfo().apply { quality = "higher"; size = 5L shl 20 })
        }

        getDownloadService()!!.download(page, listOf(track))
        // nextStartedActivity also removes the intent from the queue, so the check further down
        // sees only a later start.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Sign-in comes first, so no quality chooser is shown.
        assertNull(page.childFragmentManager.findFragmentByTag("download_quality_choose"))
        // the download chain's own sign-in check, for a caller that queues directly
        DownloadManager.enqueue(listOf(DownloadableTrack(track, Quality.MEDIUM, EventContext())))
        // peek leaves the intent in place for the consuming check below.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // An empty list means nothing was queued for "dq1".
        assertEquals(emptyList<Downloadable>(), DownloadManager.loadDownloadableById("dq1").blockingFirst())

        // a user signed in earlier on this device (the sign-in service signs nobody in here)
        app.getSharedPreferences("account_share_preference", Context.MODE_PRIVATE).edit().putString("user_account_login_uid", "501").commit()
        getDownloadService()!!.download(page, listOf(track))
        // Runs the pending dialog transaction so findFragmentByTag can see it.
        page.childFragmentManager.executePendingTransactions()
        val rows = (page.childFragmentManager.findFragmentByTag("download_quality_choose") as QualityChooseDialog)
            .requireView().findViewById<LinearLayout>(R.id.download_ll_qualities)
        // Rows are added asynchronously; one row per bit rate is expected.
        idleUntil { rows.childCount == 2 }
        // The order is the reverse of bitRates: "higher" shows as "Good" (5.00 MB) above "medium"
        // as "Regular" (3.00 MB).
        assertEquals(listOf("Good (5.00 MB)", "Regular (3.00 MB)"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })

        // The first row is "Good", so the queued quality should be HIGHER.
        rows.getChildAt(0).performClick()
        var queued = emptyList<Downloadable>()
        // Polls until the chosen quality has been queued.
        idleUntil { queued = DownloadManager.loadDownloadableById("dq1").blockingFirst(); queued.isNotEmpty() }
        assertEquals(Quality.HIGHER, (queued.single() as DownloadableTrack).quality)
    }
}
