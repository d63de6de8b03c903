/*
 * Pairs the collect button with the count text beside it, so one view-data update drives both.
 * bind must run first: it creates a CollectButton and a CountView from the parent view. Until
 * then, bindState, addListener and setCollectable find null fields and do nothing. bindState
 * passes the data to the button and collectCount to the count view.
 */
package com.talrabex.biz.playing.play_page.track.stats.collect

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.play_page.track.stats.count.CountView
import com.talrabex.common.tea.EventContext

/**
 * 一个简单的收藏点击控制器
 * 1. 个数
 * 2. 状态
 */
class CollectController : CollectNotifier {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    /**
     * 收藏按钮
     */
    private var button: CollectButton? = null

    /**
     * 收藏计数UI
     */
    private var countView: CountView? = null

    fun bind(parentView: View, listener: TrackCollectCallback, contextProvider: (() -> EventContext?)?) {
        // As in each method here, a supported PatchProxy.proxy result returns before the body
        // runs.
        if (PatchProxy.proxy(
                arrayOf<Any?>(parentView, listener, contextProvider),
                this,
                changeQuickRedirect,
                false,
                10548
            ).isSupported
        ) {
            return
        }
        // Calling bind again replaces both parts, and listeners added to the earlier button are
        // not moved to the new one.
        initCollect(parentView, listener, contextProvider)
    }

    private fun initCollect(parentView: View, listener: TrackCollectCallback, contextProvider: (() -> EventContext?)?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(parentView, listener, contextProvider),
                this,
                changeQuickRedirect,
                false,
                10553
            ).isSupported
        ) {
            return
        }
        createCollectButton(parentView, listener, contextProvider)
        createCountView(parentView)
    }

    private fun createCollectButton(parentView: View, listener: TrackCollectCallback, contextProvider: (() -> EventContext?)?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(parentView, listener, contextProvider),
                this,
                changeQuickRedirect,
                false,
                10551
            ).isSupported
        ) {
            return
        }
        button = CollectButton(parentView, listener, contextProvider)
    }

    private fun createCountView(parentView: View) {
        if (PatchProxy.proxy(
                arrayOf<Any>(parentView),
                this,
                changeQuickRedirect,
                false,
                10555
            ).isSupported
        ) {
            return
        }
        // The count comes from playing_collect_count_view under the same parent as the button.
        countView = CountView(parentView, PlayingResources.id.playing_collect_count_view)
    }

    fun bindState(collectViewData: CollectViewData) {
        if (PatchProxy.proxy(
                arrayOf<Any>(collectViewData),
                this,
                changeQuickRedirect,
                false,
                10550
            ).isSupported
        ) {
            return
        }
        button?.bind(collectViewData)
        // A count of 0 shows empty text; see CountView.setCount.
        countView?.setCount(collectViewData.collectCount)
    }

    /**
     * 添加收藏监听
     */
    override fun addListener(listener: CollectListener) {
        if (PatchProxy.proxy(
                arrayOf<Any>(listener),
                this,
                changeQuickRedirect,
                false,
                10554
            ).isSupported
        ) {
            return
        }
        // Listeners are held by the button, so any added before bind are dropped.
        button?.addListener(listener)
    }

    fun setCollectable(enable: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(enable),
                this,
                changeQuickRedirect,
                false,
                10552
            ).isSupported
        ) {
            return
        }
        // Forwards to setCollecting, so true blocks clicks on the button and false allows them
        // again.
        button?.setCollecting(enable)
    }
}
