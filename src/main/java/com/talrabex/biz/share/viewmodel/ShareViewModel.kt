/*
 * Backs a share panel. It builds the platform list for the current panel meta, fetches share info
 * for the group and runs each click through ordered checks. It then hands link-decorated info to
 * the share executor and reports the outcome to the listener. The meta supplies groupType and
 * groupId, which drive platform filtering, the cache key and the reports, so setSharePanelMeta
 * should run before loadPlatformItems and fetchShareInfo. Share info lives in a companion map
 * shared by all instances, and the shareStatus set by fetchShareInfo decides whether a click goes
 * on. Separately, a bitmap copy is blurred off the main thread and published through LiveData.
 */
package com.talrabex.biz.share.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.services.apm.api.ApmReporter
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.share.ShareCallback
import com.talrabex.biz.share.ShareLogger
import com.talrabex.biz.share.ShareResult
import com.talrabex.biz.share.SharePanelMeta
import com.talrabex.biz.share.controller.PlatformClickListener
import com.talrabex.biz.share.controller.PlatformViewItem
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.biz.share.controller.toSharePlatform
import com.talrabex.biz.share.executor.IShareExecutorManager
import com.talrabex.biz.share.executor.ShareExecutorHolder
import com.talrabex.biz.share.helper.ShareAppLauncher
import com.talrabex.biz.share.tea.GroupShareEvent
import com.talrabex.common.arch.config.ShareConfig
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.sync.ShareCountServiceFactory
import com.talrabex.common.arch.sync.net.GetShareInfoResponse
import com.talrabex.common.arch.sync.net.ShareInfo
import com.talrabex.common.arch.sync.net.ShareInfoFetcher
import com.talrabex.common.arch.toast.ToastHelper
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.TreeMap

class ShareViewModel : BaseViewModel() {
    private val platformItems = MutableLiveData<List<PlatformViewItem>>(emptyList())
    private val sharePanelMeta = MutableLiveData<SharePanelMeta?>(null)
    private val bitmap = MutableLiveData<Bitmap?>(null)
    fun getPlatformItems(): LiveData<List<PlatformViewItem>> = platformItems
    fun getSharePanelMeta(): LiveData<SharePanelMeta?> = sharePanelMeta
    /**
     * Unlike the other two getters, this returns the MutableLiveData itself, so callers can also
     * write to it.
     */
    fun getBitmap() = bitmap

    private val shareRepo = ShareInfoFetcher()
    /**
     * Set and cleared around a synchronous call, so it blocks only clicks that arrive while
     * shareOnPlatform is still on the stack.
     */
    private var busy: Boolean = false
    /**
     * Starts as a failure, so clicks made before fetchShareInfo marks success are answered with
     * NoNetwork by shareWithCallback.
     */
    private var shareStatus: ShareResult = ShareResult.Failure.NoNetwork

    /**
     * Error sink for the blur pipeline. It only logs, so bitmap keeps its previous value.
     */
    private object ErrorReporter : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ShareLogger.logError(t)
        }
    }

    private var groupShareListener: ((ShareResult, GroupShareEvent) -> Unit)? = null
    fun setGroupShareListener(listener: ((ShareResult, GroupShareEvent) -> Unit)?) {
        groupShareListener = listener
    }

    fun getGroupShareListener(): ((ShareResult, GroupShareEvent) -> Unit)? {
        return groupShareListener
    }

    private val shareExecutor: IShareExecutorManager
        get() {
            return ShareExecutorHolder.getShareExecutorManager()
        }

    /**
     * Falls back to an empty string while the meta is unset, and that value is then used for
     * filtering and as the cache key.
     */
    private val groupType: String
        get() = sharePanelMeta.value?.shareType ?: ""

    private val groupId: String
        get() = sharePanelMeta.value?.shareId ?: ""


    /**
     * Does nothing without a context. onResponse calls it again after every fetch response, with
     * the default platforms from ShareConfig.
     */
    fun loadPlatformItems(context: Context?, platforms: List<ShareConfig.Platform> = ShareConfig.platforms) {
        if (context == null) {
            return
        }
        // Stage reached by each platform: 2 = supports the group type, 1 = available on the device, 0 = shown
        val teaPlatformState = TreeMap<String, Int>()
        // Stage 2 entries are keyed by platformName and later stages by platformTeaName, so a
        // later stage overwrites an earlier one only where the two names match. Platforms dropped
        // by share type get no entry at all.
        val configPlatforms = platforms
                .filter { !it.notSupportedShareType.contains(groupType) }
                .map {
                    teaPlatformState[it.platformName] = 2
                    return@map it
                }
                .mapNotNull { it.toSharePlatform() }
                .filter {
                    (ShareAppLauncher.isPlatformAvailable(context, it)).let { isAvailable ->
                        if (isAvailable) {
                            teaPlatformState[it.platformTeaName] = 1
                        }
                        isAvailable
                    }
                }
                .map { sharePlatform ->
                    teaPlatformState[sharePlatform.platformTeaName] = 0
                    // Every item gets the same platformClickListener, so all clicks go through the
                    // busy guard.
                    return@map PlatformViewItem(sharePlatform, platformClickListener, false)
                }
        // LiveData.setValue must run on the main thread, which holds for the onResponse path
        // because it observes on AndroidSchedulers.mainThread().
        platformItems.value = configPlatforms
        ShareLogger.logPlatformState(teaPlatformState)
    }

    fun setSharePanelMeta(meta: SharePanelMeta?) {
        // A null meta is reported but still stored, which leaves groupType and groupId empty.
        if (meta == null) ApmReporter.reportException("ShareViewModel init Failed cause meta is null")
        sharePanelMeta.value = meta
    }

    fun loadBlurredBitmap(originalBitmap: Bitmap) {
        // The blur runs on a mutable ARGB_8888 copy, so the caller's bitmap is never changed.
        val outputBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val disposable =
                Single.create(BlurOnSubscribe(outputBitmap))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { onBlurred(it) }, ErrorReporter)
        disposable.addTo(this)
    }

    private fun onBlurred(blurredBitmap: Bitmap) {
        bitmap.value = blurredBitmap
    }


    private val platformClickListener = object : PlatformClickListener {
        override fun onItemClick(view: View, item: PlatformViewItem) {
            if (busy) return
            busy = true
            shareOnPlatform(view.context, item)
            busy = false
        }
    }


    private fun shareOnPlatform(context: Context, item: PlatformViewItem) {
        shareWithCallback(context, item, object : ShareCallback {
            override fun onResult(status: ShareResult, shareInfo: ShareInfo?) {
                if (status.isSuccess && shareInfo != null) {
                    // On success, platformTeaName is appended to both shareLink and
                    // systemShareLink, so each platform receives its own link variant.
                    val shareInfo = shareInfo.copy(
                            shareLink = shareInfo.shareLink + item.sharePlatform.platformTeaName,
                            systemShareLink = shareInfo.systemShareLink + item.sharePlatform.platformTeaName
                    )
                    // Share counts are increased before the executor is started.
                    reportPlatformShare(item)
                    shareExecutor.share(context, item.sharePlatform, shareInfo)
                } else {
                    ToastHelper.showToast(status.message)
                }
                // The listener is told about both successes and failures.
                getGroupShareListener()?.also {
                    val event = GroupShareEvent().apply {
                        groupId = sharePanelMeta.value?.shareId ?: ""
                        groupType = sharePanelMeta.value?.shareType ?: ""
                        fromGroupId = ""
                        fromGroupType = ""
                        sharePlatform = item.sharePlatform.platformTeaName
                        // The rank is the 1-based list position. For example, the third item gives
                        // 2 + 1 = 3. A missing item (indexOfFirst returns -1) or a null list gives
                        // 0 + 1 = 1.
                        sharePlatformRank = (platformItems.value?.indexOfFirst { it.sharePlatform == item.sharePlatform }
                                ?: 0) + 1
                        this.status = if (status.isSuccess) "success" else "failed"
                        errorInfo = status.teaMessage
                        userVipStatus = if (EntitlementServices.getEntitlementManager()?.isVip() == true) "vip" else "free"
                    }
                    it.invoke(status, event)
                }
            }
        })
    }

    private fun shareWithCallback(context: Context, item: PlatformViewItem, callback: ShareCallback) {
        // The checks run in order and the first match wins. For example, a NoCopyright status is
        // returned before installation is even checked, and that failure still carries any cached
        // info.
        when {
            !shareStatus.isSuccess ->
                callback.onResult(shareStatus, sharedInfoCache[groupId])

            !shareExecutor.isInstalled(context, item.sharePlatform) ->
                callback.onResult(ShareResult.Failure.PlatformNotInstalled, null)

            item.sharePlatform == SharePlatform.DOUYIN_DAILY
                    && sharedInfoCache[groupId]?.shareDouyinInfo?.storyMusicId == null ->
                callback.onResult(ShareResult.Failure.MusicNoDailyCopyright, null)

            item.sharePlatform == SharePlatform.DOUYIN_DAILY
                    && !shareExecutor.canShare(context, item.sharePlatform) ->
                callback.onResult(ShareResult.Failure.DouyinVersionNotSupported, null)

            else ->
                callback.onResult(shareStatus, sharedInfoCache[groupId])
        }
    }

    /**
     * A cache hit skips the network and marks success at once. On a miss, shareStatus keeps its
     * prior value until the response arrives. A null stored value counts as a miss and triggers a
     * refetch.
     */
    fun fetchShareInfo(context: Context) {
        if (sharedInfoCache[groupId] == null) {
            val disposable = shareRepo.fetchShareInfo(groupType, groupId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            Consumer { onResponse(context, it) },
                            Consumer { onError(it) })
            disposable.addTo(this)
        } else {
            shareStatus = ShareResult.Success
        }
    }

    private fun onResponse(context: Context, response: GetShareInfoResponse) {
        // Status 0 marks success and caches the info, 1000010 maps to NoCopyright, and any other
        // code maps to NoNetwork.
        when (response.statusCode) {
            0 -> {
                shareStatus = ShareResult.Success
                sharedInfoCache[groupId] = response.shareInfo
            }
            1000010 -> {
                shareStatus = ShareResult.Failure.NoCopyright
            }
            else -> {
                shareStatus = ShareResult.Failure.NoNetwork
            }
        }
        // The platform list is rebuilt after every response, whatever its status code.
        loadPlatformItems(context)
    }

    private fun onError(throwable: Throwable) {
        ShareLogger.logError(throwable)
        // Unlike onResponse, this path does not reload the platform items.
        shareStatus = ShareResult.Failure.NoNetwork
    }

    companion object {
        /**
         * Lives in the companion object, so it outlasts any single view model. It is keyed by
         * groupId alone, so the same id under different share types shares one entry.
         */
        private val sharedInfoCache = HashMap<String, ShareInfo?>()
    }

    private class BlurOnSubscribe(private val bitmap: Bitmap) : SingleOnSubscribe<Bitmap> {
        override fun subscribe(emitter: SingleEmitter<Bitmap>) {
            try {
                // Fresco's box blur runs 4 iterations with radius 25, working in place, so the
                // same bitmap instance is emitted.
                val blurPostProcessor = IterativeBoxBlurPostProcessor(4, 25)
                blurPostProcessor.process(bitmap)
                emitter.onSuccess(bitmap)
            } catch (exception: Exception) {
                // Any failure goes to the subscriber's error consumer, which is ErrorReporter.
                emitter.onError(exception)
            }
        }
    }

    private fun reportPlatformShare(item: PlatformViewItem) {
        // Reports nothing unless both shareId and shareType are present.
        val groupId = sharePanelMeta.value?.shareId ?: return
        val shareType = sharePanelMeta.value?.shareType ?: return
        // Does nothing when no count service exists for this share type.
        ShareCountServiceFactory.getShareCountService(shareType)
            ?.increaseShareCount(
                id = groupId,
                platform = item.sharePlatform.platformTeaName
            )
    }
}
