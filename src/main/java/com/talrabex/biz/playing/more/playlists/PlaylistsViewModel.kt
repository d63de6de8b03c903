/*
 * Holds the add-to-playlist page state. initView builds an AddToPlaylistPresenter and an
 * Entity2ViewDataController that converts its list state with PlaylistsConverter and pushes each
 * resulting page state into pageData. User actions are passed straight to the presenter, so they
 * do nothing before initView. onCleared releases the controller.
 */
package com.talrabex.biz.playing.more.playlists

import com.talrabex.biz.playing.more.playlists.data.PlaylistListState
import com.talrabex.biz.playing.more.playlists.data.PlaylistPageState
import com.talrabex.biz.playing.more.playlists.e2v.AddToPlaylistPresenter
import com.talrabex.biz.playing.more.playlists.e2v.PlaylistsConverter
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.Entity2ViewDataController
import com.talrabex.common.ui.refresh.RefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout

class PlaylistsViewModel : BaseViewModel(), OnStateViewClickListener, RefreshListener {
    private val pageData = MainThreadLiveData<PlaylistPageState>()
    /**
     * Null until initView runs; the presenter is assigned just before, so the elvis return there
     * does not fire.
     */
    private var listController: Entity2ViewDataController<PlaylistListState, PlaylistPageState>? = null
    private var e2vPresenter: AddToPlaylistPresenter? = null

    fun getPageData(): MainThreadLiveData<PlaylistPageState> {
        return pageData
    }

    fun initView(context: EventContext?) {
        e2vPresenter = AddToPlaylistPresenter(context)

        listController = Entity2ViewDataController(PlaylistsConverter(), e2vPresenter ?: return)
        // Every page state from the controller is published through updateValue, which the dialog
        // observes.
        listController?.setListener { pageState ->
            getPageData().updateValue(pageState)
        }
    }

    override fun onStateViewClick(state: LoadState) {
        e2vPresenter?.onStateViewClick(state)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        e2vPresenter?.onRefresh(refreshLayout)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        e2vPresenter?.onLoadMore(refreshLayout)
    }

    fun onAddToPlaylist(trackPlayable: TrackPlayable, playlist: Playlist) {
        e2vPresenter?.addTrackToPlaylist(trackPlayable, playlist)
    }

    override fun onCleared() {
        // Releases the controller built in initView, or does nothing if initView never ran.
        listController?.release()
        super.onCleared()
    }
}
