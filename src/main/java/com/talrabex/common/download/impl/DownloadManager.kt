/*
 * Download manager contract: lists of all and active downloads, plus batch operations that return
 * Observables. Pause and delete take string ids, while start and cancel take Downloadables.
 */
package com.talrabex.common.download.impl

import com.talrabex.common.download.Downloadable
import io.reactivex.Observable

interface DownloadManager {

    val downloadables: List<Downloadable>

    val activeDownloadables: List<Downloadable>

    fun startDownloads(downloadables: List<Downloadable>): Observable<Unit>

    fun pauseDownloads(ids: List<String>): Observable<Unit>

    fun cancelDownloads(downloadables: List<Downloadable>): Observable<Unit>

    fun deleteDownloads(ids: List<String>): Observable<Unit>

}
