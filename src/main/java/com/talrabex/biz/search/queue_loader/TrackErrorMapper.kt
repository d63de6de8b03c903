/*
 * Wraps any error from fetching a track by raw id into a queue-load error tagged with the given
 * data source, for use with onErrorResumeNext.
 */
package com.talrabex.biz.search.queue_loader

import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 按 rawId 拉取单曲的链路用 SERVER 作用域包错.
 */
internal class TrackErrorMapper<T>(private val source: PlayerDataSource) :
  Function<Throwable, Observable<T>> {
  override fun apply(e: Throwable): Observable<T> {
    return Observable.error(ErrorConverter.toQueueLoadError(e, source))
  }
}
