/*
 * Contract for fetching one page of a source's queue, given the first-page flag, a paging cursor
 * and an opaque extra.
 */
package com.talrabex.common.player.queue.load.queue_loader.api

import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import io.reactivex.Observable

/**
 * 用来加载播放列表的数据
 */
interface QueueLoader {

    val playSource: PlaySource

    /**
     * 负责执行请求数据
     */
    fun load(isFirstPage: Boolean, cursor: String?, extra: Any?): Observable<PlayableQueue>
}
