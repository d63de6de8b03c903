/*
 * Supplies the launch config as an observable Storage. observeStorage asks LaunchRepository for
 * the launch response, logs a failed fetch through FetchErrorLogger, and maps each response
 * through ResponseMapper into a LaunchConfig. Before wrapping the response, the mapping logs the
 * device status and passes it to the update service when one is available.
 */
package com.talrabex.biz.main.init.config.launch

import com.talrabex.biz.main.launch.GetLaunchResponse
import com.talrabex.biz.update.UpdateServices
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.storage.Storage
import com.talrabex.common.storage.StorageProvider
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Observable

class LaunchConfigManager : StorageProvider {

    private val launchRepo = LaunchRepository

    override fun observeStorage(force: Boolean): Observable<Storage> {
        val launchInfo: Observable<GetLaunchResponse> = launchRepo.loadLaunchInfo()
        // doOnError only observes the failure, so the error still reaches subscribers, and map
        // runs only on successful emissions.
        return launchInfo.doOnError(FetchErrorLogger)
                .map(ResponseMapper)
    }

    private object FetchErrorLogger: Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            logError(t)
        }

        private fun logError(e: Throwable?) {
            // Logging depends on the configured level, and the logger is initialized on first use
            // before anything is written.
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                if (e == null) {
                    ALog.e(LazyLogger.formatTag(TAG), "fetch launch info failed! msg: ${ErrorConverter.toLunaError(e!!).message}")
                } else {
                    ALog.e(LazyLogger.formatTag(TAG), "fetch launch info failed! msg: ${ErrorConverter.toLunaError(e).message}", e)
                }
            }
        }
    }

    private object ResponseMapper: Function<GetLaunchResponse, LaunchConfig> {

        override fun apply(t: GetLaunchResponse): LaunchConfig = toLaunchConfig(t)

        private fun toLaunchConfig(response: GetLaunchResponse): LaunchConfig {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.i(LazyLogger.formatTag(TAG), "fetch launch info complete! deviceStatus: ${response.deviceStatus}")
            }
            // Runs on every mapped response, so each emission pushes the latest device status to
            // the update service; when no service is returned, the call is skipped.
            UpdateServices.getUpdateService()?.setOuterTestStatus(response.deviceStatus)
            return LaunchConfig(response)
        }
    }

    companion object {
        private const val TAG = "LaunchConfigManager"
    }
}

/** The name LaunchInitTask gives this source of the launch config. */
typealias LaunchConfigRepository = LaunchConfigManager
