/*
 * Builds the tab pager for the user's own profile: four tabs whose set and titles depend on
 * whether the host fragment's arguments hold an artist id. Unlike the artist variant, it calls
 * setupTabs right after the base onViewCreated has found the pager and indicator. The tabs are
 * therefore built from the arguments present when the view is created. bindTabs styles the
 * indicator and binds it to the pager, using the titles from getTabs in tab order.
 */
package com.talrabex.biz.me.tab.pager

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.BaseSubFragment
import com.talrabex.biz.me.tab.download.DownloadFragment
import com.talrabex.biz.me.tab.history.HistoryFragment
import com.talrabex.biz.me.tab.library.fragment.MeLibraryFragment
import com.talrabex.biz.me.tab.artist.fragment.MeArtistFragment
import com.talrabex.biz.me.tab.musician.page.tab.MusicianFragment
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.ui.indicator.basic.IndicatorBuilderFactory
import com.talrabex.common.ui.indicator.basic.PagerIndicator
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4

class SelfPagerDelegate(hostFragment: BaseFragment, userId: String?) :
    BasePagerDelegate(hostFragment, userId) {
    /**
     * Starts empty; getTabs copies it and appends only to the copy, so the field itself stays
     * unchanged.
     */
    private val tabs = ArrayList<Pair<Int, Class<out BaseSubFragment>>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must come before setupTabs, which needs the pager and indicator that the base
        // onViewCreated looks up.
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
    }

    override fun getTabs(): List<Pair<Int, Class<out BaseSubFragment>>> {
        val tempTabs = ArrayList(tabs)
        // With an artist id the tabs are musician, library, download and history (4 tabs). Without
        // one they are library, artists, download and history (4 tabs), library and download under
        // the "my" titles.
        if (!TextUtils.isEmpty(getHostFragment().arguments?.getString("artist_id"))) {
            tempTabs.add(
                Pair(
                    R.string.me_tab_title_musician,
                    MusicianFragment::class.java,
                )
            )
            tempTabs.add(
                Pair(
                    R.string.me_tab_title_library,
                    MeLibraryFragment::class.java,
                )
            )
            tempTabs.add(
                Pair(
                    R.string.me_tab_title_download,
                    DownloadFragment::class.java,
                )
            )
            tempTabs.add(
                Pair(
                    R.string.me_tab_title_history,
                    HistoryFragment::class.java,
                )
            )
        } else {
            tempTabs.add(
                Pair(
                    R.string.me_tab_title_my_library,
                    MeLibraryFragment::class.java,
                )
            )
            // the deep links' tab indices (BasePagerDelegate) put the followed artists second
            tempTabs.add(Pair(R.string.me_tab_title_artist, MeArtistFragment::class.java))
            tempTabs.add(
                Pair(
                    R.string.me_tab_title_my_download,
                    DownloadFragment::class.java,
                )
            )
            tempTabs.add(
                Pair(
                    R.string.me_tab_title_history,
                    HistoryFragment::class.java,
                )
            )
        }


        return tempTabs
    }

    override fun bindTabs(tabs: List<Pair<Int, Class<out BaseSubFragment>>>, viewPager: ViewPager, pagerIndicator: PagerIndicator) {
        // Titles are resolved from the string resource ids in the tab pairs, in the same order as
        // the pages.
        val buildItems = IndicatorBuilderFactory.createBuilder(
            pagerIndicator,
            tabs.map { getString4(it.first) }
        ).setTextAppearance(R.style.d_m14)
            .setNormalColor(R.color.common_base5)
            .setSelectedColor(R.color.common_base2)
            .setLineColors(listOf(getColor2(R.color.common_base2)))
            .setYOffset(2.0)
            .setShowCoverLayer(false)

        // Fit width is for three tabs at most; both layouts have four, so it stays off.
        if (tabs.size <= 3) {
            buildItems.setFitWidth(true)
        }

        // The binding is the last step, after the fit-width choice above has been made.
        buildItems
            .bind(viewPager)
    }
}
