/*
 * A page's place relative to the current item: previous, current or next.
 */
package com.talrabex.biz.playing.play_page.view

enum class PlayablePosition {
    /**
     * 前一首歌
     */
    PREV,

    /**
     * 当前歌曲
     */
    CURRENT,

    /**
     * 后一首歌
     */
    NEXT
}
