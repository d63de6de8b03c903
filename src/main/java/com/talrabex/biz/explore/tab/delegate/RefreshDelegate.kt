/*
 * Finds the SmartRefreshLayout inside the given parent view, configures it, and connects it to the
 * caller. A state listener vibrates the device when the layout enters ReleaseToRefresh, and an
 * adapter forwards refresh callbacks to the RefreshListener. Construction binds the layout first
 * and the listeners second, because the listeners are attached through the stored layout
 * reference. Every method body except reset's first calls PatchProxy.proxy with its arguments and
 * a fixed number; when the returned result reports isSupported, that result replaces the method's
 * own body.
 */
package com.talrabex.biz.explore.tab.delegate

import android.os.Vibrator
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.common.arch.util.VibrationUtils
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.px2dip
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.c.g
import com.scwang.smartrefresh.layout.constant.RefreshState

class RefreshDelegate(
    parent: View,
    listener: RefreshListener
) {

    /**
     * Stays null until bindRefreshLayout finds the layout, and every use goes through a safe call,
     * so a missing layout makes reset do nothing and the getters return null.
     */
    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * Created on first access from getVibrator, so no vibrator is looked up until a pull first
     * reaches ReleaseToRefresh. Kotlin's lazy caches a null result too, so without a vibrator the
     * lookup is not repeated and no vibration happens.
     */
    private val lazyVibrator: Lazy<Vibrator?> = lazy {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            3550
        )
        if (result.isSupported) {
            result.result as Vibrator?
        } else {
            VibrationUtils.getVibrator()
        }
    }

    init {
        // Must run before bindListeners: if the layout is not found, or binding is cut short by
        // the patch result, refreshLayout stays null and no listeners get attached.
        bindRefreshLayout(parent)
        bindListeners(listener)
    }

    private fun bindRefreshLayout(view: View) {
        if (PatchProxy.proxy(
                arrayOf(view),
                this,
                patchRedirect,
                false,
                3555
            ).isSupported
        ) {
            return
        }
        // Applies three settings to the found layout: false, the transparent explore color, and
        // the navigation bar height converted from pixels to dp and passed as a Float.
        refreshLayout = view.findViewById<SmartRefreshLayout>(ExploreResources.Id.explore_refresh_layout).apply {
            a(false)
            a(
                getColor2(ExploreResources.ExploreColorRes.color_transparent)
            )
            c(dimensionPixelSize(ExploreResources.ExploreDimens.arch_navigation_bar_height).px2dip().toFloat())
        }
    }

    /**
     * Uses lazyVibrator unless the patch result supplies a vibrator; a null return makes the state
     * listener skip vibration.
     */
    private fun getVibrator(): Vibrator? {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            patchRedirect,
            false,
            3551
        )
        return if (result.isSupported) {
            result.result as Vibrator?
        } else {
            lazyVibrator.value
        }
    }

    private fun bindListeners(listener: RefreshListener) {
        if (PatchProxy.proxy(
                arrayOf(listener),
                this,
                patchRedirect,
                false,
                3553
            ).isSupported
        ) {
            return
        }
        // Only a transition into ReleaseToRefresh vibrates, once per such transition, passing 50L
        // and false to VibrationUtils.vibrate; every other state change is ignored.
        refreshLayout?.a(object : g() {
            override fun a(
                refreshLayout: j,
                oldState: RefreshState,
                newState: RefreshState
            ) {
                if (PatchProxy.proxy(
                        arrayOf(refreshLayout, oldState, newState),
                        this,
                        patchRedirect,
                        false,
                        3548
                    ).isSupported
                ) {
                    return
                }
                if (newState == RefreshState.ReleaseToRefresh) {
                    getVibrator()?.let { VibrationUtils.vibrate(it, 50L, false) }
                }
            }
        } as com.scwang.smartrefresh.layout.c.c)

        // Refresh callbacks go through RefreshListenerAdapter, which drops the layout argument and
        // calls listener.onRefresh().
        refreshLayout?.a(RefreshListenerAdapter(listener))
    }

    /**
     * Ends a refresh still showing, as when the tab is reset.
     */
    fun reset() {
        refreshLayout?.g()
    }

    /**
     * Returns null when no layout was bound and the patch result is not supported.
     */
    fun getRefreshHeader(): SmartRefreshLayout? {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            patchRedirect,
            false,
            3556
        )
        return if (result.isSupported) {
            result.result as SmartRefreshLayout?
        } else {
            refreshLayout?.g()
        }
    }

    /**
     * The nullable Boolean separates a missing layout (null) from an answer the layout gave.
     */
    fun isRefreshEnabled(): Boolean? {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            patchRedirect,
            false,
            3554
        )
        return if (result.isSupported) {
            result.result as Boolean?
        } else {
            refreshLayout?.i()
        }
    }

    /**
     * Lets callers implement only the one-method RefreshListener instead of the library's callback
     * type.
     */
    private class RefreshListenerAdapter(private val listener: RefreshListener) :
        com.scwang.smartrefresh.layout.c.d {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun onRefresh(refreshLayout: j) {
            if (PatchProxy.proxy(
                    arrayOf(refreshLayout),
                    this,
                    patchRedirect,
                    false,
                    3549
                ).isSupported
            ) {
                return
            }
            listener.onRefresh()
        }
    }

    interface RefreshListener {
        fun onRefresh()
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
