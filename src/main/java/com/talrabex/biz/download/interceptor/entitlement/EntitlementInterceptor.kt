/*
 * Filters a batch of downloadables by the user's entitlement quota before they are enqueued.
 * queryDownloadables skips the check when no track is full link. Otherwise queryDownloadable shows
 * a loading dialog and fetches a quota report. filterByQuota then passes the whole list, passes
 * only whitelisted items, fails, or asks the user through ConfirmDialog. On the dialog path the
 * Single completes only from ConfirmCallback. Errors are toasted by ErrorConsumer, and the loading
 * dialog is hidden however the query ends.
 */
package com.talrabex.biz.download.interceptor.entitlement

import com.talrabex.biz.download.R
import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.entitlement.entity.ReportQuota
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.navigation.FragmentLifecycleDispatcher
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.download.DownloadTrackUtils
import com.talrabex.common.arch.track.DownloadableTrack
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DownloadListQuery
import com.talrabex.common.ui.alert.LoadingDialog
import com.talrabex.common.util.ext.getString
import com.talrabex.common.util.ext.getStringWithArgs
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

internal class EntitlementInterceptor : DownloadListQuery {

    /**
     * Reassigned by each query that finds a fragment context; otherwise the previous instance is
     * shown again.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Resolved once on first use; a null result becomes an error in queryDownloadable.
     */
    private val entitlementCenter by lazy { EntitlementServices.getEntitlementManager() }

    override fun queryDownloadables(downloadableList: List<Downloadable>): Single<List<Downloadable>> {
        // Only DownloadableTrack items decide the check; other Downloadable types stay in the
        // returned list.
        val downloadableTrackList = downloadableList.filterIsInstance<DownloadableTrack>()

        // 没有满足 isFullLink 的 DownloadableTrack 时直接下载，无需查询额度
        if (downloadableTrackList.none { DownloadTrackUtils.isFullLink(it) }) {
            ToastHelper.showToast(R.string.download_msg_enqueue_success)
            return Single.just(downloadableList)
        }
        return queryDownloadable(downloadableList)
    }

    private fun queryDownloadable(downloadableList: List<Downloadable>): Single<List<Downloadable>> {
        val trackList = downloadableList.filterIsInstance<DownloadableTrack>()
        val manager = entitlementCenter
            ?: return Single.error(IllegalStateException("EntitlementCenter can not be null"))

        val fragment = FragmentLifecycleDispatcher.currentFragmentInstance
        fragment?.context?.let { loadingDialog = LoadingDialog(it) }
        loadingDialog?.setVisible(true)

        // singleOrError requires exactly one quota report; zero or several reports become an
        // error.
        return manager.fetchEntitlements(trackList)
            .flatMapSingle { quota ->
                filterByQuota(quota, downloadableList)
            }
            .singleOrError()
            .doOnError(ErrorConsumer)
            .doFinally(Action { loadingDialog?.setVisible(false) })
    }

    /**
     * 根据返回的 Entitlement Quota 过滤 downloadableList
     */
    private fun filterByQuota(
        report: ReportQuota,
        downloadableList: List<Downloadable>
    ): Single<List<Downloadable>> {
        // Keeps input order and only items whose id is whitelisted.
        val includeIdSet = report.trackWhitelist.toSet()
        val trackCanDownload = downloadableList.filter { includeIdSet.contains(it.downloadableId) }
        // 额度大于等于需要量时全部下载
        return when {
            // Cases are tried in order. For example, with originQuota 3, needQuota 5 and 2
            // whitelisted ids, the quota is short, the list is not empty and the quota is not
            // zero, so the dialog is offered for those 2 items.
            report.originQuota >= report.needQuota -> {
                ToastHelper.showToast(R.string.download_msg_enqueue_success)
                Single.just(downloadableList)
            }
            trackCanDownload.isEmpty() -> Single.error<List<Downloadable>>(
                IllegalStateException(R.string.download_no_quota.getString())
            )
            // With zero quota, the whitelisted items are downloaded without asking, and the toast
            // reports their count.
            report.originQuota == 0L -> {
                ToastHelper.showToast(
                    getStringWithArgs(R.string.download_no_quota_only_download_free, trackCanDownload.size)
                )
                Single.just(trackCanDownload)
            }
            else -> {
                // The dialog is built on the main thread, and this Single waits for a button tap.
                Single.create<List<Downloadable>> { emitter ->
                    showConfirmDialog(trackCanDownload, emitter, report)
                }.subscribeOn(AndroidSchedulers.mainThread())
            }
        }
    }

    private fun showConfirmDialog(
        downloadableList: List<Downloadable>,
        emitter: SingleEmitter<List<Downloadable>>,
        quota: ReportQuota
    ) {
        val activity = ActivityStackTracker.getLastResumedActivity()?.get()
        if (activity == null) {
            com.bytedance.services.apm.api.ApmReporter.reportError("top activity is null")
            emitter.onError(IllegalStateException("top activity is null"))
            return
        }
        val quotaNum = quota.originQuota.toInt()
        ConfirmDialog.Builder(activity)
            .setCallback(ConfirmCallback(downloadableList, emitter))
            .setQuota(quotaNum)
            .show()
    }

    private object ErrorConsumer : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            showError(throwable)
        }

        private fun showError(throwable: Throwable) {
            ToastHelper.showToast(ErrorConverter.toLunaError(throwable).msg ?: "")
        }
    }

    private class ConfirmCallback(
        private val downloadableList: List<Downloadable>,
        private val emitter: SingleEmitter<List<Downloadable>>
    ) : ConfirmDialog.DialogCallback {

        override fun onConfirm() {
            ToastHelper.showToast(R.string.download_msg_enqueue_success)
            emitter.onSuccess(downloadableList)
        }

        override fun onCancel() {
            // Cancel is signalled as an error, so the caller gets a failed Single and
            // ErrorConsumer toasts the cancel message.
            emitter.onError(Throwable(R.string.download_msg_download_cancel.getString()))
        }
    }
}
