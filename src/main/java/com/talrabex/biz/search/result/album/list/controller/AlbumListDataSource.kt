/*
 * Turns a raw album search snapshot into the list state the album screen renders. Each result
 * group's items are wrapped with event context and converted to holder data. Items that convert to
 * null are dropped, and the remaining items are emitted once, together with the snapshot's paging
 * flag and load state.
 */
package com.talrabex.biz.search.result.album.list.controller

import com.talrabex.biz.search.result.album.list.data.AlbumListState
import com.talrabex.biz.search.result.album.list.data.AlbumSearchEntity
import com.talrabex.biz.search.result.composite.data.ResultItemData
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.biz.search.result.net.data.getSearchCardType
import com.talrabex.biz.search.result.net.data.toAlbumHolderData
import com.talrabex.common.ui.e2v.EntityConverter
import io.reactivex.Observable

/**
 * 专辑列表数据源
 */
class AlbumListDataSource : EntityConverter<AlbumSearchEntity, AlbumListState>() {

    /**
     * Emits exactly one AlbumListState per call. Groups are read in order, and within each group
     * its items are read in order.
     */
    override fun convert(entity: AlbumSearchEntity): Observable<AlbumListState> {
        val holderDataList: MutableList<ResultItemData> = mutableListOf()
        entity.resultGroups.forEach {
            val baseEventContext = it.context
            val data = it.resultGroup.data
            // A group whose data is null adds nothing. rank and subRank are both the number of
            // items kept so far, so rejected items take no position. For example, if the first
            // item converts to null, the next kept item still gets rank 0.
            data?.forEach { searchItem ->
                val flatEventContext = ResultEventContext(
                        eventContext = baseEventContext,
                        channel = "album",
                        rank = holderDataList.size,
                        query = entity.query,
                        subRank = holderDataList.size,
                        searchResultCard = it.resultGroup.getSearchCardType()
                )
                val albumItemData = searchItem.toAlbumHolderData(flatEventContext
                )
                // Only a non-null conversion is added to the list and advances the running
                // position.
                albumItemData?.let { holderData ->
                    holderDataList.add(holderData)
                }
            }
        }

        // The query is used only inside each event context. hasMore and loadState pass through
        // unchanged from the snapshot.
        return Observable.just(
                AlbumListState(
                        holderDataList,
                        entity.hasMore,
                        entity.loadState
                )
        )
    }

}
