/*
 * Binds the current-playable dialog's name, subtitle, album cover and sound-wave views and keeps
 * them in step with PlayableViewModel. onViewBound looks each view up by id and stores it in a
 * nullable field, onViewReady asks the model to start observing the player, and onDataReady
 * subscribes to the model's two live values with the dialog fragment as lifecycle owner. Each
 * playableData value rewrites the texts and cover image, and each playbackState value toggles the
 * wave animation.
 */
package com.talrabex.biz.playing.queue.playable_view

import android.view.View
import android.widget.TextView
import com.talrabex.biz.playing.R
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.page.fragment.dialog.DialogPage
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.setPlaceHolderForAlbum
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.ui.view.wave.BottomBarSoundWaveView

class PlayableViewDialog(hostFragment: BaseDialogFragment)
    : DialogPage<PlayableViewModel>(PlayableViewModel::class.java, hostFragment) {

    /**
     * Each view field stays null until onViewBound fills it, and every update goes through a safe
     * call, so a value arriving before binding, or for an id absent from the layout, changes
     * nothing.
     */
    private var playableNameView: TextView? = null
    private var subTitleView: TextView? = null
    private var albumCoverView: AsyncImageView? = null
    private var soundWaveView: BottomBarSoundWaveView? = null

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        bindNameView(view)
        bindSubTitleView(view)
        bindAlbumCoverView(view)
        bindSoundWaveView(view)
    }

    private fun bindNameView(view: View) {
        playableNameView = view.findViewById(R.id.playing_current_playable_name)
    }

    private fun bindSubTitleView(view: View) {
        subTitleView = view.findViewById(R.id.playing_current_playable_sub_title)
    }

    private fun bindAlbumCoverView(view: View) {
        albumCoverView = view.findViewById(R.id.playing_album_cover)
        // Setting the album placeholder at bind time keeps the cover slot filled until the first
        // playableData value supplies a URI.
        albumCoverView?.setPlaceHolderForAlbum()
    }

    private fun bindSoundWaveView(view: View) {
        soundWaveView = view.findViewById(R.id.playing_sound_wave_view)
    }

    override fun onViewReady() {
        super.onViewReady()
        viewModel?.observePlayer()
    }

    override fun onDataReady() {
        super.onDataReady()
        viewModel?.playableData?.observeNotNull(dialogFragment) {
            updatePlayable(it)
        }
        viewModel?.playbackState?.observeNotNull(dialogFragment) {
            updatePlaybackState(it)
        }
    }

    // Stop or start sound wave animation according playback state
    private fun updatePlaybackState(state: PlaybackState) {
        if (state.isPlayingState()) {
            soundWaveView?.stopAnimation()
        } else {
            soundWaveView?.startAnimation()
        }
    }

    private fun updatePlayable(data: PlayableViewData) {
        playableNameView?.text = data.playableName
        subTitleView?.text = data.subTitle
        albumCoverView?.setImageURI(data.albumCover)
    }
}
