/*
 * Lets the download list through unchanged only when the network is available; otherwise it shows
 * a toast and returns a failed Single carrying the same message, so later steps never receive the
 * list.
 */
package com.talrabex.biz.download.interceptor

import com.talrabex.biz.download.R
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DownloadListQuery
import com.talrabex.common.util.ext.getString
import io.reactivex.Single

class NetworkCheckInterceptor : DownloadListQuery {
    override fun queryDownloadables(
        downloadableList: List<Downloadable>
    ): Single<List<Downloadable>> {
        return if (NetworkManager.isNetworkAvailable()) {
            Single.just(downloadableList)
        }
        else {
            val msg = R.string.no_network_line.getString()
            ToastHelper.showToast(msg)
            Single.error(IllegalStateException(msg))
        }
    }
}
