/*
 * Builds the add-track pager. onViewCreated reads the optional playlist argument, creates the
 * ViewPager adapter and the tab indicator, and then fills the adapter with tab fragments. A
 * favorite playlist gives two tabs (recent, download); any other or missing playlist gives three
 * (recent, favorite, download). Tab names and fragments are chosen by the same test, so they line
 * up by index. Each tab reports added tracks to tabListener, which passes them on to the other
 * tabs. dispatchResult and dispatchTabSelection push page-level results and listeners into every
 * tab, and they do nothing until onViewCreated has set the adapter.
 */
package com.talrabex.biz.explore.playlist.add_track

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.playlist.add_track.tabs.AddTrackCallback
import com.talrabex.biz.explore.playlist.add_track.tabs.TrackStatusListener
import com.talrabex.biz.explore.playlist.add_track.tabs.download.MyDownloadFragment
import com.talrabex.biz.explore.playlist.add_track.tabs.favorite.MyFavoriteFragment
import com.talrabex.biz.explore.playlist.add_track.tabs.recent.RecentPlayFragment
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.widget.playlist.isFavoritePlaylist
import com.talrabex.common.ui.indicator.basic.IndicatorBuilderFactory
import com.talrabex.common.ui.indicator.basic.PagerIndicator
import com.talrabex.common.util.ext.getResColor
import com.talrabex.common.util.ext.getResString

/**
 * Hosts the add-track tab pages and forwards add results to each of them.
 */
class AddTrackTabsController constructor(private val mHostFragment: BaseFragment) : FragmentComponent {

    private var viewPager: ViewPager? = null
    private var pagerIndicator: PagerIndicator? = null
    private var tabsAdapter: AddTrackPagerAdapter? = null
    private var playlist: Playlist? = null
    /**
     * Registered on every tab in initTabs. A report from one tab reaches all the others, tagged
     * with this controller's hash code as its source.
     */
    private val tabListener = object : AddTrackCallback {
        override fun onAddTrackSuccess(trackId: String, from: String, status: Boolean) {
            val adapterTabs = tabsAdapter?.getTabs() ?: return
            // 避免重复计算自身
            for (frag in adapterTabs) {
                // Tabs are matched by the decimal string of their hash code, so a sender must pass
                // its own hashCode().toString() as from to be skipped.
                if (frag.hashCode().toString() != from) {
                    frag.onAddTrackSuccess(trackId, this@AddTrackTabsController.hashCode().toString())
                }
            }
        }
    }

    override fun onPageShow() = super.onPageShow()

    override fun onPageHide() = super.onPageHide()

    override fun onPageDestroy() = super.onPageDestroy()

    override fun onBackPressed() = super.onBackPressed()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = super.onCreateView(inflater, container, savedInstanceState)

    override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState)

    override fun onActivityCreated(savedInstanceState: Bundle?) = super.onActivityCreated(savedInstanceState)

    override fun onPrepareArgs(args: Bundle) = super.onPrepareArgs(args)

    override fun onStart() = super.onStart()

    override fun onSaveState(outState: Bundle) = super.onSaveState(outState)

    override fun onStop() = super.onStop()

    override fun onReceiveArgs(args: Bundle?) = super.onReceiveArgs(args)

    override fun onPause() = super.onPause()

    override fun onResume() = super.onResume()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. The playlist must be read before the indicator asks getTabNames for
        // labels, and initViewPager must create tabsAdapter before initTabs stores the fragments
        // in it.
        readPlaylistArgument()
        initViewPager(view)
        initTabs()
    }

    private fun readPlaylistArgument() {
        // A missing argument leaves this null, which selects the three-tab layout.
        playlist = mHostFragment.arguments?.getParcelable("playlist")
    }

    fun dispatchResult(result: AddTrackResult) {
        // Failed results are dropped. A successful one is sent to every tab, including the one on
        // screen.
        if (!result.status) return
        tabsAdapter?.getTabs()?.forEach {
            it.onAddTrackSuccess(result.trackId, "", false)
        }
    }

    fun dispatchTabSelection(status: TrackStatusListener?) {
        // The same listener instance is set on every tab. A null argument leaves the existing
        // listeners in place.
        if (status == null) return
        tabsAdapter?.getTabs()?.forEach {
            it.setListener(status)
        }
    }

    private fun initViewPager(view: View) {
        viewPager = view.findViewById(
            ExploreResources.Id.explore_vp_add_track
        )
        viewPager?.let {
            // There are at most three tabs, so keeping three pages alive on each side means no tab
            // fragment is torn down while paging, and broadcasts reach every tab.
            it.offscreenPageLimit = 3
            tabsAdapter = AddTrackPagerAdapter(mHostFragment.childFragmentManager)
            it.adapter = tabsAdapter
            // Opens on the first tab, the recent-play list, without a scroll animation.
            it.setCurrentItem(0, false)
        }

        pagerIndicator = view.findViewById(ExploreResources.Id.explore_ri_add_track)
        bindIndicator(viewPager, pagerIndicator)
    }

    private fun bindIndicator(viewPager: ViewPager?, pagerIndicator: PagerIndicator?) {
        // If either view is missing from the layout, binding is skipped quietly instead of
        // failing.
        if (viewPager == null || pagerIndicator == null) return
        IndicatorBuilderFactory
            .createBuilder(pagerIndicator, getTabNames())
            .setTextAppearance(ExploreResources.ExploreStyles.SFTextRegularTextViewStyle)
            .setTextSize(15f)
            .setNormalColor(ExploreResources.ExploreColorRes.common_base5)
            .setSelectedColor(ExploreResources.ExploreColorRes.common_base2)
            .setLineColors(listOf(getResColor(ExploreResources.ExploreColorRes.common_base2)))
            .bind(viewPager)
    }

    private fun getTabNames(): List<String> {
        // Labels must match initTabs in count and order. For example, a favorite playlist gives
        // two labels for two fragments, and a null playlist falls to the three-label branch.
        return if (playlist?.isFavoritePlaylist() == true) {
            listOf(
                getResString(ExploreResources.ExploreDrawables.explore_playlist_add_track_recent_tab_name),
                getResString(ExploreResources.ExploreDrawables.explore_playlist_add_track_download_tab_name),
            )
        } else {
            listOf(
                getResString(ExploreResources.ExploreDrawables.explore_playlist_add_track_recent_tab_name),
                getResString(ExploreResources.ExploreDrawables.explore_playlist_add_track_favorite_tab_name),
                getResString(ExploreResources.ExploreDrawables.explore_playlist_add_track_download_tab_name),
            )
        }
    }

    private fun initTabs() {
        val frags = if (playlist?.isFavoritePlaylist() == true) {
            listOf(
                RecentPlayFragment(),
                MyDownloadFragment(),
            )
        } else {
            listOf(
                RecentPlayFragment(),
                MyFavoriteFragment(),
                MyDownloadFragment(),
            )
        }
        tabsAdapter?.setTabs(frags.map { frag ->
            frag.arguments = mHostFragment.arguments
            frag.addDelegate(tabListener)
            frag
        })
    }

    companion object
}
