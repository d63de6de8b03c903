/*
 * Turns any failure in a queue-loading stream into an error Observable carrying the converted
 * queue-load error, tagged with the data source given at construction. AlbumQueueLoader attaches
 * it through onErrorResumeNext.
 */
package com.talrabex.biz.explore.album.player

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import io.reactivex.Observable
import io.reactivex.functions.Function

class AlbumLoadErrorMapper<T>(private val dataSource: PlayerDataSource) : Function<Throwable, Observable<T>> {

    /**
     * When the proxy call reports support, its result is returned in place of the conversion.
     */
    override fun apply(throwable: Throwable): Observable<T> {
        val result = PatchProxy.proxy(arrayOf<Any?>(throwable),this, changeQuickRedirect, false, 1906)
        if (result.isSupported) {
            return result.result as Observable<T>
        } else {
            return Observable.error(ErrorConverter.toQueueLoadError(throwable, this.dataSource))
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
