/*
 * Flattens an AllResultState into a single row list for the combined search results screen.
 * convert walks the result groups in order, and for each one buildSectionItems emits an optional
 * title row, the group's converted results, and then an optional "view all" row. Each result row
 * gets an event context that carries its group index and its position within the section. The work
 * runs inside Observable.fromCallable, so nothing is built until subscription, and each
 * subscription builds the list again.
 */
package com.talrabex.biz.search.result.all.view2

import com.talrabex.biz.search.R
import com.talrabex.biz.search.result.all.header.TitleItem
import com.talrabex.biz.search.result.all.header.ViewAllItem
import com.talrabex.biz.search.result.composite.data.ResultItemData
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.biz.search.result.net.data.SearchResultGroup
import com.talrabex.biz.search.result.net.data.SearchType
import com.talrabex.biz.search.result.net.data.getSearchCardType
import com.talrabex.biz.search.result.net.data.toAlbumHolderData
import com.talrabex.biz.search.result.net.data.toArtistHolderData
import com.talrabex.biz.search.result.net.data.toPlaylistHolderData
import com.talrabex.biz.search.result.net.data.toTrackHolderData
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.EntityConverter
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.ext.getStringWithArgs
import io.reactivex.Observable

class AllResultE2vConverter : EntityConverter<AllResultState, AllResultEntity>() {
    override fun convert(entity: AllResultState): Observable<AllResultEntity> {
        return Observable.fromCallable {
            val list = 	ArrayList<ResultItemData>()

            // index is the group's position in resultGroups, so it still counts groups that
            // produce no rows.
            entity.resultGroups.forEachIndexed { index, wrapper ->
                list.addAll(wrapper.resultGroup.buildSectionItems(entity, wrapper.context, index))
            }

            // hasMore and loadState are passed through unchanged; only the row list is derived
            // here.
            AllResultEntity(list, entity.hasMore, entity.loadState)
        }
    }

    /**
     * Row order within a section is fixed: the title first, then the results, then the view-all
     * row.
     */
    private fun SearchResultGroup.buildSectionItems(
        state: AllResultState,
        context: EventContext?,
        index: Int
    ): List<ResultItemData> {
        val sectionList = ArrayList<ResultItemData>()
        buildTitle()?.let {
            sectionList.add(it)
        }

        sectionList.addAll(buildItems(state, context, index))

        buildViewAll()?.let {
            sectionList.add(it)
        }
        return sectionList
    }

    private fun SearchResultGroup.buildItems(
        state: AllResultState,
        context: EventContext?,
        index:Int
    ): List<ResultItemData> {
        val sectionList = ArrayList<ResultItemData>()
        // items of the "top_results" group are flagged as top recommendations
        val isTopRecommend = this.id == "top_results"

        // A null data list adds no result rows, so the section may contain only its title and
        // view-all rows.
        this.data?.forEach { searchResult ->
            val resultEventContext = ResultEventContext(
                context,
                "all",
                index,
                state.query,
                sectionList.size,
                this.getSearchCardType()
            )
            // A missing meta, a null itemType or an unlisted type maps to null, and that entry is
            // skipped. Only track rows receive the state's playable value.
            val item: ResultItemData? = when (searchResult.meta?.itemType) {
                "track" -> searchResult.toTrackHolderData(state.playable, resultEventContext, isTopRecommend)
                "album" -> searchResult.toAlbumHolderData(resultEventContext, isTopRecommend)
                "artist" -> searchResult.toArtistHolderData(resultEventContext, isTopRecommend)
                "playlist" -> searchResult.toPlaylistHolderData(resultEventContext, isTopRecommend)
                else -> null
            }
            if (item != null) {
                sectionList.add(item)
            }
        }

        return sectionList
    }

    /**
     * A group with no displayTitle produces no title row.
     */
    private fun SearchResultGroup.buildTitle(): ResultItemData? {
        return this.displayTitle?.let {
            TitleItem(it)
        }
    }

    private fun SearchResultGroup.buildViewAll(): ResultItemData? {
        // The comparison with true treats a null flag as false. Groups with other ids, such as
        // "top_results", never get a view-all row.
        if (this.displayViewAll == true) {
            // The label puts the localized type name into the shared view-all template, and the
            // SearchType tells the click handler which result type to open.
            when (this.id) {
                "tracks" ->
                    return ViewAllItem(
                        getStringWithArgs(
                            R.string.search_result_view_all,
                            getString4(R.string.search_result_track)
                        ),
                        SearchType.TRACK
                    )
                "albums" ->
                    return ViewAllItem(
                        getStringWithArgs(
                            R.string.search_result_view_all,
                            getString4(R.string.search_result_album)
                        ),
                        SearchType.ALBUM
                    )
                "artists" ->
                    return ViewAllItem(
                        getStringWithArgs(
                            R.string.search_result_view_all,
                            getString4(R.string.search_result_artist)
                        ),
                        SearchType.ARTIST
                    )
                "playlists" ->
                    return ViewAllItem(
                        getStringWithArgs(
                            R.string.search_result_view_all,
                            getString4(R.string.search_result_playlist)
                        ),
                        SearchType.PLAYLIST
                    )
            }
        }
        return null
    }

}
