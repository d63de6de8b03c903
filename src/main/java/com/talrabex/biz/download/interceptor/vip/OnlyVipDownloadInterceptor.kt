/*
 * Gates a download list on VIP entitlement. Lists with no DownloadableTrack, or with no track that
 * requires VIP, pass through unchanged, and so does any list when the entitlement manager reports
 * VIP. Otherwise a dialog is built on the main thread, and the returned Single waits until one of
 * the dialog's callbacks settles its emitter. The VIP choice opens the VIP hybrid page and fails
 * the Single, while the free choice succeeds with the dialog's free subset. One generated purchase
 * id links the pop-up show event to the later confirm event.
 */
package com.talrabex.biz.download.interceptor.vip

import android.net.Uri
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.entitlement.EntitlementManager2
import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.hybrid.HybridServiceLocator
import com.talrabex.biz.hybrid.toDeepLinkUri
import com.talrabex.biz.hybrid.toLynxUri
import com.talrabex.common.arch.download.DownloadTrackUtils
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.navigation.FragmentLifecycleDispatcher
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.tea.PageRegistry
import com.talrabex.common.arch.tea.UuidGenerator
import com.talrabex.common.arch.tea.event.PopConfirmEvent
import com.talrabex.common.arch.tea.event.PopUpShowEvent
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DownloadListQuery
import com.talrabex.common.tea.ContentType
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.FromAction
import com.talrabex.common.tea.logger.getLogger
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 描述：Vip downloadable
 */
class OnlyVipDownloadInterceptor : DownloadListQuery {

    /**
     * Resolved on the first query and then cached by lazy, including a null result, so a missing
     * manager makes every later query fail as well.
     */
    private val entitlementCenter: EntitlementManager2? by lazy {
        EntitlementServices.getEntitlementManager()
    }

    override fun queryDownloadables(downloadableList: List<Downloadable>): Single<List<Downloadable>> {
        val entitlementManager = entitlementCenter
        if (entitlementManager == null) {
            // Without an entitlement manager the list is not let through; the subscriber gets this
            // error instead.
            return Single.error(IllegalStateException("EntitlementCenter can not be null"))
        }

        // Only DownloadableTrack items are checked for VIP, so other Downloadable kinds never lead
        // to the dialog.
        val downloadableTracks = downloadableList.filterIsInstance<DownloadableTrack>()
        if (downloadableTracks.isNotEmpty()) {
            // One VIP track is enough: for [free, vip] any returns true and the entitlement check
            // runs, while for [free, free] the list is returned as is.
            val needVipDownload =
                downloadableTracks.any { track -> DownloadTrackUtils.requiresVip(track) }
            if (!needVipDownload) {
                return Single.just(downloadableList)
            }
        } else {
            return Single.just(downloadableList)
        }

        // singleOrError needs the upstream to complete after exactly one value; more than one
        // value, or none, ends in an error.
        return entitlementManager.observeIsVip().flatMapSingle {
            if (it) {
                // VIP users keep the full list, VIP tracks included.
                Single.just(downloadableList)
            } else {
                // This Single ends only when a dialog callback calls onSuccess or onError on the
                // emitter; subscribeOn moves the dialog work to the main thread.
                Single.create<List<Downloadable>> { emitter ->
                    showDialog(emitter, downloadableList)
                }.subscribeOn(AndroidSchedulers.mainThread())
            }
        }.singleOrError()
    }

    /**
     * 展示"只允许VIP下载"弹窗
     */
    private fun showDialog(
        emitter: SingleEmitter<List<Downloadable>>,
        downloadableList: List<Downloadable>
    ) {
        // Shared by the dialog callback and the show event, so the show and confirm events carry
        // the same purchase id.
        val mPurchaseId = UuidGenerator.generateUuid()
        val dialog = OnlyVipDownloadDialog.Builder()
            .setTracks(downloadableList)
            .setListener(
                DownloadDialogCallback(
                    emitter,
                    downloadableList,
                    mPurchaseId
                )
            )
            .build()
        // The dialog is attached to the current fragment's child fragment manager; when there is
        // no current fragment, an error is reported instead of showing it.
        FragmentLifecycleDispatcher.currentFragmentInstance?.let {
            dialog.show(it.childFragmentManager, "only_vip_download")
        } ?: ApmReporter.reportError("top fragment can not be null")
        // Sent whether or not the dialog was shown.
        sendPopUpShowEvent(downloadableList, mPurchaseId)
    }

    /**
     * pop up 显示
     */
    private fun sendPopUpShowEvent(downloadableList: List<Downloadable>, mPurchaseId: String) {
        (downloadableList.first { it is DownloadableTrack } as? DownloadableTrack)?.let {
            // purchaseId is set on a clone of the track's event context; when the track has no
            // context, the null chain skips logging.
            val context = it.eventContext?.clone()?.apply {
                purchaseId = mPurchaseId
            }
            val event = PopUpShowEvent().apply {
                fromAction = resolveFromAction(it)
                contentType = ContentType.fromValue("track")
            }
            context?.getLogger()?.logEvent(event)
        }
    }

    /**
     * Each dialog gets one callback, and each of its paths settles the shared emitter once and
     * logs a confirm event with the same purchase id.
     */
    private inner class DownloadDialogCallback(
        private val mEmitter: SingleEmitter<List<Downloadable>>,
        private val mDownloadableList: List<Downloadable>,
        private val mPurchaseId: String
    ) : OnlyVipDownloadDialog.Listener {

        override fun onVipTracksClicked(
            dialog: OnlyVipDownloadDialog,
            all: List<Downloadable>
        ) {
            // Navigation and the emitter error are deferred to the callback handed to the dialog,
            // while the AGREE confirm event below is logged right away.
            dialog.addDismissCallbackAndHide {
                // Built from the full request list, not from all, so groupId covers every track id
                // in the request.
                val eventContext = buildEventContext(mDownloadableList)
                FragmentLifecycleDispatcher.currentFragmentInstance?.let { fragment ->
                    val navigator = fragment.getNavigator(eventContext)
                    navigator?.let { nav ->
                        HybridServiceLocator.getHybridServices()?.openHybridFragment(
                            nav, "vip".toLynxUri().toDeepLinkUri("my_vip").buildUpon()
                                .appendQueryParameter("show_nav_bar", "0")
                                .build()
                        )
                    }
                }
                // The VIP tracks wait for the purchase, so this download ends here.
                mEmitter.onError(IllegalStateException("user chose to get VIP"))
            }
            sendConfirmEvent(
                mDownloadableList,
                PopConfirmEvent.ConfirmChoice.AGREE,
                mPurchaseId
            )
        }

        override fun onFreeTracksClicked(
            dialog: OnlyVipDownloadDialog,
            free: List<Downloadable>
        ) {
            // The free subset picked in the dialog becomes the Single's result, so the download
            // goes on with only those items.
            dialog.addDismissCallbackAndHide {
                mEmitter.apply {
                    onSuccess(free)
                }
            }

            sendConfirmEvent(
                mDownloadableList,
                PopConfirmEvent.ConfirmChoice.PART,
                mPurchaseId
            )
        }
    }

    private fun sendConfirmEvent(
        downloadableList: List<Downloadable>,
        confirmChoice: PopConfirmEvent.ConfirmChoice,
        mPurchaseId: String
    ) {
        // first throws when no item is a DownloadableTrack; this is reached only through the
        // dialog, which is shown only after a VIP track was found.
        val downloadableTrack =
            downloadableList.first { it is DownloadableTrack } as? DownloadableTrack ?: return
        val context = downloadableTrack.eventContext?.clone()?.apply {
            purchaseId = mPurchaseId
        }
        // Mirrors the show event and adds the choice: AGREE for the VIP path, PART for the free
        // subset.
        val event = PopConfirmEvent(confirmChoice).apply {
            fromAction = resolveFromAction(downloadableTrack)
            contentType = ContentType.fromValue("track")
        }
        context?.getLogger()?.logEvent(event)
    }

    /**
     * Checked in order: a registered page wins even for an only-VIP track, then the
     * onlyVipDownload flag, else the default download action.
     */
    private fun resolveFromAction(downloadableTrack: DownloadableTrack): FromAction {
        val page = downloadableTrack.eventContext?.page
        return when {
            page in PageRegistry.pages -> FromAction.fromValue("following_page")
            downloadableTrack.track.onlyVipDownload -> FromAction.fromValue("only_vip_download")
            else -> FromAction.getDownload()
        }
    }

    /**
     * 构建event context
     */
    private fun buildEventContext(list: List<Downloadable>): EventContext? {
        val downloadableTrack = list.filterIsInstance<DownloadableTrack>()
        if (downloadableTrack.isEmpty()) {
            return null
        }
        // The first track supplies the cloned context and fromAction; the result is null when that
        // track has no event context.
        return downloadableTrack.firstOrNull()?.let {
            return it.eventContext?.clone()?.apply {
                // Kotlin's default separator gives, for track ids 11 and 12, the groupId "11, 12".
                groupId = downloadableTrack.joinToString { item -> item.track.id }
                fromAction = resolveFromAction(it)
            }
        }
    }
}
