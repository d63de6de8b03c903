/*
 * A child tab fragment that reads "artist_id" from its arguments and asks a fragment-scoped
 * MusicianListViewModel to load that artist with its event context. It takes its page and scene
 * from the parent BaseFragment's event context. It registers a header delegate and a load-state
 * delegate, and both are given this fragment.
 */
package com.talrabex.biz.me.tab.musician.page.tab

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.BaseSubFragment
import com.talrabex.biz.me.tab.musician.list.MusicianListViewModel
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene

class MusicianFragment : BaseSubFragment(Page.defaultPage(), Scene.defaultScene()) {

    private var viewModel: MusicianListViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getLogger()
    }

    private fun getLogger() {
        // A missing argument leaves artistId null, and it is passed to loadArtist unchecked.
        val artistId = arguments?.getString("artist_id")
        
        // Scoping to this fragment lets MusicianHeaderController, built with this fragment, get
        // the same ViewModel instance.
        viewModel = ViewModelProviders.of(this).get(MusicianListViewModel::class.java)
        viewModel?.loadArtist(artistId, eventContext)
    }

    override fun getContentLayoutId() = R.layout.me_artist_list_overlap

    override fun initEventContext() {
        val parentBaseFragment: BaseFragment? = parentFragment as? BaseFragment
        // The page falls back to the default when there is no parent BaseFragment or it has no
        // event context.
        val page = parentBaseFragment?.eventContext?.page ?: Page.defaultPage()
        this.page = page

        // Unlike page, the scene has no fallback, so it may be set to null.
        val scene = parentBaseFragment?.eventContext?.sceneName
        this.scene = scene

        super.initEventContext()
    }

    override fun setupDelegates() {
        super.setupDelegates()
        addDelegate(MusicianHeaderController(this))
        addDelegate(MusicianLoadStateController(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
