/*
 * Maps each successful delete response to appending that batch's ids onto a shared list; returns
 * true only when the list grew, so an empty batch gives false.
 */
package com.talrabex.biz.playing.common.repo.recent

import com.talrabex.common.arch.net.EmptyResponse
import io.reactivex.functions.Function
import java.util.ArrayList

class DeletedTrackCollector(
    private val idList: List<String>,
    private val repo: RecentPlayQueueRepo,
    private val deletedTrackIds: ArrayList<String>
) : Function<EmptyResponse, Boolean> {
    override fun apply(t: EmptyResponse): Boolean {
        return deletedTrackIds.addAll(idList)
    }
}
