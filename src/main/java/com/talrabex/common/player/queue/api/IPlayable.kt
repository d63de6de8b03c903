/*
 * Describes one item that a play queue holds: its playable and video ids, request tags, play
 * source, index in the queue and preload info, plus hooks for playing, buffering and extra changes
 * that do nothing by default. Most flags default to the plain case, so implementers override only
 * what differs; requestId, requestType and currentPlayableIndex are mutable state on the item
 * itself.
 */
package com.talrabex.common.player.queue.api

import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.preload.PreloadInfo

interface IPlayable {

    val playDuration: Int

    fun canPlay(): Boolean = true

    val playableId: String?

    fun onExtraChanged(info: PreloadInfo?) {
    }

    fun onPlayingChanged(isPlaying: Boolean) {
    }

    fun updateStartPlayable(playSource: PlaySource, fromOrigin: Boolean) {
    }

    /**
     * Mutable; fillRequestInfo overwrites it together with requestType.
     */
    var requestId: String?

    fun copy(): IPlayable

    var debug: Boolean

    fun onBufferingChanged(isBuffering: Boolean) {
    }

    fun getDefaultExtra(): PreloadInfo? {
        return null
    }

    fun getFallbackPlayableId(): String? {
        return null
    }

    fun needReportPlayEvent(): Boolean

    val videoId: String?

    fun isSkip(): Boolean {
        return false
    }

    var currentPlayableIndex: Int?

    var requestType: String?

    val playSource: PlaySource

    fun setPlaySource(playSource: PlaySource)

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
     * Mutates and returns this same object, so calls can chain; call copy() first if the original
     * must stay untouched.
     */
    fun fillRequestInfo(requestId: String, requestType: String): IPlayable {
        this.requestId = requestId
        this.requestType = requestType
        return this
    }

    fun isPlayingOffline(): Boolean {
        return false
    }

    fun canAddToPlayQueue(): Boolean

    val notificationCoverUrl: String?

    /**
     * These too default to the plain case: no deep link, preloaded, normal speed only, all
     * fields valid, no dominant colour or play-ball cover, not continued from an inner feed.
     */
    var fromDeepLink: Boolean
        get() = false
        set(value) {}

    fun needPreload(): Boolean = true

    fun enablePlaybackSpeed(): Boolean = false

    fun getImageDominantColor(): String = ""

    fun getPlayBallCoverUrl(): String? = null

    fun isAllFieldValid(): Boolean = true

    fun getIsContinuePlayFromInnerFeed(): Boolean = false

    fun setIsContinuePlayFromInnerFeed(value: Boolean) {}

    /**
     * The default getter builds a fresh PreloadInfo from the two ids on every read, with null and
     * 0 in the remaining slots, and the default setter discards its value, so a write is lost
     * unless both are overridden.
     */
    var preloadInfo: PreloadInfo
        get() = PreloadInfo(playableId, videoId, null, 0)
        set(value) {}

    fun isPremium(): Boolean {
        return false
    }

    fun isLoop(): Boolean {
        return false
    }

    fun shouldRemoveNotification(): Boolean
}
