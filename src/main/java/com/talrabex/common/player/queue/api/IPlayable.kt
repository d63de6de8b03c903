package com.talrabex.common.player.queue.api

import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.preload.PreloadInfo

interface IPlayable {

    val playDuration: Int

    fun canPlay(): Boolean

    fun getPlayableId(): String?

    fun onExtraChanged(info: PreloadInfo?) {
    }

    fun onPlayingChanged(isPlaying: Boolean) {
    }

    fun updateStartPlayable(playSource: PlaySource, fromOrigin: Boolean) {
    }

    /**
     * Mutable; setRequestInfo overwrites it together with requestType.
     */
    var requestId: String?

    fun copy(): IPlayable

    fun getDebug(): Boolean

    fun onBufferingChanged(isBuffering: Boolean) {
    }

    fun getDefaultExtra(): PreloadInfo? {
        return null
    }

    fun getFallbackPlayableId(): String? {
        return null
    }

    fun needReportPlayEvent(): Boolean

    fun getVideoId(): String?

    fun isSkip(): Boolean {
        return false
    }

    fun setCurrentPlayableIndex(curIndex: Int?)

    var requestType: String?

    var playSource: PlaySource

    /**
     * The defaults here and below make a playable non-live, available, online, non-premium and
     * non-looping unless overridden.
     */
    fun isLiveStream(): Boolean {
        return false
    }

    fun isAvailable(): Boolean {
        return true
    }

    fun getDefaultRequestId(): String? {
        return null
    }

    /**
     * Sets both fields on this instance and returns it, not a copy, so calls can be chained.
     */
    fun setRequestInfo(requestId: String, requestType: String): IPlayable {
        this.requestId = requestId
        this.requestType = requestType
        return this
    }

    fun isPlayingOffline(): Boolean {
        return false
    }

    fun canAddToPlayQueue(): Boolean

    fun getNotificationCoverUrl(): String?

    fun isPremium(): Boolean {
        return false
    }

    fun isLoop(): Boolean {
        return false
    }

    fun shouldRemoveNotification(): Boolean
}
