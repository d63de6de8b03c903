/*
 * Binds a PlaylistTrackItem from search results into an inflated PlaylistTrackView and forwards
 * its clicks and impressions to the TrackListCallback passed in. A full bind pushes the item's
 * viewData, installs a new listener that captures this item and position, and registers the
 * impression view. A payload bind only replays PlaylistTrackPayload changes onto the view. Every
 * method first calls PatchProxy.proxy with the shared quickRedirect and its own number, and
 * returns without doing its work when the result reports isSupported.
 */
package com.talrabex.biz.search.result.track.list.view_controller.recycler_view.holder

import android.view.View
import android.view.ViewGroup
import com.bytedance.article.common.impression.ImpressionView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.SearchResources
import com.talrabex.biz.search.result.composite.holder.BaseResultHolder
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.biz.search.result.track.list.data.PlaylistTrackItem
import com.talrabex.biz.search.result.track.list.view_controller.TrackListCallback
import com.talrabex.common.arch.widget.track.playlist.PlaylistTrackData.PlaylistTrackPayload
import com.talrabex.common.arch.widget.track.playlist.PlaylistTrackView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate

class PlaylistTrackHolder(parent: ViewGroup, private val listener: TrackListCallback) :
  BaseResultHolder(parent.inflate(SearchResources.LayoutIds.search_result_add_playlist_view, false)) {

  companion object {
    private var quickRedirect: ChangeQuickRedirect? = null
  }

  /**
   * Looked up once per holder from the inflated layout and reused across rebinds.
   */
  private val playlistTrackView = itemView.findViewById<PlaylistTrackView>(
    SearchResources.SearchIds.search_add_playlist_track_view)


  override fun bindItem(position: Int, holderData: AdapterItem) {
    if (PatchProxy.proxy(arrayOf<Any?>(position, holderData), this, quickRedirect, false, 14176).isSupported) {
      return
    }

    // Items of any other type leave the view as it was last bound.
    if (holderData !is PlaylistTrackItem) return

    playlistTrackView.bindData(holderData.viewData)
    // The listener is replaced on every full bind, so the callbacks report the item and position
    // from the latest bind.
    playlistTrackView.setListener(object : PlaylistTrackView.PlaylistTrackListener {
      override fun onRightIconClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this,
            quickRedirect, false, 14174).isSupported) {
          return
        }

        listener.onTrackItemClick(holderData, position)
      }

      override fun onItemClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this,
            quickRedirect, false, 14175).isSupported) {
          return
        }

        listener.onTrackItemLongClick(holderData, position)
      }
    })

    val impressionView = itemView.findViewById<View>(SearchResources.SearchIds.search_impression_view)
    // Impressions are reported only when the found view implements ImpressionView and the track's
    // context is a ResultEventContext; otherwise nothing is sent.
    if (impressionView is ImpressionView) {
      ((holderData.track.context) as? ResultEventContext)?.let { context ->
        listener.handleImpression(impressionView, context)
      }
    }
  }

  override fun bindItemWithPayloads(position: Int, holderData: AdapterItem, payloads: List<Any>) {
    if (PatchProxy.proxy(arrayOf<Any?>(position, holderData, payloads), this, quickRedirect,
        false, 14177).isSupported) {
      return
    }

    // Payloads of other types are dropped. With none left the view is untouched, and several
    // matching payloads are applied in list order.
    val changePayloads = payloads.filterIsInstance<PlaylistTrackPayload>()
    changePayloads.forEach {
      playlistTrackView.bindPayload(it)
    }
  }
}
