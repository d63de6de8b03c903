/*
 * Snapshot of what the lyrics list should show: its rows, which row is playing, whether to
 * auto-scroll, and what caused the update. equals, hashCode and toString are written by hand over
 * the same four fields, each behind a PatchProxy guard.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class LyricsData(
    /**
     * [RecyclerView] 数据
     */
    val lyricViewDataList: List<LyricViewData>?,
    /**
     * 当前正在播放的  [RecyclerView] item Index
     */
    val currentPlayingLyricViewIndex: Int?,
    /**
     * 是否需要自动滚动到播放位置
     */
    val shouldAutoScrollLyricsWithPlayer: Boolean,
    /**
     * 触发歌词更新的方法，可以是初始化、播放器播放和SeekComplete
     */
    val method: UpdateLyricsMethod
) {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // If PatchProxy.proxy reports isSupported, its result is returned in place of the
        // comparison below; otherwise the normal check runs.
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 7892)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is LyricsData) {
            return false
        }
        // List equality compares elements with equals; LyricLineData and PlaceholderData don't
        // override it, so for them two lists match only when they hold the same row instances in
        // the same order.
        return lyricViewDataList == other.lyricViewDataList &&
                currentPlayingLyricViewIndex == other.currentPlayingLyricViewIndex &&
                shouldAutoScrollLyricsWithPlayer == other.shouldAutoScrollLyricsWithPlayer &&
                method == other.method
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7891)
        if (result.isSupported) {
            return result.result as Int
        }
        // Example: null list, index 3, auto-scroll true gives 0, then 0*31+3=3, then 3*31+1=94,
        // then 94*31 plus method's hash; equal objects get equal hashes because the same fields
        // feed both.
        var hash = lyricViewDataList?.hashCode() ?: 0
        hash = hash * 31 + (currentPlayingLyricViewIndex?.hashCode() ?: 0)
        hash = hash * 31 + (if (shouldAutoScrollLyricsWithPlayer) 1 else 0)
        hash = hash * 31 + method.hashCode()
        return hash
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7895)
        if (result.isSupported) {
            return result.result as String
        }
        return "UpdateLyricsViewData(LyricViewDataList=" + lyricViewDataList +
                ", currentPlayingLyricViewIndex=" + currentPlayingLyricViewIndex +
                ", shouldAutoScrollLyricsWithPlayer=" + shouldAutoScrollLyricsWithPlayer +
                ", method=" + method + ")"
    }
}
