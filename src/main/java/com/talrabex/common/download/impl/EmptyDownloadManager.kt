/*
 * Implements DownloadManager as a no-op. Both lists are always empty, and each operation returns
 * Observable.empty(), which completes without emitting any Unit. Every member first offers the
 * call to PatchProxy with the shared companion hook. When PatchProxy reports the call as
 * supported, the member returns the patched result, cast unchecked to the declared type.
 */
package com.talrabex.common.download.impl

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.download.Downloadable
import io.reactivex.Observable

class EmptyDownloadManager : DownloadManager {

    override val downloadables: List<Downloadable>
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17833)
            if (result.isSupported) {
                return result.result as List<Downloadable>
            }
            // Nothing is tracked, so this stays empty whatever start calls came before.
            return emptyList()
        }

    override val activeDownloadables: List<Downloadable>
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17831)
            if (result.isSupported) {
                return result.result as List<Downloadable>
            }
            return emptyList()
        }

    override fun startDownloads(downloadables: List<Downloadable>): Observable<Unit> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(downloadables), this, changeQuickRedirect, false, 17828)
        if (result.isSupported) {
            return result.result as Observable<Unit>
        }
        // The arguments are ignored, and subscribers get only onComplete.
        return Observable.empty()
    }

    override fun pauseDownloads(ids: List<String>): Observable<Unit> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(ids), this, changeQuickRedirect, false, 17829)
        if (result.isSupported) {
            return result.result as Observable<Unit>
        }
        return Observable.empty()
    }

    override fun deleteDownloads(ids: List<String>): Observable<Unit> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(ids), this, changeQuickRedirect, false, 17834)
        if (result.isSupported) {
            return result.result as Observable<Unit>
        }
        return Observable.empty()
    }

    override fun cancelDownloads(downloadables: List<Downloadable>): Observable<Unit> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(downloadables), this, changeQuickRedirect, false, 17830)
        if (result.isSupported) {
            return result.result as Observable<Unit>
        }
        return Observable.empty()
    }

    /**
     * One hook is shared by all instances and passed to each PatchProxy.proxy call in this class.
     */
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

}
