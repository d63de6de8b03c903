/*
 * Album-specific snapshot of a search: the query, its result groups, the load state and whether
 * more results exist.
 */
package com.talrabex.biz.search.result.album.list.data

import com.talrabex.biz.search.result.entity_controller.SearchResultGroupWrapper
import com.talrabex.biz.search.result.entity_controller.SearchResultSnapshot
import com.talrabex.common.arch.load.LoadState

/**
 * Created by AlbumSearchController and consumed by AlbumListDataSource.convert.
 */
class AlbumSearchEntity(
        query: String?,
        resultGroups: MutableList<SearchResultGroupWrapper>,
        loadState: LoadState,
        hasMore: Boolean
) : SearchResultSnapshot(query, resultGroups, loadState, hasMore)
