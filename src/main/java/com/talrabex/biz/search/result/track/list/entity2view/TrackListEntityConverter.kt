/*
 * Flattens every result group into one list of track items and drops entries that cannot be turned
 * into holder data. It wraps that list with hasMore, loadState and updateType in an Observable
 * that emits once.
 */
package com.talrabex.biz.search.result.track.list.entity2view

import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.biz.search.result.net.data.getSearchCardType
import com.talrabex.biz.search.result.net.data.toTrackHolderData
import com.talrabex.biz.search.result.track.list.data.PlayableResultUpdate
import com.talrabex.biz.search.result.track.list.data.ResultUpdateList
import com.talrabex.biz.search.result.track.list.data.TrackListItem
import com.talrabex.common.ui.e2v.EntityConverter

import io.reactivex.Observable

class TrackListEntityConverter : EntityConverter<PlayableResultUpdate, ResultUpdateList>() {
    override fun convert(entity: PlayableResultUpdate): Observable<ResultUpdateList> {
        val result = arrayListOf<TrackListItem>()
        entity.resultGroups.forEach { input ->
            val eventContext = input.context
            val groupWrapper = input.resultGroup
            // A group with null data adds nothing.
            groupWrapper.data?.forEach context@{ trackListItemEntity ->
                val resultEventContext =
                        ResultEventContext(eventContext, "track", result.size, entity.query, result.size,
                                groupWrapper.getSearchCardType())
                val trackListItem =
                        trackListItemEntity.toTrackHolderData(entity.playable, resultEventContext,
                                showLyric = false)
                        ?: return@context
                result.add(trackListItem)
            }
        }

        return Observable.just(ResultUpdateList(result, entity.hasMore, entity.loadState, entity.updateType))
    }
}
