/*
 * Supplies a stream of (Float, String) progress pairs for one download by delegating to the
 * download task that the playing service returns for that item. PatchProxy gets the first chance
 * to return a replacement result.
 */
package com.talrabex.biz.download.init

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DownloadProgressSource as DownloadProgressProvider
import io.reactivex.Observable

class DownloadProgressSource : DownloadProgressProvider {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun observeProgress(downloadable: Downloadable): Observable<Pair<Float, String>> {
        val patchResult = PatchProxy.proxy(
            arrayOf(downloadable),
            this,
            patchRedirect,
            false,
            1175
        )
        if (patchResult.isSupported) {
            return patchResult.result as Observable<kotlin.Pair<kotlin.Float, kotlin.String>>
        }
        // If the service or its task is missing, the error goes to ApmReporter right away, when
        // this method is called rather than on subscription. Subscribers then receive it as
        // onError.
        val impl = PlayingServiceLocator.getService()?.getDownloadTask(downloadable)
        return if (impl != null) {
            impl.observeProgress(downloadable)
        } else {
            IllegalArgumentException("not support type: $downloadable").also {
                ApmReporter.report(it)
            }.let { Observable.error<Pair<Float, String>>(it) }
        }
    }
}
