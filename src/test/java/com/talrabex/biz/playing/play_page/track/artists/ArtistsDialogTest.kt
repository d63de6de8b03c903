/*
 * Shows ArtistsDialogFragment over a minimal host fragment with two artists and clicks the second
 * row. It then checks that exactly one navigation carried artist id 102 and that the dialog is
 * gone. A Navigator set on the host's root view records each navigate call's artist_id argument,
 * so the test sees what the picker opens without any navigation graph. The dialog is found in the
 * host's child fragment manager by the tag ArtistsDialogFragment.
 */
package com.talrabex.biz.playing.play_page.track.artists

import android.app.Application
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.xcommon.g
import androidx.recyclerview.widget.RecyclerView
import appserver.AppTestBase
import appserver.idleUntil
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.track.artists.dialog.ArtistsDialogFragment
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.navigation.setNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.image.ImageCache
import com.talrabex.common.tea.Page
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The picker a track with several artists opens (from the artists row, the follow button, the More
 * menu and the playing service): it lists the artists and opens the picked one's page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArtistsDialogTest : AppTestBase() {

    /**
     * A BaseFragment with page name track_reco and the loading layout as content. It gives the
     * dialog a parent fragment and gives the navigator a view to sit on.
     */
    class Host : BaseFragment(Page("track_reco")) {
        override fun getContentLayoutId() = R.layout.playing_loading_view
    }

    @Test
    fun thePickerListsEveryArtistAndOpensThePickedArtistsPage() {
        val opened = ArrayList<String?>()
        // As the app's start does.
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        ImageCache.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // Set before the dialog is shown, so it is in place before any row can be clicked.
        host.requireView().setNavigator(object : Navigator {
            override fun navigateFragment(fragment: Fragment) {}
            override fun navigate(id: Int, bundle: Bundle?, navigator: g?) {
                opened.add(bundle?.getString("artist_id"))
            }
            override fun navigateDeepLink(uri: Uri, bundle: Bundle?, navigator: g?) {}
        })
        val artists = listOf("101" to "First Voice", "102" to "Second Voice").map { (artistId, artistName) ->
            Artist().apply { id = artistId; name = artistName }
        }

        ArtistsDialogFragment.show(host, artists, null)
        var list: RecyclerView? = null
        // Waits for the view holder at position 1 to be bound, not only for the adapter count of
        // 2, because the click needs that row's view. list keeps the last lookup for use after the
        // loop.
        idleUntil {
            list = (host.childFragmentManager.findFragmentByTag("ArtistsDialogFragment") as? ArtistsDialogFragment)
                ?.dialog?.findViewById(R.id.playing_artists)
            (list?.adapter?.itemCount ?: 0) == 2 && list?.findViewHolderForAdapterPosition(1) != null
        }
        // Position 1 is the second artist, id 102, so opened must end as the single entry 102.
        list!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The tag lookup returning null shows that the picker dismissed itself after the pick.
        idleUntil { host.childFragmentManager.findFragmentByTag("ArtistsDialogFragment") == null }

        assertEquals(listOf("102"), opened)
        assertNull(host.childFragmentManager.findFragmentByTag("ArtistsDialogFragment"))
    }
}
