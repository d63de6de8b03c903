/*
 * Fixed state passed to subclasses for rendering: query, groups, load state and hasMore.
 */
package com.talrabex.biz.search.result.entity_controller

import com.talrabex.common.arch.load.LoadState

abstract class SearchResultSnapshot(
    val query: String?,
    val resultGroups: List<SearchResultGroupWrapper>,
    val loadState: LoadState,
    val hasMore: Boolean)
