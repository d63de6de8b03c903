/*
 * Wraps a Track as a queue playable. The id, video id, duration, cover and lyric state come from
 * the track, and most other members defer to the IPlayable defaults through super calls. The play
 * source and the event context are mutable state kept beside the track, and the event context
 * decides whether canAddToPlayQueue may skip the track checks. Equality, hashing and text form use
 * only the track. Every member that calls PatchProxy first offers the call with the class's
 * changeQuickRedirect and returns a supported result instead.
 */
package com.talrabex.common.arch.playable

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.tea.AudioEventContext
import com.talrabex.common.arch.tea.SceneRegistry
import com.talrabex.common.arch.widget.track.getCoverUrl
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.preload.PreloadInfo
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.MutableEventContextHolder

class TrackPlayable(
    val track: Track,
    @Transient
    private var mPlaySource: PlaySource = InvalidSource
) : IPlayable,
    MutableEventContextHolder {
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Reads the field directly without consulting PatchProxy.
     */
    override val playSource: PlaySource
        get() {
            return mPlaySource
        }

    /**
     * Any PlaySource is accepted without a check, and later reads of playSource see it at once.
     */
    override fun setPlaySource(playSource: PlaySource) {
        if (PatchProxy.proxy(arrayOf<Any?>(playSource), this, changeQuickRedirect, false, 16308).isSupported) {
            return
        }
        mPlaySource = playSource
    }

    override val playableId: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16289)
            if (result.isSupported) {
                return result.result as String
            }
            return track.id
        }


    override val videoId: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16288)
            if (result.isSupported) {
                return result.result as String
            }
            return track.vid
        }

    override var fromDeepLink: Boolean
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16306)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return super.fromDeepLink
        }
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>((if (value) 1 else 0).toByte()), this, changeQuickRedirect, false, 16287).isSupported) {
                return
            }
            super.fromDeepLink = value
        }

    override fun needPreload(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16310)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.needPreload()
    }

    override fun enablePlaybackSpeed(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16284)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.enablePlaybackSpeed()
    }

    /**
     * Lyrics count only for a non-instrumental track whose lyric tag is present and non-empty. A
     * null lyric or a null tag gives false.
     */
    fun hasLyrics(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16297)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return with(track) {
            !instrumental && trackLyric?.tag?.isNotEmpty() == true
        }
    }

    /**
     * The copy gets a cloned track but the same play source and event context objects, along with
     * the debug and request fields. Members handled through super, such as preloadInfo,
     * fromDeepLink and the inner-feed flag, are not set by this method.
     */
    override fun copy(): IPlayable {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16302)
        if (result.isSupported) {
            return result.result as IPlayable
        }
        return TrackPlayable(track.clone(), playSource).also {
            it.debug = debug
            it.requestId = requestId
            it.requestType = requestType
            it.mAudioEventContext = mAudioEventContext
        }
    }

    /**
     * The debug and request fields are stored here and carried over by copy.
     */
    override var debug: Boolean = false
    override var requestId: String? = null
    override var requestType: String? = null

    override fun fillRequestInfo(requestId: String, requestType: String): IPlayable {
        val result = PatchProxy.proxy(arrayOf<Any?>(requestId, requestType), this, changeQuickRedirect, false, 16301)
        if (result.isSupported) {
            return result.result as IPlayable
        }
        return super.fillRequestInfo(requestId, requestType)
    }

    override fun getImageDominantColor(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16286)
        if (result.isSupported) {
            return result.result as String
        }
        return super.getImageDominantColor()
    }

    override fun getPlayBallCoverUrl(): String? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16299)
        if (result.isSupported) {
            return result.result as String?
        }
        return super.getPlayBallCoverUrl()
    }

    override fun isAllFieldValid(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16293)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isAllFieldValid()
    }

    override fun getIsContinuePlayFromInnerFeed(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16291)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.getIsContinuePlayFromInnerFeed()
    }

    override fun setIsContinuePlayFromInnerFeed(value: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (value) 1 else 0).toByte()), this, changeQuickRedirect, false, 16285).isSupported) {
            return
        }
        super.setIsContinuePlayFromInnerFeed(value)
    }

    override var preloadInfo: PreloadInfo
        get(){
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16295)
            if (result.isSupported) {
                return result.result as PreloadInfo
            }
            return super.preloadInfo
        }
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 16304).isSupported) {
                return
            }
            super.preloadInfo = value
        }

    override fun updateStartPlayable(playSource: PlaySource, isFromDeeplink: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(playSource, (if (isFromDeeplink) 1 else 0).toByte()), this, changeQuickRedirect, false, 16296).isSupported) {
            return
        }
        super.updateStartPlayable(playSource, isFromDeeplink)
    }

    /**
     * No index is stored. Reads always give null and writes are dropped, and neither accessor
     * consults PatchProxy.
     */
    override var currentPlayableIndex: Int?
        get() = null
        set(_) {}

    /**
     * A deep-link playable is accepted whatever its track. Otherwise the track must not be
     * unplayable and must have a non-empty video id. For example, a playable track with an empty
     * vid outside a deep link is refused.
     */
    override fun canAddToPlayQueue(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16290)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return isDeepLink() || (!track.isUnPlayable() && videoId.isNotEmpty())
    }

    override fun canPlay(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16307)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.canPlay()

    }
    override val playDuration: Int
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16305)
            if (result.isSupported) {
                return result.result as Int
            }
            // The track's duration is converted with toInt, and its unit is whatever the track
            // stores.
            return track.duration.toInt()
        }

    /**
     * Returns the stored context without consulting PatchProxy. It stays null until
     * setEventContext stores an AudioEventContext.
     */
    override fun getEventContext(): EventContext? {
        return mAudioEventContext
    }

    override fun setEventContext(context: EventContext) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 16294).isSupported) {
            return
        }
        // A context of any other type is stored as null, which clears the previous one and makes
        // isDeepLink false.
        mAudioEventContext = context as? AudioEventContext
    }
    /**
     * Copies share this object by reference, so a change made inside it is seen by every copy that
     * holds it.
     */
    private var mAudioEventContext: AudioEventContext? = null


    override val notificationCoverUrl: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16303)
            if (result.isSupported) {
                return result.result as String
            }
            return track.getCoverUrl()
        }

    /**
     * Only the tracks are compared, so the source, context and request fields never affect
     * equality. hashCode uses the same track, which keeps equal wrappers in the same hash bucket.
     */
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 16292)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (other !is TrackPlayable) {
            return false
        }
        return track == other.track
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16298)
        if (result.isSupported) {
            return result.result as Int
        }
        return track.hashCode()
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16309)
        if (result.isSupported) {
            return result.result as String
        }
        // The text form is the track's own, so it shows nothing of the source or context.
        return track.toString()
    }

    // True when the event context's scene is the deep link scene
    private fun isDeepLink(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16300)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // With no context the left side is null, so the result is false unless getDeepLink also
        // returns null.
        return mAudioEventContext?.sceneName == SceneRegistry.instance.getDeepLink()
    }

    /**
     * Play events are always reported and the notification is never to be removed, and neither
     * override consults PatchProxy.
     */
    override fun needReportPlayEvent() = true

    override fun shouldRemoveNotification(): Boolean {
        return false
    }
}
