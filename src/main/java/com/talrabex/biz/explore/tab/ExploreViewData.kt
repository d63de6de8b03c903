package com.talrabex.biz.explore.tab

/**
 * One entry of the discover feed as TabItemMapper builds it; the blocks are ExploreTabItems.
 */
interface ExploreViewData
