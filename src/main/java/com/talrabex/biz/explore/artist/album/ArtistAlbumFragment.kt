/*
 * Shows every album of one artist in a list. The companion's navigateToArtistAlbum checks the
 * artist id and passes it on as the "artist_id" argument, and onViewCreated hands that id to
 * ArtistAlbumViewModel before it builds the navigation bar, refresh layout, RecyclerView and
 * load-state view. Data then flows from the ViewModel's LiveData into the views: the album count
 * sets the title, items fill ArtistListAdapter, the load state drives the fragment state view, and
 * the has-more flag goes to the refresh layout. User input flows back through the listener object,
 * the load-more callback and the state-view callback, which either navigate or call loadData. Most
 * methods first call PatchProxy.proxy and return at once when its result reports isSupported.
 */
package com.talrabex.biz.explore.artist.album

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.album.AlbumFragment
import com.talrabex.biz.explore.artist.list.ArtistListAdapter
import com.talrabex.biz.explore.artist.list.about.IntroductionModel
import com.talrabex.biz.explore.artist.list.album.AlbumModel
import com.talrabex.biz.explore.artist.list.album.SeeAllAlbumModel
import com.talrabex.biz.explore.artist.list.track.SeeAllItem
import com.talrabex.biz.explore.artist.list.track.TrackItem
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.DefaultStateViewFactory
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.Page
import com.talrabex.common.ui.bar.NavigationBar
import com.talrabex.common.util.ext.getStringWithArgs
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Built on BaseFragment with the page name "artist_album". The layouts come from
 * getContentLayoutId and getOverlayLayoutId.
 */
class ArtistAlbumFragment : BaseFragment(Page("artist_album")) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * A null or empty artistId never navigates. It is reported to ApmReporter and dropped, so
         * a null id produces the message "invalid artistId: null".
         */
        fun navigateToArtistAlbum(navigator: Navigator, artistId: String?) {
            if (PatchProxy.proxy(arrayOf(navigator, artistId), this, changeQuickRedirect, false, 1998).isSupported) return
            if (artistId.isNullOrEmpty()) {
                ApmReporter.reportException(IllegalArgumentException("invalid artistId: $artistId"))
                return
            }
            // The key "artist_id" must match the key that initViewModel reads back from the
            // fragment arguments.
            val args = Bundle().apply {
                putString("artist_id", artistId)
            }
            navigator.navigate(R.id.explore_action_to_artist_album, args)
        }
    }

    private var viewModel: ArtistAlbumViewModel? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var navigationBar: NavigationBar? = null
    private var adapter: ArtistListAdapter? = null
    /**
     * One shared instance is handed to ArtistListAdapter in initRecyclerView. Only album clicks do
     * any work, and every other callback ends after its proxy check.
     */
    private val listener = object : ArtistListAdapter.ArtistListListener {
        private var quickRedirect: ChangeQuickRedirect? = null

        override fun onAlbumClick(holderData: AlbumModel, position: Int) {
            if (PatchProxy.proxy(arrayOf(holderData, position), this, quickRedirect, false, 2005).isSupported) return
            // Navigation to the album happens only while a navigator is available.
            this@ArtistAlbumFragment.getNavigator()?.let {
                AlbumFragment.navigateToAlbum(
                    it,
                    holderData.album.id
                )
            }
            // The ViewModel is told of the click even when no navigator was found.
            this@ArtistAlbumFragment.viewModel?.onAlbumClick(holderData.album)
        }

        override fun onIntroductionClick(data: IntroductionModel, position: Int) {
            if (PatchProxy.proxy(arrayOf(data, position), this, quickRedirect, false, 2006).isSupported) return
        }

        override fun onSeeAllClick(holderData: SeeAllAlbumModel, position: Int) {
            if (PatchProxy.proxy(
                    arrayOf(holderData, position),
                    this,
                    quickRedirect,
                    false,
                    2002
                ).isSupported
            ) return
        }

        override fun onSeeAllClick(holderData: SeeAllItem, position: Int) {
            if (PatchProxy.proxy(arrayOf(holderData, position), this, quickRedirect, false, 2004).isSupported) return
        }

        override fun onItemClick(holderData: TrackItem, position: Int) {
            if (PatchProxy.proxy(
                    arrayOf(holderData, position),
                    this,
                    quickRedirect,
                    false,
                    2007
                ).isSupported
            ) return
        }

        override fun onCollectChanged(holderData: TrackItem, position: Int, isCollected: Boolean) {
            // The Boolean is passed as a Byte in the argument array: 1 for collected and 0 for
            // not.
            if (PatchProxy.proxy(
                    arrayOf(holderData, position, (if (isCollected) 1 else 0).toByte()),
                    this,
                    quickRedirect,
                    false,
                    2003
                ).isSupported
            ) return
        }

        override fun onMoreClick(holderData: TrackItem, position: Int) {
            if (PatchProxy.proxy(
                    arrayOf(holderData, position),
                    this,
                    quickRedirect,
                    false,
                    2008
                ).isSupported
            ) return
        }
    }

    override fun getOverlayLayoutId(): Int = R.layout.explore_fragment_artist_album_overlap

    override fun getContentLayoutId(): Int = R.layout.explore_fragment_artist_album

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(view, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                2020
            ).isSupported
        ) return
        super.onViewCreated(view, savedInstanceState)
        // Order matters. The ViewModel must exist before observeLiveData runs, or nothing gets
        // observed. initViews must run before it too, because the observers write to
        // navigationBar, adapter and refreshLayout through safe calls and would silently skip
        // while those are still null.
        initViewModel()
        initViews(view)
        observeLiveData()
    }

    /**
     * 初始化 View
     */
    private fun initViews(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 2023).isSupported) return
        initNavigationBar(view)
        initRefreshLayout(view)
        initRecyclerView(view)
        initLoadStateView()
    }

    /**
     * 初始化标题栏
     */
    private fun initNavigationBar(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 2015).isSupported) return
        navigationBar = view.findViewById(R.id.explore_navigation_bar)
        navigationBar?.apply {
            // This plain title stays until albumCountLiveData delivers its first count.
            setTitle(R.string.explore_all_album)
            setNavigationIcon(R.string.iconfont_nav_arrow_left)
            setNavigationOnClickListener(object : View.OnClickListener {
                private var quickRedirect: ChangeQuickRedirect? = null
                override fun onClick(view: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(view), this, quickRedirect, false, 2000).isSupported) return
                    // The back arrow leaves the page through BaseFragment.exit.
                    this@ArtistAlbumFragment.exit()
                }
            })
        }
    }

    /**
     * 初始化下拉刷新
     */
    private fun initRefreshLayout(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 2016).isSupported) return
        refreshLayout = view.findViewById(R.id.explore_srl_artist_album)
        refreshLayout?.apply {
            // Registers a callback whose onLoadMore asks the ViewModel for the next page. Whether
            // more can load is set later by the hasMoreLiveData observer.
            a(object : com.scwang.smartrefresh.layout.c.b {
                private var quickRedirect: ChangeQuickRedirect? = null
                override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.a.j) {
                    if (PatchProxy.proxy(arrayOf<Any>(refreshLayout), this, quickRedirect, false, 2001).isSupported) return
                    this@ArtistAlbumFragment.viewModel?.loadData()
                }
            })
        }
    }

    /**
     * 初始化 RecyclerView
     */
    private fun initRecyclerView(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 2017).isSupported) return
        (view.findViewById(R.id.explore_rv_artist_album) as RecyclerView).apply {
            this.layoutManager = LinearLayoutManager(context)
            // With no item animator, each setItems update redraws without change animations.
            this.itemAnimator = null
            // The adapter is kept in a field so the itemsLiveData observer can push new lists into
            // it.
            this@ArtistAlbumFragment.adapter =
                ArtistListAdapter(this@ArtistAlbumFragment.listener)
            this.adapter = this@ArtistAlbumFragment.adapter
        }
    }

    /**
     * 初始化加载状态视图
     */
    private fun initLoadStateView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2019).isSupported) return
        // Each step looks up the state view again and does nothing if the fragment has none.
        getFragmentStateView(this)?.apply {
            this.stateViewFactory =
                DefaultStateViewFactory(null, null, null, true)
        }
        getFragmentStateView(this)?.apply {
            this.onStateViewClickListener = object : OnStateViewClickListener {
                private var quickRedirect: ChangeQuickRedirect? = null
                // A click on the state view reloads whatever LoadState is shown, so the same
                // action serves every state.
                override fun onStateViewClick(state: LoadState) {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(state),
                            this,
                            quickRedirect,
                            false,
                            1999
                        ).isSupported
                    ) return
                    this@ArtistAlbumFragment.viewModel?.loadData()
                }
            }
        }
    }

    /**
     * 初始化 ViewModel
     */
    private fun initViewModel() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2021).isSupported) return
        // ViewModelProviders scopes the ViewModel to this fragment. A recreated view gets the same
        // instance, and loadArtist is called again with it each time onViewCreated runs.
        ViewModelProviders.of(this)[ArtistAlbumViewModel::class.java].apply {
            this.loadArtist(
                this@ArtistAlbumFragment.arguments?.getString("artist_id"),
                this@ArtistAlbumFragment.eventContext
            )
            this@ArtistAlbumFragment.viewModel = this
            // This return exits initViewModel itself, not just the apply block, once the field is
            // set.
            return
        }
    }


    /**
     * 监听 ViewModel 数据
     */
    private fun observeLiveData() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2013).isSupported) return
        // The observers are tied to viewLifecycleOwner, so they stop with the view and are added
        // again for each new view.
        this.viewModel?.apply {
            this.albumCountLiveData.observeNotNull(this@ArtistAlbumFragment.viewLifecycleOwner) {
                if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 2009).isSupported) return@observeNotNull
                // The count is formatted into explore_all_album_with_count as its only argument,
                // so a count of 12 is passed as the string "12".
                navigationBar?.setTitle(
                    R.string.explore_all_album_with_count.getStringWithArgs(
                        *arrayOf<Any>(it.toString())
                    )
                )
            }
            this.itemsLiveData.observeNotNull(this@ArtistAlbumFragment.viewLifecycleOwner) {
                if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 2010).isSupported) return@observeNotNull
                // Each emission replaces the adapter's items with the whole new list.
                adapter?.setItems(it)
            }
            this.loadStateLiveData.observeNotNull(this@ArtistAlbumFragment.viewLifecycleOwner) {
                if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 2011).isSupported) return@observeNotNull
                // Shows the ViewModel's current LoadState through the fragment state view, using
                // the factory and click listener set in initLoadStateView.
                this@ArtistAlbumFragment.setFragmentLoadState(it)
            }
            this.hasMoreLiveData.observeNotNull(this@ArtistAlbumFragment.viewLifecycleOwner) {
                if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 2012).isSupported) return@observeNotNull
                // Both calls go to the refresh layout on each has-more emission, first h() with no
                // argument and then a() with the new flag.
                refreshLayout?.h()
                refreshLayout?.a(it)
            }
        }
    }

    override fun onDestroyView() {
        // Only the proxy check is added before the base teardown. The fields keep their last views
        // until the next onViewCreated replaces them.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2022).isSupported) return
        super.onDestroyView()
    }
}
