/*
 * Turns one paged search-result update into a flat list of track rows, emitted as a single
 * ResultUpdateList through an Observable. convert walks every result group, numbers each track
 * across groups, and asks the private helpers for the row's action icon, text color and selected
 * flag. The selected flag comes from trackStates, filled by setTrackState, or from originTrackIds
 * given at construction, so setTrackState must run before convert for a change to appear in the
 * rows it builds. Every method first hands its arguments to PatchProxy and returns that result
 * instead when it reports isSupported.
 */
package com.talrabex.biz.search.result.track.list.entity2view

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.SearchResources
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.biz.search.result.net.data.getSearchCardType
import com.talrabex.biz.search.result.net.data.toTrackListHolderData
import com.talrabex.biz.search.result.track.list.data.PlayableResultUpdate
import com.talrabex.biz.search.result.track.list.data.PlaylistTrackItem
import com.talrabex.biz.search.result.track.list.data.ResultUpdateList
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.net.entity.track.toTrack
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.ui.e2v.EntityConverter
import com.talrabex.common.util.ext.getColor2
import io.reactivex.Observable

class SearchTrackListConverter(
    private val originTrackIds: List<String>? = null
) : EntityConverter<PlayableResultUpdate, ResultUpdateList>() {

    /**
     * Maps a track id to the flag last passed to setTrackState; a later call for the same id
     * overwrites the earlier value.
     */
    private val trackStates = HashMap<String, Boolean>()

    fun setTrackState(trackId: String, selected: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    trackId,
                    (if (selected) 1 else 0).toByte()
                ), this, patchRedirect, false, 14091
            ).isSupported
        ) {
            return
        }
        trackStates[trackId] = selected
    }

    // A track counts as selected if it was marked so here or was in the original id list.
    fun isTrackSelected(trackId: String): Boolean {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(
                trackId
            ), this, patchRedirect, false, 14094
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // A stored false does not by itself mean unselected: the lookup falls through to
        // originTrackIds, and a null list counts as not selected.
        return if (trackStates[trackId] == true) true else
            originTrackIds?.contains(trackId) ?: false
    }

    override fun convert(entity: PlayableResultUpdate): Observable<ResultUpdateList> {
        val proxy: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(entity), this, patchRedirect, false, 14092)
        if (proxy.isSupported) {
            return proxy.result as Observable<ResultUpdateList>
        }
        val dataList = arrayListOf<PlaylistTrackItem>()
        // Holds the number of raw entries in all earlier groups, so row numbers run on across
        // groups instead of restarting at 1.
        var start = 0
        entity.resultGroups.forEach {
            // A group whose data is null adds no rows and leaves start unchanged. The event
            // context positions use dataList.size, the rows already added, so they can fall below
            // the displayed number when entries were skipped.
            it.resultGroup.data?.forEachIndexed { index, searchResultInfo ->
                val pageContext = ResultEventContext(
                    it.context,
                    "track",
                    dataList.size,
                    entity.query,
                    dataList.size,
                    it.resultGroup.getSearchCardType()
                )
                // An entry with no track, or whose holder conversion returns null, adds no row but
                // still uses up its number; with 3 entries in the first group, the second group's
                // first entry is numbered 4 (index 0 + 1 + start 3).
                searchResultInfo.entity?.track?.toTrack()?.let { track ->
                    searchResultInfo.toTrackListHolderData(entity.playable,
                        pageContext,
                        (index + 1 + start).toString(),
                        getActionIcon(track),
                        getTextColor(track),
                        isTrackSelected(track)
                    )?.let { item -> dataList.add(item) }
                }
            }
            start += it.resultGroup.data?.size ?: 0
        }
        // Emits once with the whole list, passing hasMore, loadState and updateType through
        // unchanged.
        return Observable.just(
            ResultUpdateList(
                dataList,
                entity.hasMore,
                entity.loadState,
                entity.updateType
            )
        )
    }

    private fun getActionIcon(track: Track): Int {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(track),
            this,
            patchRedirect,
            false,
            14093
        )
        // Selected tracks get the followed icon; all others get the add-to-playlist icon.
        return when {
            patchProxyResult.isSupported -> {
                patchProxyResult.result as Int
            }
            isTrackSelected(track) -> {
                SearchResources.icons.iconfont_metab_followed
            }
            else -> {
                SearchResources.icons.iconfont_playlist_add
            }
        }
    }

    private fun getTextColor(track: Track): Int {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(track),
            this,
            patchRedirect,
            false,
            14090
        )
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Int)
        }
        // The unplayable check comes first, so an unplayable track gets base6 whether selected or
        // not; a playable one gets base2 when unselected and base5 when selected.
        if (track.isUnPlayable()) {
            return SearchResources.colors.common_base6.getColor2()
        } else {
            return when {
                !isTrackSelected(track) -> {
                    SearchResources.colors.common_base2.getColor2()
                }
                else -> {
                    SearchResources.colors.common_base5.getColor2()
                }
            }
        }
    }

    private fun isTrackSelected(track: Track): Boolean {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(
                track
            ), this, patchRedirect, false, 14089
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Applies the same rule as the string-id overload, keyed by track.id.
        return if (trackStates[track.id] == true) true else
            originTrackIds?.contains(track.id) ?: false
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
