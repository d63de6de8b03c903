/*
 * Flattens a search snapshot's result groups into one list of playlist rows. It wraps that list,
 * with the snapshot's hasMore and load state, in an Observable that emits a single value. Groups
 * are walked in order, and each entry is converted with an event context holding the group
 * context, the page name, its position and the query.
 */
package com.talrabex.biz.search.result.playlist.list.model

import com.talrabex.biz.search.result.composite.data.ResultItemData
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.biz.search.result.net.data.getSearchCardType
import com.talrabex.biz.search.result.net.data.toPlaylistHolderData
import com.talrabex.biz.search.result.playlist.list.data.PlaylistEntity
import com.talrabex.biz.search.result.playlist.list.data.PlaylistEntityList
import com.talrabex.common.ui.e2v.EntityConverter
import io.reactivex.Observable

/**
 * des: PlaylistEntityConverter
 */
class PlaylistEntityConverter : EntityConverter<PlaylistEntity, PlaylistEntityList>() {
    override fun convert(entity: PlaylistEntity): Observable<PlaylistEntityList> {
        val holderDatas = ArrayList<ResultItemData>()
        for (group in entity.resultGroups) {
            val context = group.context
            // A group with null data adds no rows.
            group.resultGroup.data?.forEach {
                // The size is read before the add, so it is the row's zero-based position across
                // all groups; if the first group yields 3 rows, the next group's first row gets 3.
                val holder = it.toPlaylistHolderData(ResultEventContext(
                        context,
                        "playlist",
                        holderDatas.size,
                        entity.query,
                        holderDatas.size,
                        group.resultGroup.getSearchCardType()
                    )
                )
                // A null result adds no row and does not advance the position passed to the next
                // entry.
                if (holder != null) {
                    holderDatas += holder
                }
            }
        }
        return Observable.just(
            PlaylistEntityList(
                holderDatas,
                entity.hasMore,
                entity.loadState
            )
        )
    }
}
