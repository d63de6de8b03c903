/*
 * Builds row holders for the album result list, where every row is an album card.
 * onCreateViewHolder hands off to createHolder, which makes an AlbumView that fills the list width
 * and wraps it in an AlbumViewHolder. Every holder shares the one listener given at construction
 * and reports album taps and impressions to it.
 */
package com.talrabex.biz.search.result.album.list.view_controller.recycler_view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.result.album.list.view_controller.recycler_view.holder.AlbumView
import com.talrabex.biz.search.result.album.list.view_controller.recycler_view.holder.AlbumViewHolder
import com.talrabex.biz.search.result.composite.data.ResultItemType
import com.talrabex.biz.search.result.composite.holder.BaseResultHolder
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class AlbumListAdapter(private val listener: AlbumListListener) : ItemListAdapter<AdapterItem, ItemViewHolder>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType) as RecyclerView.ViewHolder
    }

    fun createHolder(parent: ViewGroup, viewType: Int): BaseResultHolder {
        // When the patch proxy reports the call as supported, its result stands in for the whole
        // body below.
        val result = PatchProxy.proxy(arrayOf(parent, viewType), this, changeQuickRedirect, false, 13634)
        if (result.isSupported) {
            return result.result as BaseResultHolder
        }
        // Only the ALBUM ordinal of ResultItemType is accepted. Any other viewType, such as the
        // TRACK ordinal, reaches the exception below instead of producing a holder.
        when (viewType) {
            ResultItemType.ALBUM.ordinal -> {
                val view = AlbumView(parent.context).also {
                    it.layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                }
                return AlbumViewHolder(view, listener)
            }
            else -> {
                throw IllegalArgumentException("Wrong view type: ${viewType}")
            }
        }
    }
}
