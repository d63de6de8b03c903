/*
 * Keeps the user's queue loop mode in sync with a key-value loader. Construction registers an
 * observer on the player controller, each loop mode change goes through applyLoopMode, and
 * onDisposed removes the observer again. getQueueLoopMode reads the mode back through the same
 * loader, which a lazy holder caches after the first DataManager lookup. Each method first asks
 * PatchProxy and returns early, with its result where there is one, when isSupported is true.
 */
package com.talrabex.biz.playing.player.repo

import com.aldenor.android.datamanager.DataManager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.api.PlayerController
import com.talrabex.common.player.queue.mode.QueueLoopMode

class LoopModeSyncPlugin(private val mPlayerController: PlayerController) : BaseRepository(),
    UserPlugin {
    /**
     * Resolved on the first getRepo call rather than at construction, then reused for later reads
     * and writes.
     */
    private val repoLazy = lazy {
        DataManager.getLoader(PlayingPlayerLoader::class.java)
    }
    private val listener = object : PlayQueueObserver {

        override fun onLoopModeChanged(loopMode: QueueLoopMode, byUser: Boolean) {
            applyLoopMode(loopMode, byUser)
        }
    }

    init {
        // The listener is registered here and must be the same object passed to
        // removePlaybackListener in onDisposed.
        mPlayerController.setPlaybackListener(listener)
    }

    private fun applyLoopMode(mode: QueueLoopMode, byUser: Boolean) {
        // The boolean is passed to PatchProxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(
                arrayOf<Any?>(mode, (if (byUser) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                12121
            ).isSupported
        ) {
            return
        }
        // Only loop modes chosen by the user are persisted
        if (byUser) {
            getRepo().setQueueLoopModeSetByUser(mode)
        }
    }

    fun getQueueLoopMode(): QueueLoopMode {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12120)
        if (result.isSupported) {
            return result.result as QueueLoopMode
        }
        // The loader falls back to QueueLoopMode.getDefault() when nothing usable is stored, so
        // this does not return null.
        return getRepo().getQueueLoopModeSetByUser()
    }

    override fun onDisposed() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12122).isSupported) {
            return
        }
        // Without this the controller keeps the listener and would keep forwarding changes to a
        // disposed plugin.
        mPlayerController.removePlaybackListener(listener)
        super.onDisposed()
    }

    private fun getRepo(): PlayingPlayerLoader {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12119)
        return (if (result.isSupported) result.result else repoLazy.value) as PlayingPlayerLoader
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
