/*
 * Turns the dialog's artist list into view items. loadArtists releases any earlier controller and
 * builds a new one from the list. It pairs that controller with an ArtistDataLoader in an
 * Entity2ViewDataController. Each result it reports is forwarded into resultLiveData, which the
 * dialog presenter observes.
 */
package com.talrabex.biz.playing.play_page.track.artists.dialog

import com.talrabex.biz.playing.play_page.track.artists.dialog.adapter.ArtistActionListener
import com.talrabex.biz.playing.play_page.track.artists.dialog.data.ArtistTypeItem
import com.talrabex.biz.playing.play_page.track.artists.dialog.presenter.ArtistDataLoader
import com.talrabex.biz.playing.play_page.track.artists.dialog.presenter.ArtistsDialogPresenter as ArtistEntityController
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.ui.e2v.Entity2ViewDataController

class ArtistsDialogViewModel : BaseViewModel(), ArtistActionListener {

    private var presenter: ArtistEntityController? = null
    private var viewDataController: Entity2ViewDataController<List<Artist>, List<ArtistTypeItem>>? = null
    val resultLiveData = MainThreadLiveData<List<ArtistTypeItem>>()

    fun loadArtists(artists: List<Artist>) {
        // The previous controller is released before being replaced; onCleared runs the same
        // release.
        viewDataController?.release()
        val controller = ArtistEntityController(artists)
        presenter = controller
        viewDataController = Entity2ViewDataController(ArtistDataLoader(), controller)
        viewDataController?.setListener {
            resultLiveData.setValue(it)
        }
    }

    override fun onCleared() {
        viewDataController?.release()
        super.onCleared()
    }

    override fun onItemClick(artist: Artist) {
    }

    /**
     * Collect taps go to the controller from the last loadArtists call, and do nothing before the
     * first one.
     */
    override fun onCollectClick(artist: Artist) {
        presenter?.onCollectClick(artist)
    }
}
