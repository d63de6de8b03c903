/*
 * Creates the explore tab's block view holders and lets the screen ask chart blocks to refresh.
 * View type 0 maps to a radio block, 1 to a playlist block and 2 to a chart block. Only chart
 * holders are registered for refresh, and they are held weakly; notifyListeners calls onRefresh on
 * those still alive. One ExploreTabActionListener is shared by every holder, and each method first
 * defers to PatchProxy when a patch is registered.
 */
package com.talrabex.biz.explore.tab

import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.tab.chart.ChartViewHolder
import com.talrabex.biz.explore.tab.playlist.PlaylistBlockHolder
import com.talrabex.biz.explore.tab.radio.RadioBlockViewHolder
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class ExploreTabAdapter(
    private val actionListener: ExploreTabActionListener
) : ItemListAdapter<AdapterItem, ItemViewHolder>() {

    // Weakly held so that recycled chart holders can be collected
    private val listeners = CopyOnWriteArrayList<WeakReference<RefreshCallback>>()

    /**
     * Any view type other than 0, 1 or 2 throws IllegalArgumentException, so every item must
     * report one of these three.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExploreTabViewHolder {
        val result = PatchProxy.proxy(arrayOf(parent, viewType), this, quickRedirect, false, 3355)
        return if (result.isSupported) {
            result.result as ExploreTabViewHolder
        } else {
            when (viewType) {
                0 -> {
                    RadioBlockViewHolder(parent, actionListener)
                }
                1 -> {
                    PlaylistBlockHolder(parent, actionListener)
                }
                2 -> {
                    ChartViewHolder(parent, actionListener)
                        .also { addListener(it) }
                }
                else -> throw IllegalArgumentException("not support view type:$viewType")
            }
        }
    }

    /**
     * Called only for chart holders as they are created, and a holder created twice is registered
     * twice.
     */
    private fun addListener(listener: RefreshCallback) {
        if (PatchProxy.proxy(arrayOf(listener), this, quickRedirect, false, 3354).isSupported) {
            return
        }
        listeners.add(WeakReference(listener))
    }

    /**
     * Iterates a copy-on-write snapshot, so listeners added during the loop are not seen.
     * References whose holder was collected return null and are skipped, though their entries stay
     * in the list.
     */
    fun notifyListeners() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3356).isSupported) {
            return
        }
        listeners.forEach { it.get()?.onRefresh() }
    }

    /**
     * Joins the three holder listener interfaces so one object can be passed to every holder type.
     */
    interface ExploreTabActionListener :
        RadioBlockViewHolder.ActionListener,
        PlaylistBlockHolder.PlaylistActionListener,
        ChartViewHolder.ChartActionListener

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
