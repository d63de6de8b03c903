/*
 * Turns the player's queue reset callback into a LiveData signal. registerListener hands a
 * PlaybackEventListener, created along with the controller, to
 * PlayerController.setPlaybackListener. When reset fires, the listener goes through the companion
 * dispatchChange to the private notifyChange, which sets a fresh Any(), so the emission itself is
 * the event. clear removes that same listener before clearing the holder. Most methods first
 * consult the patch proxy and skip their own body when it reports isSupported.
 */
package com.talrabex.biz.playing.play_page.pager.delegate.view_model.live_data_controller

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.page.LiveDataHolder
import com.talrabex.common.player.queue.api.PlayQueueObserver

/**
 * 监听[playerManager]，收到[PlayQueueObserver.reset]回调时发送通知
 */
class PlaybackEventController  : LiveDataHolder<Any>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Static bridge so that the nested listener can reach the private notifyChange; it passes
         * no receiver to the proxy.
         */
        fun dispatchChange(controller: PlaybackEventController) {
            if (PatchProxy.proxy(
                    arrayOf(controller),
                    null,
                    changeQuickRedirect,
                    true,
                    9016
                ).isSupported
            ) {
                return
            }
            controller.notifyChange()
        }
    }

    private class PlaybackEventListener(private val controller: PlaybackEventController) :
        PlayQueueObserver {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Each reset leads to exactly one emission, unless a proxy reports isSupported along the
         * way.
         */
        override fun reset() {
            if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9000)
                    .isSupported
            ) {
                return
            }
            dispatchChange(controller)
        }
    }

    private val playerManager = PlayerController
    /**
     * Created eagerly with this controller, so setPlaybackListener and removePlaybackListener
     * receive the identical instance.
     */
    private val listener = PlaybackEventListener(this)
    /**
     * 注册进[playerManager]
     */
    fun registerListener() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                9017
            ).isSupported
        ) {
            return
        }
        playerManager.setPlaybackListener(listener)
    }

    /**
     * 通知最新数据
     */
    private fun notifyChange() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                9018
            ).isSupported
        ) {
            return
        }
        // The value carries no data; observers react to its arrival.
        setValue(Any())
    }

    override fun clear() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                9015
            ).isSupported
        ) {
            return
        }
        // Detaches from the player first, so no reset can arrive after the holder has been
        // cleared.
        playerManager.removePlaybackListener(listener)
        super.clear()
    }
}
