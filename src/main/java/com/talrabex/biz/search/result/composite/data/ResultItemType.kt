/*
 * Kinds of rows on the composite result page; their ordinals serve as adapter type numbers.
 */
package com.talrabex.biz.search.result.composite.data

enum class ResultItemType {
    /**
     * Reordering constants changes every ordinal passed on by ResultItemData.
     */
    TRACK, ARTIST, ALBUM, PLAYLIST,
    // 一些自定义类型
    TITLE, VIEW_ALL; // 展开
}
