/*
 * Sets up downloading once the privacy-check stage ends. It passes app and device identity to the
 * download initializer, builds a download manager with a chain of interceptors, and installs it as
 * the global implementation. It subscribes to the manager's downloadable stream so that downloaded
 * tracks are pushed into the playing service's queue. An account listener builds and installs a
 * fresh manager on every account state change, and stream errors are only logged.
 */
package com.talrabex.biz.download.init

import android.content.Context
import com.talrabex.biz.download.interceptor.DownloadedTrackFilter
import com.talrabex.biz.download.interceptor.NetworkCheckInterceptor
import com.talrabex.biz.download.interceptor.entitlement.EntitlementInterceptor
import com.talrabex.biz.download.interceptor.vip.OnlyVipDownloadInterceptor
import com.talrabex.biz.download.tea.DownloadStatusReporter
import com.talrabex.biz.playing.IPlayingService
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountState
import com.talrabex.common.arch.model.DownloadableTrack
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.download.DownloadInitArgs
import com.talrabex.common.download.DownloadInitializer
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadService
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DefaultDownloadManager
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class DownloadInitTask(context: Context) : InitTask(context, "DownloadInitTask", false) {

    /**
     * Lazy, so the playing service is looked up on the first downloadable update rather than when
     * the task is constructed.
     */
    private val playingServiceLazy = lazy { PlayingServiceLocator.getService() }

    /**
     * Subscription to the current manager's downloadable stream; each rebuild replaces it.
     */
    private var disposable: Disposable? = null

    private val accountListener = AccountStateListener(this)

    override fun getStage(): InitStage {
        return PrivacyCheckEnd
    }

    override fun getDependencies(): List<String>? {
        // The account manager must be ready first because this task reads the user id and
        // registers an account listener.
        return listOf("AccountManagerInitTask")
    }

    /**
     * Config is registered before the downloader is built. The listener is added only after the
     * first manager is bound.
     */
    override fun run() {
        registerDownloadConfig()
        bindDownloader()
        AccountManager.addListener(accountListener)
    }

    private fun registerDownloadConfig() {
        DownloadInitializer.init(
            DownloadInitArgs(
                context,
                AppInfoHolder.appId,
                DeviceManager.deviceId,
                AppInfoHolder.appChannel.value,
                AppInfoHolder.updateVersionCode.toLong(),
                AppInfoHolder.versionName,
                AppInfoHolder.packageName
            )
        )
    }

    private fun bindDownloader() {
        DownloadManager.replaceImpl(createDownloader())
    }

    private fun createDownloader(): DownloadService {
        val progressSource = DownloadProgressSource()
        // The repository is fixed to the user id read at this moment, so a new account needs a new
        // downloader.
        val repository = DownloadTaskRepository(context, AccountManager.getUserId())
        // These five interceptors are handed to the manager in this order.
        val otherInterceptor = listOf(
            LoginCheckedDownloader(),
            DownloadedTrackFilter(),
            NetworkCheckInterceptor(),
            OnlyVipDownloadInterceptor(),
            EntitlementInterceptor()
        )
        val downloader = DefaultDownloadManager(
            1,
            progressSource,
            repository, otherInterceptor
        )
        observeDownloadable(downloader)
        downloader.addListener(DownloadStatusReporter())
        return downloader
    }

    private fun observeDownloadable(downloader: DownloadService) {
        // Disposing the previous subscription stops an old manager's updates from reaching the
        // play queue after a rebuild.
        disposable?.dispose()
        disposable = downloader.loadDownloadable()
            .subscribe(DownloadSuccessConsumer(this), DownloadErrorConsumer(this))
    }

    private fun getPlayingService(): IPlayingService? = playingServiceLazy.value

    private class DownloadSuccessConsumer(private val task: DownloadInitTask) : Consumer<Any> {

        override fun accept(data: Any) {
            // Each item emitted on success is treated as a list of downloadables.
            handleDownloadables(data as List<Downloadable>)
        }

        private fun handleDownloadables(list: List<Downloadable>) {
            // If no playing service is available, the update is dropped.
            val playingService = task.getPlayingService()
            playingService?.apply {
                // Only track entries reach the queue. For example, a list of three items holding
                // two tracks updates the queue with those two, and an empty list calls updateQueue
                // with an empty list.
                list.filterIsInstance<DownloadableTrack>().let(this::updateQueue)
            }
        }

    }

    private class DownloadErrorConsumer(private val task: DownloadInitTask) : Consumer<Any> {

        override fun accept(data: Any) {
            handleError(data as Throwable)
        }

        private fun handleError(error: Throwable?) {
            // The task's name is used as the log tag.
            val tag = task.name
            // Only log when the logger's level lets errors through
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized) {
                    LazyLogger.init()
                }
                // A null error is logged without a throwable attached.
                if (error == null) {
                    ALog.e(LazyLogger.formatTag(tag), "update downloadable failed!")
                } else {
                    ALog.e(LazyLogger.formatTag(tag), "update downloadable failed!", error)
                }
            }
        }

    }

    private class AccountStateListener(private val task: DownloadInitTask) : AccountListener {

        /**
         * Account changes alone trigger nothing; only state changes rebuild the downloader.
         */
        override fun onAccountChanged(account: Account) {
        }

        /**
         * Every state change creates a new repository, a new listener set and a new stream
         * subscription.
         */
        override fun onStateChanged(state: AccountState) {
            // Rebuild the downloader for the new account state
            DownloadManager.replaceImpl(task.createDownloader())
        }

    }

}
