/*
 * Blocks a switch to another playable while the page is hidden and the player is idle, and signals
 * each blocked switch through its LiveData value. registerListener hands a lazily created
 * ChangePlayableListener to PlayerController. Its shouldInterceptPlay goes through the companion
 * canChangePlayable to tryChangePlayable, which reads the isActive flag that onHidden and onShown
 * set. clear passes that same listener instance to removeInterceptor and then clears the holder.
 * Most methods first call the patch proxy and return its result, skipping their own body, when it
 * reports isSupported.
 */
package com.talrabex.biz.playing.play_page.pager.delegate.view_model.live_data_controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.page.LiveDataHolder
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayInterceptor

/**
 * 作为拦截器注册到[PlayerController]，非激活状态且未在播放时拦截切换并发送通知
 */
class ChangePlayableController : LiveDataHolder<Any>(), FragmentComponent {
    /**
     * Holds the redirect field that the proxy calls in this class and in canChangePlayable read.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Static bridge that lets the nested listener reach the private tryChangePlayable; it
         * passes no receiver to the proxy.
         */
        private fun canChangePlayable(controller: ChangePlayableController): Boolean {
            val proxy = PatchProxy.proxy(
                arrayOf<Any>(controller),
                null,
                changeQuickRedirect,
                true,
                8978
            )
            return if (proxy.isSupported) (proxy.result as Boolean) else controller.tryChangePlayable()
        }
    }

    /**
     * Keeps a reference to its controller and answers the player's intercept question on its
     * behalf; a true result blocks the play.
     */
    private class ChangePlayableListener(private val controller: ChangePlayableController) :
        PlayInterceptor {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Returns true to block this play. For example, with the page hidden and nothing playing,
         * this returns true and the controller emits a value.
         */
        override fun shouldInterceptPlay(playable: IPlayable): Boolean {
            val proxy = PatchProxy.proxy(
                arrayOf<Any>(playable),
                this,
                changeQuickRedirect,
                false,
                8955
            )
            return if (proxy.isSupported) (proxy.result as Boolean) else canChangePlayable(
                controller
            )
        }
    }

    /**
     * Starts true, so nothing is blocked until onHidden runs; it is read only when the player is
     * idle.
     */
    private var isActive = true

    private val playerManager = PlayerController
    /**
     * This and the lifecycle overrides below forward to FragmentComponent's implementation
     * explicitly, unless the proxy handles the call.
     */
    override fun onStart() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8977)
                .isSupported
        ) {
            return
        }
        super<FragmentComponent>.onStart()
    }

    override fun onStop() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8968)
                .isSupported
        ) {
            return
        }
        super<FragmentComponent>.onStop()
    }

    override fun onPause() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8976)
                .isSupported
        ) {
            return
        }
        super<FragmentComponent>.onPause()
    }

    override fun onBackPressed(): Boolean {
        val proxy = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            8970
        )
        return if (proxy.isSupported) (proxy.result as Boolean) else super<FragmentComponent>.onBackPressed()
    }

    /**
     * The proxy result is cast to View?, so a handled call may yield no view, just as the default
     * may.
     */
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(layoutInflater, viewGroup, bundle),
            this,
            changeQuickRedirect,
            false,
            8972
        )
        return if (proxy.isSupported) (proxy.result as View?) else super<FragmentComponent>.onCreateView(
            layoutInflater,
            viewGroup,
            bundle
        )
    }

    override fun onCreate(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 8979)
                .isSupported
        ) {
            return
        }
        super<FragmentComponent>.onCreate(bundle)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, bundle), this, changeQuickRedirect, false, 8969)
                .isSupported
        ) {
            return
        }
        super<FragmentComponent>.onViewCreated(view, bundle)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 8964)
                .isSupported
        ) {
            return
        }
        super<FragmentComponent>.onActivityCreated(bundle)
    }

    override fun onArguments(bundle: Bundle) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 8965)
                .isSupported
        ) {
            return
        }
        super<FragmentComponent>.onArguments(bundle)
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 8971)
                .isSupported
        ) {
            return
        }
        super<FragmentComponent>.onSaveInstanceState(bundle)
    }

    override fun onViewStateRestored(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 8974)
                .isSupported
        ) {
            return
        }
        super<FragmentComponent>.onViewStateRestored(bundle)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                8966
            ).isSupported
        ) {
            return
        }
        super<FragmentComponent>.onDestroyView()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                8962
            ).isSupported
        ) {
            return
        }
        super<FragmentComponent>.onDestroy()
    }

    /**
     * 加入监听
     */
    fun registerListener() {
        // Adds the listener through addEventListener; getListener creates it on first use, and
        // later calls reuse that same instance.
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                8967
            ).isSupported
        ) {
            return
        }
        playerManager.addEventListener(getListener())
    }

    /**
     * 尝试拦截本次切换，返回是否已拦截
     */
    private fun tryChangePlayable(): Boolean {
        // Returns true when the switch is intercepted. The order of checks matters: a playing
        // player is never blocked and never causes an emission, whatever isActive holds.
        val proxy = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            8973
        )
        // Defaults to intercept, so only the hidden branch keeps the true result.
        var z = true
        if (proxy.isSupported) {
            return (proxy.result
                    ) as Boolean
        }
        if (playerManager.isPlaying()) {
            return false
        }
        // Shown and idle: allow the switch (false). Hidden and idle: emit, then block (true).
        if (isActive) {
            z = false
        } else {
            // 非激活状态时发送通知并拦截
            setValue(Any())
        }
        return z
    }

    /**
     * Called without the proxy; only flips the flag that tryChangePlayable reads.
     */
    override fun onHidden() {
        this.isActive = false
    }

    override fun onShown() {
        this.isActive = true
    }

    override fun clear() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                8975
            ).isSupported
        ) {
            return
        }
        // Removes the same lazily held instance that was registered, before the holder's own clear
        // runs. If registerListener never ran, getListener builds a new instance here.
        playerManager.removeInterceptor(getListener())
        super.clear()
    }

    /**
     * 懒加载监听器
     */
    private val listenerLazy: Lazy<ChangePlayableListener> =
        lazy {
            // Built once per controller, so registration and removal see the identical object.
            ChangePlayableListener(
                this
            )
        }

    private fun getListener(): ChangePlayableListener {
        val proxy = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            8963
        )
        // Falls back to the lazy value, which builds the listener on first access.
        return if (proxy.isSupported) (proxy.result as ChangePlayableListener) else listenerLazy.value
    }

}
