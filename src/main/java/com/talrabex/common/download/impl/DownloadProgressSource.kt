/*
 * Contract for streaming a download's progress as pairs of a Float and a String.
 */
package com.talrabex.common.download.impl

import com.talrabex.common.download.Downloadable
import io.reactivex.Observable

interface DownloadProgressSource {

    fun observeProgress(downloadable: Downloadable): Observable<@JvmSuppressWildcards Pair<Float, String>>

}
