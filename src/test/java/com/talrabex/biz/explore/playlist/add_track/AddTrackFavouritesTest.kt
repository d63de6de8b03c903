/*
 * Checks that a track liked through the collect API shows up in the favourites tab of the
 * add-tracks page. Setup points the app context, image cache and data manager at the Robolectric
 * application, sets uid 501, registers the explore and me repository factories and starts the
 * player. It then likes track 301 and creates a playlist before hosting AddTrackFragment in a
 * FragmentActivity. The test waits for a MyFavoriteFragment somewhere in the nested child
 * fragments, then for its view model's track list to fill, and looks for 301 there.
 */
package com.talrabex.biz.explore.playlist.add_track

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import appserver.AppTestBase
import appserver.PlayerStart
import appserver.idleUntil
import com.aldenor.android.datamanager.DataManager
import com.talrabex.biz.explore.ExploreRepoFactory
import com.talrabex.biz.explore.playlist.add_track.tabs.favorite.MyFavoriteFragment
import com.talrabex.biz.explore.playlist.add_track.tabs.favorite.MyFavoriteViewModel
import com.talrabex.biz.explore.playlist.repo.PlaylistRepository
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.common.arch.sync.net.TrackCollectApi
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.ImageCache
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// explore's sandbox: the player these tests start stays out of the playing part's tests, which start their own
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.explore"])
class AddTrackFavouritesTest : AppTestBase() {
    @Test
    fun favouritesTabOfAddTracksListsALikedTrack() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        ImageCache.init(app)
        DataManager.init(app)
        DataManager.setUid("501")
        UserPluginStore.addPluginFactory(ExploreRepoFactory())
        UserPluginStore.addPluginFactory(MeServiceHolder.getMeService()!!.getRepositoryFactory())
        PlayerStart.startPlayer(app)
        // blockingFirst makes the like finish before the page opens, so the tab's first load can
        // already see track 301.
        RetrofitClient.createService(TrackCollectApi::class.java).collectTracks(TrackCollectApi.TrackIdsRequest(listOf("301"))).blockingFirst()
        // The page needs a playlist argument, so one is created and read back from the
        // repository's result.
        val playlist = UserPluginStore.getPlugin(PlaylistRepository::class.java)!!.createPlaylist("From favourites", false).blockingFirst().playlist
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Opened with the arguments that openAddTrackPage gives it.
        val page = AddTrackFragment().apply {
            arguments = Bundle().apply { putParcelable("playlist", playlist); putStringArrayList("track_id_list", arrayListOf()) }
        }
        // commitNow attaches the fragment synchronously, so its view and child fragment manager
        // exist when the waits below start.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        // Flattens the fragment tree depth first, with each fragment followed by all of its
        // descendants, because the tab can sit more than one level down.
        fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }
        idleUntil { page.all().any { it is MyFavoriteFragment } }
        // ViewModelProviders.of(fragment) returns the view model held in that fragment's store,
        // which is the instance the tab itself fills.
        val rows = ViewModelProviders.of(page.all().first { it is MyFavoriteFragment }).get(MyFavoriteViewModel::class.java).trackListLiveData
        // orEmpty treats a LiveData with no value yet as an empty list, so the wait keeps polling
        // instead of throwing.
        idleUntil { rows.value.orEmpty().isNotEmpty() }

        // any lets other liked tracks appear in the list without failing the check.
        assertTrue(rows.value.orEmpty().any { it.track.id == "301" })
    }
}
