/*
 * Keeps the latest BlockListState through EntityController and finds a chart by id inside it;
 * getChart finds nothing until loadItems has run.
 */
package com.talrabex.biz.explore.tab.e2v

import com.talrabex.biz.explore.tab.e2v.block.BlockListState
import com.talrabex.biz.explore.tab.e2v.block.ChartDataEntity
import com.talrabex.biz.explore.tab.e2v.block.TopSongListBlock
import com.talrabex.common.ui.e2v.EntityController

/**
 * Holds the discover blocks last loaded; TabItemMapper turns them into view data.
 */
class ExploreEntityStore : EntityController<BlockListState>() {

    fun loadItems(state: BlockListState) {
        setEntity(state)
    }

    fun getChart(chartId: String): ChartDataEntity? {
        // Only TopSongListBlock blocks are searched, in block then chart order, and the first id
        // match wins. Null when nothing is loaded or no chart matches.
        return getEntity()?.blocks?.filterIsInstance<TopSongListBlock>()
            ?.flatMap { it.charts }?.firstOrNull { it.id == chartId }
    }
}
