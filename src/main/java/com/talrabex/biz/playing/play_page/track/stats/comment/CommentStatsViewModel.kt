/*
 * Keeps comment display state in step with the current playable and builds what is needed to open
 * its comments. Playable callbacks, a play-queue observer and a comment sync listener all lead to
 * refreshCommentState, which turns a TrackPlayable into CommentViewData on commentState.
 * openComments builds a Bundle through scheduleOnPlayer, publishes it on bundleState and logs a
 * comment click. Both listeners are registered at construction and removed in onCleared.
 */
package com.talrabex.biz.playing.play_page.track.stats.comment

import android.os.Bundle
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.playing.common.helper.getCurrentTrack
import com.talrabex.biz.playing.play_page.navigation.getEventContextWithHost
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.playconvert.getAudioEventContext
import com.talrabex.common.arch.playconvert.invisible
import com.talrabex.common.arch.sync.commentSync
import com.talrabex.common.arch.sync.getCommentCount
import com.talrabex.common.arch.tea.putAudioEventContext
import com.talrabex.common.arch.tea.event.ViewClickEvent
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.sync.StateListener
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger

internal class CommentStatsViewModel : BaseViewModel(), PlayableListener {

    /**
     * Keys for the Bundle posted to bundleState; their setters are private, so only this companion
     * can change them.
     */
    companion object CommentKeys {
        var trackIdKey: String = "track_id"
            private set

        var fromSingleKey: String = "from_single"
            private set

        var commentIdKey: String = "comment_id"
            private set

        var commentCountKey: String = "comment_count"
            private set
    }

    /**
     * Most recent playable from the callbacks, null until the first one; both listeners compare
     * against it.
     */
    private var playable: IPlayable? = null

    val commentState = MainThreadLiveData<CommentViewData>()

    val bundleState = MainThreadLiveData<Bundle>()

    // Refreshes the comment state when one of the synced states belongs to the current playable
    private val statesSyncListener = object : StateListener<Int> {
        override fun onStatesChanged(states: List<Pair<String, Int>>) {
            if (states.any { it.first == playable?.playableId }) {
                refreshCommentState()
            }
        }
    }

    /**
     * Reacts only to the playable already held (compared with equals), so its comment count and
     * visibility are re-read.
     */
    private val queueListener = object : PlayQueueObserver {
        override fun handlePlayable(playable: IPlayable) {
            if (playable != this@CommentStatsViewModel.playable) {
                return
            }
            setPlayable(playable)
        }
    }

    private val player = PlayerController

    /**
     * Each registration here is undone in onCleared, so the two places must change together.
     */
    init {
        commentSync?.addListener(statesSyncListener)
        player.setPlaybackListener(queueListener)
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        setPlayable(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        setPlayable(playable)
    }

    /**
     * The field is set before refreshing because refreshCommentState reads it rather than taking
     * an argument.
     */
    private fun setPlayable(playable: IPlayable?) {
        this.playable = playable
        refreshCommentState()
    }

    /**
     * A null or non-track playable posts nothing, so commentState keeps its previous value. An
     * invisible track gives alpha 0.2 and false; a visible one gives 0.9 and true.
     */
    private fun refreshCommentState() {
        val trackPlayable = playable as? TrackPlayable
        if (trackPlayable != null) {
            val commentViewData = CommentViewData(
                trackPlayable.track.getCommentCount(),
                if (trackPlayable.invisible) 0.2f else 0.9f,
                !trackPlayable.invisible,
                trackPlayable
            )
            commentState.setValueOnMainThread(commentViewData)
        }
    }

    fun openComments(trackPlayable: TrackPlayable, context: EventContext?) {
        requestCommentBundle()
        sendCommentClickEvent(trackPlayable, context)
    }

    private fun requestCommentBundle() {
        // Without a playing service or queue nothing is scheduled and bundleState gets no new
        // value.
        val playQueue = PlayingServiceLocator.getPlayingService()?.getPlayQueue() ?: return
        playQueue.scheduleOnPlayer {
            val bundle = Bundle()
            // The track is looked up again inside the block, so the id and count come from the
            // queue's current track, not from the playable field.
            val track = PlayingServiceLocator.getPlayingService()?.getPlayQueue()?.getCurrentTrack()
            bundle.putString(CommentKeys.trackIdKey, track?.id)
            bundle.putString(CommentKeys.commentIdKey, "")
            bundle.putBoolean(CommentKeys.fromSingleKey, true)
            // A null track or empty id puts a count of 0; otherwise the track's own comment count
            // is used.
            if (track != null && track.id.isNotEmpty()) {
                bundle.putInt(CommentKeys.commentCountKey, track.getCommentCount())
            } else {
                bundle.putInt(CommentKeys.commentCountKey, 0)
            }
            bundle.putAudioEventContext(playable?.getAudioEventContext())
            bundleState.setValueOnMainThread(bundle)
        }?.addTo(this)
    }

    private fun sendCommentClickEvent(trackPlayable: TrackPlayable, context: EventContext?) {
        val event = ViewClickEvent(ViewClickEvent.Type.COMMENT)
        val eventContext = trackPlayable.getEventContextWithHost(context)
        // When no event context can be built, the click is not logged.
        if (eventContext != null) {
            eventContext.getLogger().log(event)
        }
    }

    public override fun onCleared() {
        super.onCleared()
        commentSync?.removeListener(statesSyncListener)
        player.removePlaybackListener(queueListener)
    }
}
