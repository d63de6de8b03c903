package com.talrabex.common.player.queue.load.queue_loader.api.loader

import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue

import io.reactivex.Observable

interface PlayableLoader {
    /**
     * The playable the loaded queue starts from; set once a first page has been loaded.
     */
    val startPlayable: IPlayable
    fun load(isCached: Boolean, loadFrom: String?, extra: Any?): Observable<PlayableQueue>
}
