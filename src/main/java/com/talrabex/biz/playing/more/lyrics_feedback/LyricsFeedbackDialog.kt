/*
 * Shows a dark action sheet with three lyrics feedback options for a track and hands the picked
 * index to a new LyricsFeedbackCallback. Indexes 0 and 1 map to Unsynchronized and Wrong through
 * lyricsTypes, and the last index goes to onAddLyricsSelected.
 */
package com.talrabex.biz.playing.more.lyrics_feedback

import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.ui.actionsheet.ActionSheetDialog
import com.talrabex.common.ui.actionsheet.ActionSheetTheme
import com.talrabex.common.util.ext.getString

class LyricsFeedbackDialog{
    /**
     * 反馈歌词错误，弹出提示框
     */
    fun showErrorTypeDialog(hostFragment: BaseFragment, playable: TrackPlayable?) {
        // Without a context the sheet cannot be shown, so nothing happens.
        val context = hostFragment.context ?: return
        // Order must match the item strings below, so sheet index i is lyricsTypes[i]; NoLyrics is
        // never offered here.
        val lyricsTypes = listOf(LyricsErrorType.Unsynchronized, LyricsErrorType.Wrong, LyricsErrorType.AddLyrics)
        // Null when there is no playable; the callback reports that the same as false, as 0.
        val hasLyrics = playable?.hasLyrics()
        val callback = LyricsFeedbackCallback(hostFragment, playable, hasLyrics)
        ActionSheetDialog.show(context,
                items = listOf(
                PlayingResources.string.time_err,
                PlayingResources.string.text_err,
                PlayingResources.string.add_lyric
        ).map {
            getString(it)
        }, theme = ActionSheetTheme.dark()) { index ->
            // the last option adds lyrics instead of reporting an error
            if (index == lyricsTypes.lastIndex) {
                callback.onAddLyricsSelected()
            } else {
                // getOrNull drops any index outside the list instead of throwing.
                lyricsTypes.getOrNull(index)?.let { lyricsErrorType ->
                    callback.onErrorTypeSelected(lyricsErrorType)
                }
            }
        }
    }
}
