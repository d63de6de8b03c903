/*
 * Stores the user's queue loop mode per uid in a key-value loader, with an in-memory copy in front
 * of the store. A write updates the copy and persists the mode's value string. A read returns the
 * copy, or else parses the stored string, or else the default mode. Switching user through
 * setDataSource clears the copy first. Each method defers to PatchProxy when it reports
 * isSupported.
 */
package com.talrabex.biz.playing.player.repo

import com.aldenor.android.datamanager.TaskExecutor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.kv.BaseKVLoader
import com.talrabex.common.player.queue.mode.QueueLoopMode

class PlayingPlayerLoader(scheduler: TaskExecutor) : BaseKVLoader(scheduler) {
    override val mName: String = NAME

    private var mQueueLoopModeSetByUser: QueueLoopMode? = null

    override fun getVersionKey(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12080)
        if (result.isSupported) {
            return result.result as String
        }
        // The key pairs the loader name with the uid field inherited from BaseKVLoader, so each
        // user has separate storage; uid "42" gives playing_player_42.
        return "${mName}_${mUid}"
    }

    override fun setDataSource(uid: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(uid), this, changeQuickRedirect, false, 12083).isSupported) {
            return
        }
        // Cleared before delegating so the previous user's cached mode cannot shadow the new
        // user's stored value.
        mQueueLoopModeSetByUser = null
        super.setDataSource(uid)
    }

    fun setQueueLoopModeSetByUser(queueLoopMode: QueueLoopMode) {
        if (PatchProxy.proxy(arrayOf<Any?>(queueLoopMode), this, changeQuickRedirect, false, 12081).isSupported) {
            return
        }
        mQueueLoopModeSetByUser = queueLoopMode
        // The cached copy is set first, so later reads in this session take it without reading the
        // store.
        putString(KEY_QUEUE_LOOP_MODE, queueLoopMode.value)
    }

    /**
     * When no string is stored, getString's empty default is passed to fromValue; if fromValue
     * yields null, getDefault is used.
     */
    fun getQueueLoopModeSetByUser(): QueueLoopMode {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12082)
        if (result.isSupported) {
            return result.result as QueueLoopMode
        }
        // Falls back to the persisted value when nothing was set in this session
        return mQueueLoopModeSetByUser ?: QueueLoopMode.fromValue(
            getString(
                KEY_QUEUE_LOOP_MODE,
                ""
            ).orEmpty()
        ) ?: QueueLoopMode.getDefault()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val NAME = "playing_player"
        /**
         * Holds QueueLoopMode.value, which is read back through fromValue.
         */
        private const val KEY_QUEUE_LOOP_MODE = "key_queue_loop_mode"
    }
}
