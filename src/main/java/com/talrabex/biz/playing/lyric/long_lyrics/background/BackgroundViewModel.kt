/*
 * Publishes the full-screen cover URL of the track being played to observers of backgroundUrl.
 * refreshCover leads to observePlayable, whose block is run through scheduleOnPlayer; the block
 * reads the current playable and sets the URL. Each method returns early, skipping its body, when
 * PatchProxy reports isSupported.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.background

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.play_page.track.cover.CoverImageUrls
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.ext.scheduleOnPlayer

class BackgroundViewModel : BaseViewModel() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Keeps its last value, or stays unset, when the current playable is not a TrackPlayable.
     */
    val backgroundUrl = MainThreadLiveData<String>()
    private val player = PlayerController

    fun refreshCover() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7682)
            .isSupported
        ) {
            return
        }
        observePlayable()
    }

    private fun observePlayable() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7681)
            .isSupported
        ) {
            return
        }
        player.scheduleOnPlayer {
            // Inside this lambda `this` is still the view model, so the check passes the view
            // model and uses the class's own redirect field.
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 7680)
                .isSupported
            ) {
                return@scheduleOnPlayer
            }
            (it.getCurrentPlayable() as? TrackPlayable)?.run {
                backgroundUrl.setValue(CoverImageUrls.getFullScreenImageUrl(track))
            }
        }
    }
}
