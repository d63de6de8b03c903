/*
 * Keeps playback of preview-only tracks inside their preview range. onCreate registers a
 * play-queue observer with the player service and an entitlement listener, and onDestroy removes
 * both. A playable starting seeks to its preview start, and a seek outside the range is clamped to
 * the start or ends the preview. Entitlement changes and added playables post a check of the
 * current playable to the player's executor.
 */
package com.talrabex.biz.playing.player.entitlement

import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.entitlement.entity.UserSubscription
import com.talrabex.biz.entitlement.listener.EntitlementListener
import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.common.arch.db.entity.VipStatus
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver

class PreviewEntitlementImpl constructor() :
    PlayerServiceProvider(), PreviewEntitlement {

    private val vipStatusListener = object : EntitlementListener{
        override fun onEntitlementStatesChanged(
            oldStates: VipStatus,
            newStates: VipStatus,
            subsInfo: UserSubscription
        ) {
            enforcePreviewOnProgressInternal()
        }
    }

    private val playerListener = object : PlayQueueObserver {

        override fun onPlayableStarted(playable: IPlayable) {
            seekToPlayableStart(playable)
        }

        override fun onPlayableSeeked(playable: IPlayable, progress: Long) {
            checkPreviewBounds(playable, progress)
        }

        override fun onPlayableAdded(playable: IPlayable?) {
            enforcePreviewOnProgressInternal()
        }
    }

    override fun onCreate(bid: String) {
        // The qualified super call picks PlayerServiceProvider's onCreate, since both supertypes
        // supply lifecycle callbacks.
        super<PlayerServiceProvider>.onCreate(bid)
        // If the player service or entitlement manager is null here, that listener is never
        // registered.
        getPlayerService()?.addPlaybackListener(playerListener)
        EntitlementServices.getEntitlementManager()?.addListener(vipStatusListener)
    }

    private fun seekToPlayableStart(playable: IPlayable?) {
        // 校验试听起始点
        if (playable != null && PlaybackEntitlement.isPreview(playable)) {
            // getPlayStartTime is widened to Long because seekTo takes a Long position.
            val seekPos = PlaybackEntitlement.getPlayStartTime(playable).toLong()
            getPlayerService()?.seekTo(seekPos)
        }
    }

    /**
     * Both bounds are inclusive: with a 30000..60000 preview, a seek to 20000 jumps to 30000,
     * while a seek to 70000 removes the PreviewEnd callback and refreshes the queue.
     */
    private fun checkPreviewBounds(playable: IPlayable, it: Long) {
        if (!PlaybackEntitlement.isPreview(playable)) return
        if (playable !is TrackPlayable) return
        val start = playable.track.preview.start
        val end = playable.track.preview.getEnd()
        if (it < start) getPlayerService()?.seekTo(start)

        // 超过片段了，跳到下一首
        if (it > end) {
            LazyLogger.i("UriExt") { "preview end" }
            getPlayerService()?.removeCallback(AutoPlayMode.PreviewEnd)
            getPlayerService()?.refreshQueue()
        }
    }

    // Moves the current position back into the preview range when it lies outside it
    private fun enforcePreviewOnProgressInternal() {
        getPlayerService()?.let { player ->
            player.getExecutor()?.post3 {
                player.getCurrentPlayableOrNull()?.let { playable ->
                    if(playable !is TrackPlayable) return@post3
                    if (PlaybackEntitlement.isPreview(playable)) {
                        val duration = player.getDuration().toLong()
                        val start = playable.track.preview.start
                        val end = playable.track.preview.getEnd()
                        // With a 30000..60000 preview, 45000 returns unchanged, 20000 seeks to
                        // 30000 and 90000 seeks to 60000; the value compared comes from
                        // getDuration.
                        if (duration in start..end) return@post3
                        if (duration < start) {
                            getPlayerService()?.seekTo(start)
                        } else {
                            getPlayerService()?.seekTo(end)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super<PlayerServiceProvider>.onDestroy()
        // Unregistering mirrors onCreate, so both listeners stop receiving events after destroy.
        getPlayerService()?.removePlaybackListener(playerListener)
        EntitlementServices.getEntitlementManager()?.removeListener(vipStatusListener)
    }
}
