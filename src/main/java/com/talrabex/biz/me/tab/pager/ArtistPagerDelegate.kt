/*
 * Builds the tab pager for another user's profile: a library tab and an artist tab, with a
 * musician tab put first once the loaded user carries an artist id. userListener stores that id in
 * the host fragment's arguments and, 100 ms later on the main thread, calls the base setupTabs,
 * which calls getTabs and bindTabs here. getTabs reads the id back from those arguments, so the
 * write has to come before the rebuild.
 */
package com.talrabex.biz.me.tab.pager

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.viewpager.widget.ViewPager
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.BaseSubFragment
import com.talrabex.biz.me.tab.library.fragment.UserLibraryFragment
import com.talrabex.biz.me.tab.artist.fragment.UserArtistFragment
import com.talrabex.biz.me.tab.musician.page.tab.MusicianFragment
import com.talrabex.biz.me.tab.profile.ProfileTabView
import com.talrabex.common.arch.db.entity.User
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.ui.indicator.basic.IndicatorBuilderFactory
import com.talrabex.common.ui.indicator.basic.PagerIndicator
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.ext.view.setVisible

class ArtistPagerDelegate(hostFragment: BaseFragment, userId: String?) :
    BasePagerDelegate(hostFragment, userId) {

    val userListener = object : ProfileTabView.UserLoadListener {
        override fun onUserLoaded(user: User) {
            // If the host has no arguments bundle the id is dropped; that, or a null or empty
            // artistId, leaves the musician tab out.
            getHostFragment().arguments?.putString("artist_id", user.artistId)
            Handler(Looper.getMainLooper()).postDelayed({
                setupTabs()
            }, 100L)
        }
    }

    /**
     * Fixed tabs as pairs of title string resource and page fragment class; getTabs inserts into a
     * copy, so this list keeps its two entries.
     */
    private val tabs = mutableListOf<Pair<Int, Class<out BaseSubFragment>>>(
        Pair(R.string.me_tab_title_ta_library, UserLibraryFragment::class.java),
        Pair(R.string.me_tab_title_ta_artist, UserArtistFragment::class.java)
    )

    override fun getTabs(): List<Pair<Int, Class<out BaseSubFragment>>> {
        val tempTabs = ArrayList(tabs)
        // Example: an artist id gives musician, library, artist (3 tabs); none gives library,
        // artist (2 tabs).
        if (!TextUtils.isEmpty(getHostFragment().arguments?.getString("artist_id"))) {
            tempTabs.add(
                0,
                Pair(
                    R.string.me_tab_title_musician,
                    MusicianFragment::class.java,
                )
            )
        }

        return tempTabs
    }

    override fun bindTabs(tabs: List<Pair<Int, Class<out BaseSubFragment>>>, viewPager: ViewPager, pagerIndicator: PagerIndicator) {
        IndicatorBuilderFactory.createBuilder(
            pagerIndicator,
            tabs.map { getString4(it.first) }
        ).setTextAppearance(R.style.d_m14)
            .setNormalColor(R.color.common_base5)
            .setSelectedColor(R.color.common_base2)
            .setLineColors(listOf(getColor2(R.color.common_base2)))
            .setFitWidth(true)
            .bind(viewPager)
        // The indicator is hidden for a single tab; with the two or three tabs from getTabs it
        // stays shown.
        pagerIndicator.setVisible(tabs.size > 1)
    }
}
