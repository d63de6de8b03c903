/*
 * Converts any error from the related-recommendation stream into a queue-load error carrying the
 * given data source. It is used with onErrorResumeNext, so the stream still ends with an error.
 */
package com.talrabex.biz.search.queue_loader

import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 相关推荐接口的错误用传入的 [PlayerDataSource] 包错.
 */
internal class RelatedErrorMapper<T>(private val source: PlayerDataSource) :
  Function<Throwable, Observable<T>> {
  override fun apply(e: Throwable): Observable<T> {
    return Observable.error(ErrorConverter.toQueueLoadError(e, source))
  }
}
