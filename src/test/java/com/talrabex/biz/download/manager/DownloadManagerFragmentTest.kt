/*
 * Completes one download through a DefaultDownloadManager with no interceptors and an instant
 * progress source, then opens DownloadManagerFragment. The test selects all rows, taps the delete
 * action and confirms the dialog. It expects DownloadManager to no longer know the track.
 * TrackManager and ImageCache are initialised before the page is built.
 */
package com.talrabex.biz.download.manager

import android.app.Application
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import appserver.idleUntil
import com.talrabex.biz.main.init.trackmanage.TrackActionDispatcher
import com.talrabex.common.arch.R
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.track_manage.TrackManager
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DefaultDownloadManager
import com.talrabex.common.download.impl.DownloadProgressSource
import com.talrabex.common.download.impl.EmptyDownloadManager
import com.talrabex.common.image.ImageCache
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.ResourceIds
import com.talrabex.common.util.AppContext
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// Shares DownloadManagerTest's sandbox.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadManagerFragmentTest {
    @Test
    fun checkedDownloadIsDeletedOnceTheUserConfirms() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        // TrackManager gets its dispatcher before the page that manages tracks is created.
        TrackManager.init(TrackActionDispatcher())
        ImageCache.init(app)
        val files = object : DownloadProgressSource {
            // Emits full progress and a path at once, so an enqueued track reaches COMPLETE
            // without a network.
            override fun observeProgress(downloadable: Downloadable) = Observable.just(1f to "/music/${downloadable.downloadableId}.m4a")
        }
        // An empty interceptor list lets the enqueue go straight to the progress source.
        DownloadManager.replaceImpl(DefaultDownloadManager(1, files, EmptyDownloadManager(), emptyList()))
        val done = DownloadableTrack(Track().apply { id = "d1"; name = "Kept" }, Quality.MEDIUM, EventContext())
        DownloadManager.enqueue(listOf(done))
        // The page is built only after the track is COMPLETE, and it is then expected to list one
        // row.
        idleUntil { done.state == DownloadState.COMPLETE }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = android.R.id.content + 1 })
        val page = DownloadManagerFragment()
        // commitNow makes the view available to requireView straight away.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, page).commitNow()
        val view = page.requireView()
        idleUntil { view.findViewById<RecyclerView>(R.id.arch_rv_track_manage).adapter?.itemCount == 1 }
        assertEquals(1, view.findViewById<RecyclerView>(R.id.arch_rv_track_manage).adapter?.itemCount)

        // With one row, select-all checks only "d1".
        view.findViewById<TextView>(R.id.arch_tv_track_manage_select_all).performClick()
        // Every child of the actions bar is cast to TextView. The delete action is found by its
        // text, which comes from the download module's strings, because the R imported here
        // belongs to the arch module.
        val actions = view.findViewById<LinearLayout>(R.id.arch_ll_track_manage_actions).children.map { it as TextView }
        val delete = actions.first { it.text == app.getString(com.talrabex.biz.download.R.string.me_download_manager_delete_all) }
        delete.performClick()
        // Taps the positive button of the most recent dialog, the confirmation the delete action
        // opens.
        ShadowDialog.getLatestDialog().findViewById<TextView>(ResourceIds.IdRes.ui_tvHorizontalPositive).performClick()
        // Deletion runs asynchronously; it is done once getDownloadable returns null for "d1".
        idleUntil { DownloadManager.getDownloadable("d1") == null }
        assertNull(DownloadManager.getDownloadable("d1"))
    }
}
