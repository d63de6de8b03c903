/*
 * Feed block holding chart entries, tagged with the discover_top_song_list type string.
 */
package com.talrabex.biz.explore.tab.e2v.block

class TopSongListBlock(
    val charts: List<ChartDataEntity>
) : Block("discover_top_song_list") {
}
