/*
 * Drives the play header for the fragment that hosts this controller, using the
 * MusicianListViewModel scoped to that fragment. onViewCreated first fetches the ViewModel, then
 * binds the header view, then observes the ViewModel. That order matters because the observers
 * write into playHeader and are skipped if the ViewModel is missing. Playing state, track count
 * and load state flow one way into the header. A play click goes back to the ViewModel's
 * onNavigate.
 */
package com.talrabex.biz.me.tab.musician.page.tab

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.musician.list.MusicianListViewModel
import com.talrabex.common.arch.load.showByState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.header.TrackListPlayHeaderView

class MusicianHeaderController(val mHostFragment: BaseFragment) : FragmentComponent {

    private var viewModel: MusicianListViewModel? = null
    private var playHeader: TrackListPlayHeaderView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Despite its name, this only fetches the ViewModel; it must run before initViewModel.
        getArtistId()
        initViews(view)
        initViewModel()
    }

    private fun initViews(view: View) {
        playHeader = view.findViewById(R.id.explore_play_header)
        playHeader?.setListener(playHeaderListener)

        // 隐藏下载按钮和多选按钮
        playHeader?.setDownloadVisible(false)
        playHeader?.setSelectVisible(false)
    }

    private fun getArtistId() {
        viewModel = ViewModelProviders.of(mHostFragment).get(MusicianListViewModel::class.java)
    }

    private fun initViewModel() {
        val oldViewModel = viewModel ?: return

        // The observers are bound to the host fragment's lifecycle.
        oldViewModel.getPlayingState().observeNotNull(mHostFragment) { isPlaying ->
            playHeader?.setIsPlaying(isPlaying)
        }

        oldViewModel.getTrackCount().observeNotNull(mHostFragment) { trackCount ->
            playHeader?.updatePlayCount(trackCount)
        }

        oldViewModel.getLoadState().observeNotNull(mHostFragment) {
            playHeader?.showByState(it)
        }
    }

    /**
     * This property is initialised when the object is constructed, so it exists before initViews
     * registers it.
     */
    private val playHeaderListener = object : TrackListPlayHeaderView.Listener {
        override fun onPlayClick() {
            // If the host has no navigator, the click does nothing.
            mHostFragment.getNavigator()?.let {
                viewModel?.onNavigate(it)
            }
        }

        // The download and select buttons are hidden in initViews, so these callbacks do nothing.
        override fun onDownloadClick() {
            // no op
        }

        override fun onSelectClick() {
            // no op
        }
    }
}
