package com.talrabex.common.player.queue.load.queue_loader

import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader
import io.reactivex.Observable

class EmptyQueueLoader(override val playSource: PlaySource) : QueueLoader {

    /**
     * Emits one empty page with hasMore false so paging stops, and echoes the given cursor back as
     * nextCursor.
     */
    override fun load(isFirstPage: Boolean, cursor: String?, extra: Any?): Observable<PlayableQueue> {
        return Observable.just(
                PlayableQueue(emptyList(), false, cursor, PlayerDataSource.MEMORY)
        )
    }
}
