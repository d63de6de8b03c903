/*
 * Application entry point that splits startup by process. attachBaseContext sets up InitManager
 * with a StartupInitTask, decides whether this is the main process, and registers either the
 * single Keva task or the full list of module tasks. Some modules are started directly through
 * service locators between the registrations. onCreate dispatches ApplicationOnCreate, then
 * PrivacyCheckEnd only in the main process and only once consent is no longer pending. onCreate
 * reads mainProcess, which attachBaseContext sets, while onTrimMemory repeats the process check on
 * baseContext.
 */
package com.talrabex.biz.main

import android.content.Context
import androidx.multidex.MultiDexApplication
import com.talrabex.biz.download.getDownloadService
import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.hybrid.HybridServiceLocator
import com.talrabex.biz.main.init.AppMetaInitTask
import com.talrabex.biz.main.init.ActivityMonitorInitTask
import com.talrabex.biz.main.init.CheckColdStartValidTask
import com.talrabex.biz.main.init.DataManagerInitTask
import com.talrabex.biz.main.init.DeviceManagerInitTask
import com.talrabex.biz.main.init.DisableDarkModeInitTask
import com.talrabex.biz.main.init.GlobalConfigInitTask
import com.talrabex.biz.main.init.GsonInitTask
import com.talrabex.biz.main.init.ImageInitTask
import com.talrabex.biz.main.init.KevaInitTask
import com.talrabex.biz.main.init.LoggerInitTask
import com.talrabex.biz.main.init.MetaSecSdkInitTask
import com.talrabex.biz.main.init.NavigationExceptionHandlerInitTask
import com.talrabex.biz.main.init.RxjavaInitTask
import com.talrabex.biz.main.init.SpiInitTask
import com.talrabex.biz.main.init.SlardarInitTask
import com.talrabex.biz.main.init.SyncServiceInitTask
import com.talrabex.biz.main.init.ThreadPoolInjectTask
import com.talrabex.biz.main.init.UserLifecyclePluginInitTask
import com.talrabex.biz.main.init.ZlinkInitTask
import com.talrabex.biz.main.init.config.ConfigInitTask
import com.talrabex.biz.main.init.config.RefreshConfigTask
import com.talrabex.biz.main.init.config.launch.LaunchInitTask
import com.talrabex.biz.main.init.debug.DebugInitTask
import com.talrabex.biz.main.init.trackmanage.TrackManagerInitTask
import com.talrabex.biz.main.init.hotfix.HotfixInitTask
import com.talrabex.biz.main.init.net.NetInitTask
import com.talrabex.biz.main.init.startup.StartupInitTask
import com.talrabex.biz.main.init.tea.TeaInitTask
import com.talrabex.biz.main.main_activity.init.PlayerLogInitTask
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.image.ImageCache
import com.talrabex.common.init.InitManager
import org.chromium.f

/**
 * 主 Application.
 *
 */
class MainApplication : MultiDexApplication() {

    private var mainProcess = true

    /**
     * attachBaseContext runs before onCreate, so by the time onCreate dispatches any stage, every
     * task for this process is already registered.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // setup is called before any register call in both branches.
        InitManager.setup(StartupInitTask())
        // Kept in a field because checkPrivacy reads it later from onCreate.
        mainProcess = checkMainProcess(base)
        // Secondary processes only get the minimal set of init tasks.
        if (!mainProcess) {
            initMinimal()
            return
        }
        initAllModules()
    }

    private fun initMinimal() {
        InitManager.register(KevaInitTask(this))
    }

    private fun initAllModules() {
        InitManager.register(AppMetaInitTask(this))
        InitManager.register(SpiInitTask(this))
        InitManager.register(KevaInitTask(this))
        InitManager.register(GlobalConfigInitTask(this))
        InitManager.register(ImageInitTask(this))
        InitManager.register(ConfigInitTask(this))
        InitManager.register(NetInitTask(this, this))
        InitManager.register(CheckColdStartValidTask(this))
        InitManager.register(ActivityMonitorInitTask(this))
        InitManager.register(DataManagerInitTask(this))
        InitManager.register(ThreadPoolInjectTask(this))
        InitManager.register(RxjavaInitTask(this))
        InitManager.register(DisableDarkModeInitTask(this))
        InitManager.register(GsonInitTask(this))
        InitManager.register(NavigationExceptionHandlerInitTask(this))
        // Unlike registered tasks, these locator calls run init right away inside
        // attachBaseContext with this Application. When a locator returns null, that module's init
        // is skipped without error.
        HybridServiceLocator.getHybridServices()?.init(this)
        PrivacyServiceProvider.privacyService?.init(this)
        InitManager.register(HotfixInitTask(this))
        InitManager.register(LoggerInitTask(this))
        InitManager.register(TeaInitTask(this))
        InitManager.register(MetaSecSdkInitTask(this))
        InitManager.register(DeviceManagerInitTask(this))
        InitManager.register(SlardarInitTask(this))
        InitManager.register(PlayerLogInitTask(this))
        InitManager.register(RefreshConfigTask(this))
        // Download, playing, me and entitlement modules are likewise initialized immediately, and
        // each is skipped when its service is null.
        getDownloadService()?.initialize(this)
        InitManager.register(UserLifecyclePluginInitTask(this))
        InitManager.register(DebugInitTask(this))
        InitManager.register(SyncServiceInitTask(this))
        InitManager.register(TrackManagerInitTask(this))
        PlayingServiceLocator.playingService?.initialize(this)
        MeServiceHolder.meService?.init(this)
        EntitlementServices.getEntitlementService()?.initialize(this)
        InitManager.register(LaunchInitTask(this))
        InitManager.register(ZlinkInitTask(this))
    }

    /**
     * True exactly when the package name equals the string returned by f.c for the same context.
     */
    private fun checkMainProcess(context: Context): Boolean {
        return context.packageName == f.c(context)
    }

    override fun onCreate() {
        super.onCreate()
        // super.onCreate runs before the stage dispatch; checkPrivacy follows, so PrivacyCheckEnd,
        // when sent, always comes after ApplicationOnCreate.
        InitManager.dispatchStage(ApplicationOnCreate)
        checkPrivacy()
    }

    private fun checkPrivacy() {
        if (!mainProcess) {
            return
        }
        // PrivacyCheckEnd is dispatched only in the main process, and only once the privacy consent
        // is no longer pending.
        if (PrivacyServiceProvider.isPrivacyConsentPending) {
            return
        }
        InitManager.dispatchStage(PrivacyCheckEnd)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        val context = baseContext
        // The process is checked again from baseContext instead of the mainProcess field;
        // secondary processes leave the image cache alone.
        if (!checkMainProcess(context)) {
            return
        }
        // The trim level is passed through unchanged, so ImageCache decides how much to clear.
        ImageCache.clearMemory(level)
    }
}
