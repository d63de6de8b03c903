package com.talrabex.biz.playing.player.mediasession.host

import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.service.base.api.ServiceLifecycle

interface MediaSessionHost : ServiceLifecycle {

    val sessionToken: MediaSessionCompat.Token

    /**
     * Sets the playable and artwork shown in the media session; null clears them.
     */
    fun updateArtwork(playable: IPlayable?, bitmap: Bitmap?)
}
