/*
 * Fans every PlayInterceptor query out to a registered list and combines the answers with a
 * logical OR, so the registry can be passed anywhere a single interceptor is expected.
 * Interceptors are kept in a CopyOnWriteArrayList in registration order. Queries iterate a
 * snapshot, so adding or removing during dispatch does not disturb a query already running. Each
 * method first lets PatchProxy supply a replacement result.
 */
package com.talrabex.common.player

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayInterceptor
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 管理 PlayInterceptor 的注册表、分发中心
 */
class PlayInterceptorRegistry: PlayInterceptor {
    private val interceptors = CopyOnWriteArrayList<PlayInterceptor>()

    fun addInterceptor(interceptor: PlayInterceptor) {
        if (PatchProxy.proxy(arrayOf<Any?>(interceptor), this, changeQuickRedirect, false, 18024).isSupported) {
            return
        }
        // An interceptor already present, matched by equals, is not added again. Registering twice
        // therefore does not make it answer twice, and one removeInterceptor call drops it.
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor)
        }
    }

    fun removeInterceptor(interceptor: PlayInterceptor) {
        if (PatchProxy.proxy(arrayOf<Any?>(interceptor), this, changeQuickRedirect, false, 18023).isSupported) {
            return
        }
        interceptors.remove(interceptor)
    }

    override fun shouldInterceptPlay(playable: IPlayable): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(playable), this, changeQuickRedirect, false, 18020)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // any stops at the first interceptor that returns true, so later ones are not asked. With
        // none registered the answer is false.
        return interceptors.any { it.shouldInterceptPlay(playable) }
    }

    override fun shouldInterceptPlay(
        currentPlayIsUnexpected: Boolean,
        playable: IPlayable,
        canUseFallbackStrategy: Boolean
    ): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(
                (if (currentPlayIsUnexpected) 1 else 0).toByte(),
                playable,
                (if (canUseFallbackStrategy) 1 else 0).toByte()
            ),
            this, changeQuickRedirect, false, 18025
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return interceptors.any { it.shouldInterceptPlay(currentPlayIsUnexpected, playable, canUseFallbackStrategy) }
    }

    override fun isReady(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18027)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The registry is ready when at least one interceptor is ready, not when all are;
        // isEnabled below works the same way.
        return interceptors.any { it.isReady() }
    }

    override fun isEnabled(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18026)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return interceptors.any { it.isEnabled() }
    }

    override fun acceptsAll(playableList: Collection<IPlayable>, source: PlaySource): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(playableList, source), this, changeQuickRedirect, false, 18022)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // The whole list is accepted as soon as a single interceptor accepts all of it. Answers
        // are not combined item by item across interceptors.
        return interceptors.any {
            it.acceptsAll(playableList, source)
        }
    }

    override fun acceptsSource(source: PlaySource): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(source), this, changeQuickRedirect, false, 18028)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return interceptors.any { it.acceptsSource(source) }
    }

    fun clearInterceptors() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18021).isSupported) {
            return
        }
        // After clearing, every query returns false until interceptors are added again.
        interceptors.clear()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
