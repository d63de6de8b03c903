/*
 * Pairs a Downloadable with its mutable, nullable Rx subscription handle.
 */
package com.talrabex.common.download.impl

import com.talrabex.common.download.Downloadable
import io.reactivex.disposables.Disposable

class DownloadHolder(
        val downloadable: Downloadable,
        var disposable: Disposable?
)
