/*
 * Contract for asynchronously mapping a list of Downloadables to another list.
 */
package com.talrabex.common.download.impl

import com.talrabex.common.download.Downloadable
import io.reactivex.Single

interface DownloadListQuery {

    fun queryDownloadables(downloadables: List<Downloadable>): Single<List<Downloadable>>

}
