/*
 * Keeps one track-manager strategy that matches the current loop mode and forwards the queue
 * operations to it. At construction it reads the mode from the LoopModeController reached through
 * the PlayQueue service for bid, falls back to LIST_LOOP, and builds the strategy for that mode.
 * setLoopMode replaces the strategy object and carries the old track list and current playable
 * over, so the queue survives a mode change. Each method except getLoopMode first offers the call
 * to PatchProxy.proxy and returns that result when isSupported is true; otherwise it delegates to
 * loopStrategy.
 */
package com.talrabex.common.player.queue.mode

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.player.PlayableListLoopMode
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.LoopModeController
import com.talrabex.common.player.queue.api.PlayQueue
import com.talrabex.common.player.queue.mode.control.QueueController
import com.talrabex.common.player.queue.mode.control.TrackManager
import com.talrabex.common.service.base.impl.BaseService
import com.talrabex.common.service.base.impl.ModuleLookup

/**
 * 处理循环模式逻辑, 将播放列表切换为对应的策略
 */
class PlaylistLoopController(private val bid: String) : QueueController {

    /**
     * Only setLoopMode changes this, and it rebuilds loopStrategy right after, so the mode and the
     * strategy stay in step.
     */
    private var loopMode: PlayableListLoopMode
    /**
     * Replaced with a new object on a mode change rather than reconfigured, so state held by the
     * old strategy exists only through what setLoopMode passes on.
     */
    private var loopStrategy: TrackManager

    companion object {
        /**
         * Shared by all instances and passed to every PatchProxy.proxy call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The when has no else branch, so it must cover every PlayableListLoopMode value, and a new
     * mode will not compile until it gets a branch here. Each strategy is bound to the same bid as
     * this controller.
     */
    private fun createStrategy(mode: PlayableListLoopMode): TrackManager {
        // When the patch hook handles the call, its result replaces the normal construction below.
        val result = PatchProxy.proxy(arrayOf<Any?>(mode), this, changeQuickRedirect, false, 18652)
        if (result.isSupported) {
            return result.result as TrackManager
        }

        return when (mode) {
            PlayableListLoopMode.LIST_LOOP -> PlayNextTrackManager(bid)
            PlayableListLoopMode.SHUFFLE_LOOP -> ShuffleLoopStrategy(bid)
            PlayableListLoopMode.LINEAR -> InsertNextTrackManager(bid)
        }
    }

    /**
     * Walks from the PlayQueue service for bid, cast to BaseService, to its registry's
     * LoopModeController. A missing service, a failed cast, a missing registry entry or a null
     * mode all yield null rather than an exception.
     */
    private fun loadSavedLoopMode(): PlayableListLoopMode? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18659)
        if (result.isSupported) {
            return result.result as PlayableListLoopMode?
        }

        val queueService = ModuleLookup.getService(bid, PlayQueue::class.java) as? BaseService
            ?: return null

        val loopModeService =
            queueService.getServiceRegistry()?.get(LoopModeController::class.java) ?: return null
        return loopModeService.getLoopMode()?.toPlayableListLoopMode(false)
    }

    /**
     * Runs after bid is set, so createStrategy can use it. Both non-null fields are assigned here,
     * which is why they have no initializer. With no saved mode the controller starts in LIST_LOOP
     * with a PlayNextTrackManager.
     */
    init {
        loopMode = loadSavedLoopMode() ?: PlayableListLoopMode.LIST_LOOP
        loopStrategy = createStrategy(loopMode)
    }

    override fun getLoopMode(): PlayableListLoopMode {
        return loopMode
    }

    override fun setLoopMode(loopMode: PlayableListLoopMode, manual: Boolean, needToast: Boolean) {
        // boolean arguments are passed to the patch dispatcher as bytes
        if (PatchProxy.proxy(
                arrayOf<Any?>(loopMode, (if (manual) 1 else 0).toByte(), (if (needToast) 1 else 0).toByte()),
                this, changeQuickRedirect, false, 18657).isSupported) {
            return
        }
        // Selecting the mode already in use returns early, so the strategy and its position are
        // kept.
        if (loopMode == this.loopMode) {
            return
        }
        // Takes a copy of the tracks before the swap, so the new strategy receives its own list.
        val list = ArrayList<IPlayable>(loopStrategy.getTrackList())
        this.loopMode = loopMode
        // This must be read before loopStrategy is reassigned; otherwise it would come from the
        // freshly built strategy.
        val current = loopStrategy.getCurrentPlayable()

        // Example: switching from LIST_LOOP to SHUFFLE_LOOP while tracks [A, B, C] play B builds a
        // ShuffleLoopStrategy and hands it [A, B, C] with B as current.
        this.loopStrategy = createStrategy(this.loopMode)
        // inject new list to new strategy
        loopStrategy.injectTrackList(list, current)
    }

    /**
     * From here on each method only delegates, so every answer depends on the strategy that
     * belongs to the current mode.
     */
    override fun hasNext(currentTrackMode: AutoPlayMode?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(currentTrackMode), this, changeQuickRedirect,
            false, 18655)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return loopStrategy.hasNext(currentTrackMode)
    }

    override fun hasPrevious(currentTrackMode: AutoPlayMode?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(currentTrackMode), this, changeQuickRedirect,
            false, 18672)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return loopStrategy.hasPrevious(currentTrackMode)
    }

    override fun getCurrentPlayable(): IPlayable? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect,
            false, 18670)
        if (result.isSupported) {
            return result.result as IPlayable?
        }
        return loopStrategy.getCurrentPlayable()
    }

    /**
     * incSongPlayCnt and currentTrackMode pass through unchanged to the strategy.
     */
    override fun moveToPlayable(
        playableId: String,
        incSongPlayCnt: Int?,
        currentTrackMode: AutoPlayMode?
    ): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(playableId, incSongPlayCnt, currentTrackMode), this,
            changeQuickRedirect, false, 18665)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return loopStrategy.moveToPlayable(playableId, incSongPlayCnt, currentTrackMode)
    }

    override fun isQueueEmpty(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18653)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return loopStrategy.isQueueEmpty()
    }

    /**
     * Goes to setOriginPlayQueue rather than injectTrackList. This call sets a new origin queue,
     * while setLoopMode re-injects the existing list.
     */
    override fun setTrackList(
        trackList: List<IPlayable>,
        currentIfInList: IPlayable?
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(trackList, currentIfInList), this, changeQuickRedirect,
                false, 18661).isSupported) {
            return
        }
        loopStrategy.setOriginPlayQueue(trackList, currentIfInList)
    }

    override fun getNextPlayable(): IPlayable? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18658)
        if (result.isSupported) {
            return result.result as IPlayable?
        }
        return loopStrategy.getNextPlayable()
    }

    override fun getPreviousPlayable(): IPlayable? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18664)
        if (result.isSupported) {
            return result.result as IPlayable?
        }
        return loopStrategy.getPreviousPlayable()
    }

    /**
     * The returned list is whatever the strategy reports. In shuffle mode the incoming tracks are
     * shuffled before they are added.
     */
    override fun appendTrackList(playableList: List<IPlayable>): List<IPlayable> {
        val result = PatchProxy.proxy(arrayOf<Any?>(playableList), this, changeQuickRedirect,
            false, 18660)
        if (result.isSupported) {
            return result.result as List<IPlayable>
        }
        return loopStrategy.appendTrackList(playableList)
    }

    override fun removePlayables(
        playableList: List<String>
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(playableList), this, changeQuickRedirect,
                false, 18668).isSupported) {
            return
        }
        loopStrategy.removePlayables(playableList)
    }

    override fun movePlayable(playableId: String, fromIndex: Int, toIndex: Int): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(playableId, fromIndex, toIndex), this,
            changeQuickRedirect, false, 18666)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return loopStrategy.movePlayable(playableId, fromIndex, toIndex)
    }

    override fun insertTrackList(
        playableList: List<IPlayable>
    ): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(playableList), this, changeQuickRedirect,
            false, 18673)
        if (result.isSupported) {
            return result.result as Int
        }
        return loopStrategy.insertTrackList(playableList)
    }

    override fun getCurrentIndex(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18674)
        if (result.isSupported) {
            return result.result as Int
        }
        return loopStrategy.getCurrentIndex()
    }

    override fun getPlayedTrackList(): List<IPlayable> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18662)
        if (result.isSupported) {
            return result.result as List<IPlayable>
        }
        return loopStrategy.getPlayedTrackList()
    }

    override fun getUpcomingTrackList(): List<IPlayable> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18654)
        if (result.isSupported) {
            return result.result as List<IPlayable>
        }
        return loopStrategy.getUpcomingTrackList()
    }

    override fun getQueueTrackList(): List<IPlayable> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18671)
        if (result.isSupported) {
            return result.result as List<IPlayable>
        }
        return loopStrategy.getQueueTrackList()
    }

    override fun getTrackList(): List<IPlayable> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18669)
        if (result.isSupported) {
            return result.result as List<IPlayable>
        }
        return loopStrategy.getTrackList()
    }

    /**
     * Only the strategy is cleared. loopMode is kept, so a later setTrackList runs under the same
     * mode.
     */
    override fun clear() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18663).isSupported) {
            return
        }
        loopStrategy.clear()
    }

    /**
     * A patched result takes precedence; otherwise the strategy decides how the offset is applied.
     */
    override fun moveByOffset(offset: Int): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(offset), this, changeQuickRedirect, false, 18656)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return loopStrategy.moveByOffset(offset)
    }
}
