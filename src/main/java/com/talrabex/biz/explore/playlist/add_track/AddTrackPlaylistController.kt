/*
 * Chooses which child page an add-track screen shows inside its host fragment: a tabbed
 * add-to-playlist page while the search text is empty, and a search result page otherwise.
 * onViewCreated runs setup in a fixed order: it registers as the binder's track listener and reads
 * the playlist, wires touch handling and the tab view model, starts watching the search text, then
 * shows the add page. Pages are cached per NavPageType in pageFragments and swapped through the
 * host's child fragment manager, and currentPage records which one is visible. Add-status
 * callbacks from the tab view model are passed to the search binder and, for the search view
 * model, to the add page's logger.
 */
package com.talrabex.biz.explore.playlist.add_track

import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.playlist.add_track.tabs.AddTrackViewModel
import com.talrabex.biz.explore.playlist.add_track.tabs.SearchAddTrackViewModel
import com.talrabex.biz.explore.playlist.add_track.tabs.TrackStatusListener
import com.talrabex.biz.search.SearchBinder
import com.talrabex.biz.search.SearchServiceHolder
import com.talrabex.biz.search.SearchTrackListener
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.ui.layout.InterceptableFrameLayout
import java.util.UUID

class AddTrackPlaylistController(
    private val hostFragment: BaseFragment,
    private val searchBinder: SearchBinder
) : SearchTrackListener, FragmentComponent {

    companion object

    private var resultContainer: InterceptableFrameLayout? = null
    private var touchInterceptContainer: InterceptableFrameLayout? = null

    private var playlist: Playlist? = null

    /**
     * Null until the first switchToPage. The show methods compare against it to skip switching to
     * a page that is already visible.
     */
    private var currentPage: Pair<NavPageType, Fragment>? = null
    private val tabViewModel = SearchAddTrackViewModel()
    /**
     * Written only for non-empty text, so it keeps the last real query after the field is cleared.
     */
    private var searchQuery: String = ""

    private var firstLoad: Boolean = true

    /**
     * Holds at most one fragment per page type, so a page is created once and reused on every
     * later switch.
     */
    private val pageFragments = ArrayMap<NavPageType, Fragment>()

    private val tabListener = object : TrackStatusListener {
        override fun onAddStatusUpdated(
            trackId: String,
            status: Boolean,
            message: String?,
            viewModel: AddTrackViewModel
        ) {
            // The final flag passed to the binder is true only for the search view model's
            // callbacks.
            if (viewModel is SearchAddTrackViewModel) {
                // log搜索关联用户行为
                searchBinder.addTrackResult(trackId, status, message, true)
                // Logged only if the add page already exists in the cache; otherwise the safe cast
                // yields null and nothing is logged.
                val logResult = AddTrackResult(trackId, status, message)
                (pageFragments[NavPageType.AddPlaylist] as? AddTrackViewPagerFragment)
                    ?.logger?.value = logResult
            } else {
                searchBinder.addTrackResult(trackId, status, message, false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, parent, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onPrepareArgs(args: Bundle) {
        super.onPrepareArgs(args)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onReceiveArgs(arguments: Bundle?) {
        super.onReceiveArgs(arguments)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPageShow() {
        super.onPageShow()
    }

    override fun onPageHide() {
        super.onPageHide()
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readPlaylistArgument()
        setupTabs(view)
        observeSearchQuery()
        showAddPlaylistPage()
    }

    private fun observeSearchQuery() {
        searchBinder.getSearchTextLiveData().observeNotNull(hostFragment) { query ->
            val shouldShowSearchResult = query.isNotEmpty()
            if (shouldShowSearchResult) {
                searchQuery = query
                showSearchResultPage()
            } else {
                showAddPlaylistPage()
            }
        }
    }

    private fun readPlaylistArgument() {
        // 监听 track 加入歌单
        searchBinder.setTrackListener(this)

        playlist = hostFragment.arguments?.getParcelable("playlist")
    }

    private fun setupTabs(view: View) {
        setupTouchInterception(view)
        resultContainer = view.findViewById(ExploreResources.Id.result_container)

        tabViewModel.setListener(tabListener)
        val trackIds: List<String> =
            hostFragment.arguments?.getStringArrayList("track_id_list")
                ?: emptyList()
        // A missing "track_id_list" argument becomes an empty list.
        tabViewModel.init(null, "playlist", trackIds)
    }

    /**
     * 显示推歌页面
     */
    private fun showAddPlaylistPage() {
        val existing = pageFragments[NavPageType.AddPlaylist]
        // Returns when the add page is already current, so no extra fragment transaction is made.
        if (existing != null && existing == currentPage?.second) {
            return
        }
        // Built once, on first show. It receives the host's arguments and the shared tab listener.
        val fragment = (existing ?: AddTrackViewPagerFragment().apply {
            pageFragments[NavPageType.AddPlaylist] = this
            arguments = hostFragment.arguments
            setTabs(tabListener)
        })
        switchToPage(NavPageType.AddPlaylist, fragment)
    }

    /**
     * 显示搜索结果页面
     */
    private fun showSearchResultPage() {
        var fragment = pageFragments[NavPageType.RESULT]
        if (fragment != null) {
            // Runs on every query change once the result page exists, even if it is already
            // visible. A brand-new page gets its query only through its arguments.
            searchBinder.submitQuery()
            // For example, typing "a" and then "ab" while results are shown submits again and
            // returns here, so the arguments and session id are not rewritten.
            if (fragment == currentPage?.second) {
                return
            }
        }

        val trackIds: List<String> =
            hostFragment.arguments?.getStringArrayList("track_id_list")
                ?: emptyList()

        if (fragment == null) {
            // If no search service is available, or it returns no fragment, fragment stays null
            // and the page is not switched.
            fragment = SearchServiceHolder.getSearchService()?.createSearchFragment(searchBinder)
                ?.also { pageFragment ->
                    pageFragments[NavPageType.RESULT] = pageFragment
                    // Track ids reach the binder only when the result page is first created.
                    searchBinder.updateTrackIds(trackIds)
                }
        }
        fragment?.let { resultPage ->
            val fragmentArguments: Bundle = resultPage.arguments ?: Bundle()

            val searchSessionId = createSearchSessionId()

            fragmentArguments.putString("query", searchQuery)
            fragmentArguments.putString("search_method", "input")
            fragmentArguments.putString("search_session_id", searchSessionId)

            resultPage.arguments = fragmentArguments

            switchToPage(NavPageType.RESULT, resultPage)
        }
    }

    private fun createSearchSessionId(): String {
        return UUID.randomUUID().toString()
    }

    private fun switchToPage(type: NavPageType, page: Fragment) {
        val childFragmentManager = hostFragment.childFragmentManager
        childFragmentManager.beginTransaction().apply {
            // Hides every child fragment, including the target, which is shown or added again
            // below. Only the target may reach RESUMED; all others are capped at STARTED.
            childFragmentManager.fragments.forEach { pageFrag ->
                hide(pageFrag)
                if (pageFrag == page) {
                    setMaxLifecycle(pageFrag, Lifecycle.State.RESUMED)
                } else {
                    setMaxLifecycle(pageFrag, Lifecycle.State.STARTED)
                }
            }
            // The first time, the page is added into result_container; after that it is only
            // shown.
            if (!page.isAdded) {
                add(ExploreResources.Id.result_container, page)
            } else {
                show(page)
            }
            // Allows the switch after the host's state has been saved, at the cost of that state
            // not recording it.
            commitAllowingStateLoss()
        }
        // Set as soon as the commit is queued, so later show calls see the new page at once.
        currentPage = type to page
    }

    /**
     * 设置触屏拦截器，在结果页的点击事件统一隐藏键盘
     */
    private fun setupTouchInterception(view: View) {
        // Uses the same view id as resultContainer, so both fields refer to the same layout.
        touchInterceptContainer = view.findViewById(ExploreResources.Id.result_container)
        touchInterceptContainer?.onDispatchTouchEventListener = (object :
            InterceptableFrameLayout.DispatchTouchListener {
            override fun onDispatchTouchEvent(ev: MotionEvent?) {
                // Every dispatched touch, including moves, clears the search field's focus.
                searchBinder.clearFocus()
            }
        })
    }

    /**
     * Does nothing when no "playlist" argument was passed.
     */
    override fun onTrackSelected(track: Track) {
        playlist?.let { pl ->
            tabViewModel.addTrackToPlaylist(pl, track)
        }
    }
}
