/*
 * Sets up the analytics event SDK during the PrivacyCheckEnd stage, declaring the app-meta,
 * data-manager and config tasks as prerequisites. run() hands the whole sequence to the IO
 * executor. That sequence configures and starts the SDK, starts the monitor asynchronously with a
 * five-second timeout, and points log upload at a debug host for debug or listed channels. It then
 * registers the JSON converter, event cache, account listener and event converters. The composite
 * disposable holds the monitor subscription, and the single listener instance is created with the
 * task.
 */
package com.talrabex.biz.main.init.tea

import android.content.Context
import com.bytedance.applog.UriConfig
import com.bytedance.applog.a_2
import com.bytedance.applog.i_2
import com.bytedance.applog.util.e
import com.bytedance.bdinstall.ac
import com.bytedance.bdinstall.q
import com.talrabex.biz.privacy.IPrivacyService
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.config.EnvironmentConfig
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.arch.tea.cache.EventCache
import com.talrabex.common.arch.thread.ThreadPools
import com.talrabex.common.arch.util.AppChannel
import com.talrabex.common.arch.util.AppInfo
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask
import com.talrabex.common.tea.json.JsonUtils
import com.talrabex.common.tea.logger.TeaLoggerProvider
import com.talrabex.common.tea.cache.CachedTeaLoggerRepo
import com.talrabex.common.util.DebugUtils
import com.talrabex.common.util.ext.toInt
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit

class TeaInitTask(context: Context) : InitTask(context, "TeaInitTask", false) {
    private val disposables = CompositeDisposable()

    private val accountListener = AccountStateListener()

    override fun run() {
        // All steps run in order inside one IO pool task, so run() returns before any of them has
        // finished.
        ThreadPools.getIoExecutor().execute {
            initAppLog()
            initAppLogMonitor()
            initLogUploadHost()

            setJsonConverter()
            registerCacheAndAccount()
            registerEventConverters()
        }
    }

    override fun stage(): InitStage = PrivacyCheckEnd

    private fun registerEventConverters() {
        TeaLoggerProvider.setProviders(
                { TeaCommonDataEventVariant(it) },
                { TeaCommonDataEvent(it) }
        )
    }

    private fun registerCacheAndAccount() {
        // While it stays registered, every account state change disposes the cached repository set
        // on the next line.
        AccountManager.addListener(accountListener)
        CachedTeaLoggerRepo.setRepo(EventCache())
    }

    private fun setJsonConverter() {
        JsonUtils.setJsonConverter(TeaJsonConverter())
    }

    private fun initAppLog() {
        a_2.c(true)
        val heTmaConfig = i_2(
                AppInfo.versionName,
                AppInfo.appChannel.value
        ).apply {
            a(AppInfo.channel)
                .a(createNetworkClient())
                .a(true)
                .d(true)
                .c(true)
            // the BOE environment reports to its own URI config
            if (EnvironmentConfig.isBoe()) {
                a(buildUriConfig())
            } else {
                a(0)
            }
        }

        // Debug builds pass false here, and all other builds pass true.
        val isRelease = !DebugUtils.isDebug()
        a_2.a(isRelease)

        a_2.a(context, heTmaConfig)
        a_2.a(buildInitParams())
    }

    /**
     * Only used in the BOE environment. The config holds two app-log URLs, two real-time log URLs
     * and one log-settings URL.
     */
    private fun buildUriConfig(): UriConfig {
        return UriConfig.Builder()
                .a(q.b)
                .a(
                        "https://log.example/service/2/app_log/",
                        "https://applog.example/service/2/app_log/"
                )
                .b(
                        "https://rtlog.example/service/2/app_log/",
                        "https://rtapplog.example/service/2/app_log/"
                )
                .a(
                        "https://log.example/service/2/log_settings/"
                )
                .build()
    }

    private fun createNetworkClient(): ac {
        return RangersHttpClient()
    }

    private fun initAppLogMonitor() {
        // The start runs on the RxJava IO scheduler. If it has not completed within five seconds,
        // the Completable fails with a TimeoutException that goes to InitErrorLogger; normal
        // completion goes to InitSuccessLogger.
        val disposable = Completable.fromAction {
            com.bytedance.applog.c.b.a(context)
        }
        .subscribeOn(Schedulers.io())
        .timeout(5L, TimeUnit.SECONDS)
        .subscribe(InitSuccessLogger, InitErrorLogger)
        // Keeping the subscription in the container lets a later dispose cancel a start that is
        // still pending.
        disposable.addTo(disposables)
    }

    private fun initLogUploadHost() {
        // only debug builds and the listed channels upload to the test log host
        val needSetTestHost = DebugUtils.isDebug() || listOf(AppChannel.getMonkey(), AppChannel.getInternal()).contains(AppInfo.appChannel)
        // Non-debug builds outside the listed channels leave the upload host untouched.
        if (!needSetTestHost) return
        e.a(true, context)
        e.a("https://log-debug.example")
    }

    private fun buildInitParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        // The value is the negated availability check, so it marks the case where the network was
        // unavailable when the task ran.
        params["no_network"] = (!NetworkManager.isNetworkAvailable()).toInt()
        params["is_internal"] = DebugUtils.isDebug().toInt()
        val privacyService: IPrivacyService? = PrivacyServiceProvider.privacyService
        // A missing privacy service counts as not basic mode and yields 0. Otherwise
        // checkBasicMode(false) decides between 1 and 0.
        params["is_basic_mode"] = if (privacyService != null && privacyService.checkBasicMode(false)) 1 else 0
        return params
    }

    /**
     * Prerequisites are identified only by their task name strings.
     */
    override fun dependencies(): List<String> {
        return listOf("AppMetaInitTask", "DataManagerInitTask", "ConfigInitTask")
    }

    companion object
}
