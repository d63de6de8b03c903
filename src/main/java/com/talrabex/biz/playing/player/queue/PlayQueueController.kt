/*
 * Queue controller built on BasePlayQueue that keeps a loop-mode controller and a queue loader in
 * a service registry and routes navigation and paging through them. onStart must run first,
 * because every loader and loop-mode lookup goes through that registry and yields null without it.
 * playFrom lets the base class accept the source, then pushes the loop mode and the source to the
 * loader and notifies the listener. hasNext and hasPrevious require both the base queue and the
 * loader's load state to allow a move. Most public methods first call assertReady on the player
 * executor.
 */
package com.talrabex.biz.playing.player.queue

import com.talrabex.biz.playing.player.queueloop.LoopModeController as DefaultLoopModeController
import com.talrabex.biz.playing.player.queue.load.PlayQueueLoader
import com.talrabex.biz.playing.PlayerStateUtil
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.PlayerLoadState
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.LoopModeController
import com.talrabex.common.player.queue.load.queue_loader.api.LoadCallback
import com.talrabex.common.player.queue.load.queue_loader.api.PlayerController
import com.talrabex.common.player.queue.mode.QueueLoopMode
import com.talrabex.common.service.base.api.ServiceRegistry

class PlayQueueController : BasePlayQueue() {

    /**
     * The registry is rebuilt with a default loop-mode controller and a loader, and installed
     * before super.onStart() runs.
     */
    override fun onStart() {
        val scopeToLoader = ServiceRegistry(false)
        scopeToLoader.register(LoopModeController::class.java, DefaultLoopModeController())
        // The loader is stored under the PlayerController key; getQueueLoader casts that entry
        // back to PlayQueueLoader.
        scopeToLoader.register(PlayerController::class.java, PlayQueueLoader(getModuleName()))
        setServiceHost(scopeToLoader)
        super.onStart()
    }

    /**
     * Returns null before onStart has installed a registry, or if the PlayerController entry is
     * another type; the loader calls below then do nothing or fall back to defaults.
     */
    private fun getQueueLoader() = getServiceHost()?.get(PlayerController::class.java) as? PlayQueueLoader

    override fun playFrom(playSource: PlaySource, needPlay: Boolean, replaceSource: Boolean): Boolean {
        printLog("changePlaySource -> [play: $needPlay, changePlayable: $replaceSource, playSource: $playSource]")

        getPlayerExecutor()?.assertReady()

        val changeSuccess = super.playFrom(playSource, needPlay, replaceSource)

        // A rejected source leaves the loader and listener untouched.
        if (!changeSuccess) {
            return false
        }

        // The loop mode is applied before the loader receives the new source.
        syncLoopModeToLoader()
        getQueueLoader()?.setPlaySource(playSource)
        listener?.onPlaySourceLoaded(playSource, replaceSource)
        return true
    }

    private fun syncLoopModeToLoader() {
        playSource?.let { playSource ->
            val noLocalShuffleMode = !playSource.canLocalShuffle()
            val loopModeController = getServiceHost()?.get(LoopModeController::class.java)
            // Without a controller, the default mode is used.
            val curLoopMode = loopModeController?.getLoopMode() ?: QueueLoopMode.getDefault()
            // Only SINGLE asks for the hidden playable to be cached.
            val needCacheHiddenPlayable = curLoopMode == QueueLoopMode.SINGLE
            setPlayableListLoopMode(
                curLoopMode.toPlayableListLoopMode(noLocalShuffleMode),
                needCacheHiddenPlayable, !noLocalShuffleMode
            )
        }
    }

    override fun release() {
        playSource?.let { playSource ->
            val localShuffleSupport = playSource.canLocalShuffle()
            val curMode = getQueueLoopMode()
            val loopModeController = getServiceHost()?.get(LoopModeController::class.java)
            // With no controller registered, return@let leaves the mode unchanged.
            val newMode = loopModeController?.switchLoopMode(curMode, localShuffleSupport) ?: return@let
            if (!localShuffleSupport && newMode == QueueLoopMode.SHUFFLE) {
                throw RuntimeException("current playSource not support shuffle queue loop mode")
            }
            // The switch counts as user-set, unlike the sync in syncLoopModeToLoader.
            setPlayableListLoopMode(newMode.toPlayableListLoopMode(!localShuffleSupport),
                isSingleLoop = newMode == QueueLoopMode.SINGLE, isSetByUser = true)
        }
    }

    override fun setLoader(listener: LoadCallback) {
        getQueueLoader()?.setLoadCallback(listener)
    }

    override fun getOriginalPlayables(): List<IPlayable> {
        getPlayerExecutor()?.assertReady()
        return getPlayQueueMode()?.getTrackList() ?: emptyList()
    }

    override fun moveToNext(autoPlayMode: AutoPlayMode): Boolean {
        getPlayerExecutor()?.assertReady()

        if (!hasNext()) {
            return false
        }

        val preItem = currentPlayable
        // No queue mode yields false; on success the listener is told first, then the current
        // playable is refreshed.
        return getPlayQueueMode()?.hasNext(autoPlayMode)?.let { isSuccess ->
            if (isSuccess) {
                listener?.onPlayableReplaced(currentPlayable, preItem, autoPlayMode)
                updateCurrentPlayable()
            }
            isSuccess
        } ?: false
    }

    override fun notifyPlayableListChanged(playables: List<IPlayable>?) {
        listener?.onQueueChanged()
    }

    override fun removeFromQueue(autoPlayMode: AutoPlayMode): Boolean {
        getPlayerExecutor()?.assertReady()

        if (!hasPrevious()) {
            return false
        }

        val preItem = currentPlayable
        // Mirrors moveToNext but steps backwards, reporting through onPlayableInserted.
        if (getPlayQueueMode()?.hasPrevious(autoPlayMode) == true) {
            listener?.onPlayableInserted(currentPlayable, preItem, autoPlayMode)
            updateCurrentPlayable()
            return true
        }
        return false
    }

    override fun getLoadState(): PlayerLoadState {
        getPlayerExecutor()?.assertReady()
        // Without a loader, the state defaults to PlayerLoadState(false, null).
        return getQueueLoader()?.getLoadState() ?: PlayerLoadState(false, null)
    }

    override fun setAutoLoad(autoLoad: Boolean) {
        getPlayerExecutor()?.assertReady()
        getQueueLoader()?.loadMore(autoLoad)
    }

    override fun hasMore(): Boolean {
        getPlayerExecutor()?.assertReady()
        return getQueueLoader()?.hasMore() ?: false
    }

    override fun getQueueId(): String {
        getPlayerExecutor()?.assertReady()
        // Yields an empty string when there is no loader or no cursor.
        return getQueueLoader()?.getNextCursor().orEmpty()
    }

    override fun hasNext(): Boolean {
        getPlayerExecutor()?.assertReady()
        if (!super.hasNext()) {
            return false
        }
        // PlayerStateUtil.canPlayNext can still refuse the move based on the loader's load state.
        return PlayerStateUtil.canPlayNext(getLoadState())
    }

    override fun hasPrevious(): Boolean {
        getPlayerExecutor()?.assertReady()
        if (!super.hasPrevious()) {
            return false
        }
        return PlayerStateUtil.canPlayPrevious(getLoadState())
    }

    override fun destroy() {
        super.destroy()
        // The loader is released only after the base queue has been torn down.
        getQueueLoader()?.release()
    }

}
