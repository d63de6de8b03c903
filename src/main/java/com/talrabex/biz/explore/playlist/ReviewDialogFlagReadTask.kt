/*
 * A Callable that reads this playlist's review-dialog flag from the ExploreStorage cache. An unset
 * key defaults to false, and checkReviewDialog runs it on io.
 */
package com.talrabex.biz.explore.playlist

import com.talrabex.biz.explore.playlist.repo.ExploreStorage
import java.util.concurrent.Callable

class ReviewDialogFlagReadTask(private val playlistId: String) : Callable<Boolean> {

    override fun call(): Boolean {
        return readFlag()
    }

    private fun readFlag(): Boolean {
        // 读取是否需要弹出评论弹窗
        return ExploreStorage.getCache()
            .getBoolean("${PlaylistDetailViewModel.KEY_PLAYLIST_REVIEW_NEED_SHOW_PREFIX}${playlistId}", false)
    }

}
