/*
 * Shows search results as swipeable tabs, one sub-fragment class per result type, with a title
 * indicator above them. The tab list is fixed at construction from the privacy basic-mode flag and
 * the general-search config. That same list feeds both the pager adapter and the indicator titles,
 * so tab indices match across them. New queries from the host and "view all" jumps from inside a
 * tab both go through the adapter, which owns the sub-fragments.
 */
package com.talrabex.biz.search.result.callback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.biz.search.R
import com.talrabex.biz.search.config.SearchConfig
import com.talrabex.biz.search.result.BaseSubFragment
import com.talrabex.biz.search.result.album.AlbumFragment
import com.talrabex.biz.search.result.all.AllFragment
import com.talrabex.biz.search.result.artist.ArtistFragment
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.biz.search.result.net.data.SearchType
import com.talrabex.biz.search.result.playlist.PlaylistFragment
import com.talrabex.biz.search.result.track.TrackFragment
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.ui.indicator.basic.IndicatorBuilderFactory
import com.talrabex.common.ui.indicator.basic.PagerIndicator
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4

class SearchResultPager(
    hostFragment: BaseFragment,
    query: String?,
    searchMethod: SearchMethod?,
    searchSessionId: String?
) : SearchQueryListener, FragmentComponent {
    companion object

    /**
     * Null until bindViewPager runs. Every use goes through a safe call, so page changes requested
     * before the view exists are dropped.
     */
    private var viewPager: ViewPager? = null

    // In basic (privacy) mode only the track tab is shown
    private val tabs = if (PrivacyServiceProvider.getPrivacyService()?.checkBasicMode(false) == true) {
        listOf<Pair<String, Class<out BaseSubFragment>>>(
            getString4(R.string.search_result_track) to TrackFragment::class.java
        )
    } else {
        // listOfNotNull drops the All tab when createAllTab returns null, which shifts indices:
        // Track is 1 when All is present and 0 when it is not.
        listOfNotNull(
            createAllTab(),
            getString4(R.string.search_result_track) to TrackFragment::class.java,
            getString4(R.string.search_result_artist) to ArtistFragment::class.java,
            getString4(R.string.search_result_album) to AlbumFragment::class.java,
            getString4(R.string.search_result_playlist) to PlaylistFragment::class.java
        )
    }

    /**
     * Passed to the adapter so a tab can jump to another result type. It reads adapter, which is
     * declared below; this works only because the body runs after construction has finished.
     */
    private val typeNavigator = object : SearchTypeListener {
        override fun onSearchTypeChanged(type: SearchType) {
            val target = when (type) {
                SearchType.TRACK -> TrackFragment::class.java
                SearchType.ARTIST -> ArtistFragment::class.java
                SearchType.ALBUM -> AlbumFragment::class.java
                SearchType.PLAYLIST -> PlaylistFragment::class.java
                else -> error("not support type to navigate")
            }
            // The index is looked up rather than fixed because the tab list varies. For example,
            // ARTIST gives 2 when the All tab exists and 1 when it does not. In basic mode only
            // Track exists, so ARTIST yields -1 and the call throws.
            val tabIndex = tabs.indexOfFirst { it.second == target }
            if (tabIndex < 0) error("not support type to navigate")
            // The enter method is recorded on the target tab before switching, so that page sees
            // VIEW_ALL as the way it was reached.
            adapter.setEnterMethod(tabIndex, EnterMethod.VIEW_ALL)
            viewPager?.setCurrentItem(tabIndex, false)
        }

    }

    private val adapter: ResultPagerAdapter = ResultPagerAdapter(
        hostFragment,
        tabs,
        query,
        searchMethod,
        searchSessionId,
        typeNavigator
    )

    /**
     * The lifecycle overrides below only delegate to the FragmentComponent defaults.
     */
    override fun onStart() {
        super.onStart();
    }

    override fun onStop() {
        super.onStop();
    }

    override fun onPause() {
        super.onPause();
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed();
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return super.onCreateView(inflater, group, bundle);
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle);
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
    }

    override fun onArgumentsSet(args: Bundle) {
        super.onArgumentsSet(args);
    }

    override fun onDestroy() {
        super.onDestroy();
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState);
    }

    override fun onDestroyView() {
        super.onDestroyView();
    }

    override fun onStateRestored(bundle: Bundle?) {
        super.onStateRestored(bundle);
    }

    override fun onResume() {
        super.onResume();
    }

    override fun onHiddenChanged() {
        super.onHiddenChanged();
    }

    /**
     * Returns null when general search is disabled, so listOfNotNull leaves the tab out.
     */
    private fun createAllTab(): Pair<String, Class<out BaseSubFragment>>? {
        return if (SearchConfig.isGeneralEnabled()) {
            getString4(R.string.search_result_all) to AllFragment::class.java
        } else {
            null
        }
    }

    /**
     * The pager is bound first because bindIndicator reads viewPager and returns early if it is
     * null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViewPager(view)
        bindIndicator(view)
    }

    private fun bindViewPager(view: View) {
        viewPager = view.findViewById(R.id.search_vp_result)
        viewPager?.adapter = adapter
        viewPager?.setCurrentItem(0, false)
        // Keeps up to four pages on each side of the current one. With five tabs, this keeps every
        // page alive once it has been created.
        viewPager?.offscreenPageLimit = 4
    }

    private fun bindIndicator(view: View) {
        val indicator = view.findViewById<PagerIndicator?>(R.id.search_result_indicator) ?: return
        // Uses the same basic-mode check as the tab list, so when only one tab exists the
        // indicator is never built.
        if (PrivacyServiceProvider.getPrivacyService()?.checkBasicMode(false) == true) {
            //隐藏 & 不初始化indicator
            indicator.visibility = View.GONE
            return
        }
        val viewPager = viewPager ?: return
        // Titles come from the same tabs list as the adapter, which keeps indicator position i
        // aligned with page i.
        val titles = tabs.map { it.first }
        IndicatorBuilderFactory
            .createBuilder(indicator, titles)
            .setTextSize(15f)
            .setNormalColor(R.color.common_base4)
            .setSelectedColor(R.color.common_base2)
            .setLineColors(listOf(R.color.common_base2.getColor2()))
            .setShowCoverLayer(false)
            .bind(viewPager)
    }

    /**
     * Forwards the show notification to the adapter, which passes it on to its pages.
     */
    override fun notifyShow() {
        adapter.notifyShow()
    }

    override fun updateSearch(
        query: String,
        searchMethod: SearchMethod,
        searchSessionId: String
    ) {
        // Returns to the first tab before the adapter receives the new query, using
        // setCurrentItem's default animated switch.
        viewPager?.setCurrentItem(0)
        adapter.updateSearch(query, searchMethod, searchSessionId)
    }
}
