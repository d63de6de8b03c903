/*
 * Flattens every result group of an artist search entity into one list of artist holder data and
 * emits it, with the entity's hasMore and load state, as a single-item Observable. Each item
 * carries an event context built from its group's context, the query and the group's card type.
 */
package com.talrabex.biz.search.result.artist.list.presenter

import com.talrabex.biz.search.result.artist.list.data.ArtistItemData
import com.talrabex.biz.search.result.artist.list.data.ArtistListEntity
import com.talrabex.biz.search.result.artist.list.data.ArtistListItemsEntity
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.biz.search.result.net.data.getSearchCardType
import com.talrabex.biz.search.result.net.data.toArtistHolderData
import com.talrabex.common.ui.e2v.EntityConverter

import io.reactivex.Observable

class ArtistEntityConverter : EntityConverter<ArtistListEntity, ArtistListItemsEntity>() {
    override fun convert(entity: ArtistListEntity): Observable<ArtistListItemsEntity> {
        val list = ArrayList<ArtistItemData>()
        entity.resultGroups.forEach { resultGroup ->
            val entityContext = resultGroup.context
            // A group whose data is null adds nothing. The list.size passed twice below is the
            // index the item will take if it is kept. For example, if the first group yields 3
            // items, the first card of the second group gets 3.
            resultGroup.resultGroup.data?.forEach { albumCardData ->
                val context = ResultEventContext(
                    entityContext,
                    "artist",
                    list.size,
                    entity.query,
                    list.size,
                    resultGroup.resultGroup.getSearchCardType(),
                )
                // Cards whose conversion returns null are dropped and do not grow the list, so the
                // next card gets the same position.
                albumCardData.toArtistHolderData(context)?.let {
                    list.add(it)
                }
            }
        }
        // Observable.just emits the built entity once and then completes.
        return Observable.just(ArtistListItemsEntity(
                list,
                entity.hasMore,
                entity.loadState,
        ))
    }
}
