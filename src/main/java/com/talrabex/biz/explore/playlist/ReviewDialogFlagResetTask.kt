/*
 * A Callable that writes false under this playlist's review-dialog key, so later checkReviewDialog
 * calls find nothing to show.
 */
package com.talrabex.biz.explore.playlist

import com.talrabex.biz.explore.playlist.repo.ExploreStorage
import java.util.concurrent.Callable

class ReviewDialogFlagResetTask(private val playlistId: String) : Callable<Unit> {

    override fun call() {
        reset()
    }

    private fun reset() {
        ExploreStorage.getCache()
            .putBoolean("${PlaylistDetailViewModel.KEY_PLAYLIST_REVIEW_NEED_SHOW_PREFIX}${playlistId}", false)
    }
}
