/*
 * Shows an artist list whose data comes from an ArtistTabViewModel scoped to this fragment. On
 * view creation the model is set up, then the refresh layout, recycler view and state view, then
 * the model's items, loadState, hasMore and visibility LiveData are observed and pushed into those
 * views. Load requests come from the load-more callback and from state-view clicks, and both call
 * loadArtists. A row click opens the artist page through the explore service and logs a
 * GroupClickEvent. Subclasses only supply the Page and Scene.
 */
package com.talrabex.biz.me.tab.artist.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.getExploreService
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.BaseSubFragment
import com.talrabex.biz.me.tab.MeTabStateView
import com.talrabex.biz.me.tab.artist.ArtistAdapter
import com.talrabex.biz.me.tab.artist.ArtistTabViewModel
import com.talrabex.biz.me.tab.artist.item.ArtistItem
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.playconvert.keepInTopWhenInsertToTop
import com.talrabex.common.arch.tea.event.GroupClickEvent
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene
import com.talrabex.common.tea.logger.getLogger
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.c.b

abstract class BaseArtistFragment(page: Page, scene: Scene?) : BaseSubFragment(page, scene) {

    override fun getContentLayoutId(): Int {
        return R.layout.me_fragment_artist_overlap
    }

    private var viewModel: ArtistTabViewModel? = null

    private var refreshLayout: SmartRefreshLayout? = null

    private var adapter: ArtistAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: observeLiveData does nothing while viewModel is null, and its observers
        // write to the adapter and refresh layout that initViews creates.
        initViewModel()
        initViews(view)
        observeLiveData()
    }

    override fun onResume() {
        super.onResume()
        // Resume and pause are forwarded so the model can follow the fragment's visible lifecycle.
        viewModel?.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel?.onPause()
    }

    private fun initViewModel() {
        // The model is scoped to this fragment, and init runs only on the first onViewCreated of
        // this instance; user_id is null when the argument is missing.
        if (this.viewModel != null) return
        this.viewModel = ViewModelProviders.of(this).get(ArtistTabViewModel::class.java).apply {
            init(arguments?.getString("user_id"), eventContext)
        }
    }

    private fun initViews(view: View) {
        initRefreshLayout(view)
        initRecyclerView(view)
        initLoadStateView()
    }

    /**
     * Created once per fragment instance, so every adapter built on a later onViewCreated shares
     * this listener.
     */
    private val itemClickListener = object : ArtistAdapter.ActionListener {
        override fun onItemClick(position: Int, data: ArtistItem) {
            val artist = data.artist
            // Navigation needs both a navigator and the explore service; if either is null nothing
            // opens, yet the click below is still logged.
            this@BaseArtistFragment.getNavigator()?.let {
                val exploreService = getExploreService()
                exploreService?.openArtistPage(it, artist)
            }
            artist.getLogger()?.log(GroupClickEvent())
        }
    }

    private fun initLoadStateView() {
        getFragmentStateView()?.apply {
            stateViewFactory = MeTabStateView()
            onStateViewClickListener = object : OnStateViewClickListener {
                // Every state triggers the same reload, whichever state view was tapped.
                override fun onStateViewClick(state: LoadState) {
                    viewModel?.loadArtists()
                }
            }
            // Called after the factory and listener are assigned, so setup sees both.
            setup()

        }
    }

    private fun initRecyclerView(view: View) {
        // A new adapter is made for each view creation and replaces the field, so the observers
        // registered afterwards feed this one.
        adapter = ArtistAdapter(itemClickListener)
        view.findViewById<RecyclerView>(R.id.me_rv_artist).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BaseArtistFragment.adapter
            // With no item animator, list updates show without change animations.
            itemAnimator = null
            keepInTopWhenInsertToTop()
        }
    }

    private fun initRefreshLayout(view: View) {
        refreshLayout = view.findViewById(R.id.me_srl_artist)
        refreshLayout?.a(object : b {
            // Load-more asks the model to load artists again.
            override fun onLoadMore(it: j) {
                viewModel?.loadArtists()
            }
        })
    }

    private fun observeLiveData() {
        viewModel?.let {
            // Observers are tied to viewLifecycleOwner, so they detach with the view and are
            // registered again on the next onViewCreated without piling up.
            it.items.observeNotNull(viewLifecycleOwner, {
                adapter?.setItems(it)
            })
            it.loadState.observeNotNull(viewLifecycleOwner, {
                setFragmentLoadState(it)
            })
            it.hasMore.observeNotNull(viewLifecycleOwner, { hasMore ->
                refreshLayout?.apply {
                    h()
                    a(hasMore)
                }
            })
            it.visibility.observeNotNull(viewLifecycleOwner, { visibility ->
                refreshLayout?.setVisibility(visibility)
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
