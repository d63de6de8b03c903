/*
 * Builds the app's main navigation graph once the host activity hands over its inflater, then
 * publishes it through graphLiveData. setNavInflater either builds at once or waits for two
 * asynchronous loads, launch config and entitlement readiness, with a five-second timer as a
 * fallback. Each load callback sets its own flag and calls tryInnerLoadNavGraph, which builds only
 * when both flags are set. innerLoadNavGraph cancels the timer and checks isNavGraphInit, so of
 * the competing paths only the first that finds the inflater alive builds the graph. The shared
 * flags are read and written inside synchronized methods because the callbacks can arrive on other
 * threads.
 */
package com.talrabex.biz.main.main_activity.navigation

import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.comment.CommentServiceLocator
import com.talrabex.biz.download.getDownloadService
import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.gallery.GalleryServicesLocator
import com.talrabex.biz.hybrid.HybridServiceLocator
import com.talrabex.biz.main.R
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.biz.search.SearchServiceHolder
import com.talrabex.biz.share.ShareServiceHelper
import com.talrabex.biz.sso.SSOServiceProvider
import com.talrabex.biz.update.UpdateServices
import com.talrabex.common.arch.config.LaunchConfigManager
import com.talrabex.common.arch.navigation.NavGraphProvider
import com.talrabex.common.arch.util.AppChannel
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.config.ConfigLoadListener
import com.talrabex.common.init.RockerConfig
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import unnamed.TasteBuilderServiceLocator

class NavigationViewModel : NavGraphProvider() {
    /**
     * Held weakly so this view model does not keep the inflater reachable; innerLoadNavGraph
     * returns early once the reference has been cleared.
     */
    private var navInflaterRef: WeakReference<androidx.navigation.xruntime.c>? = null
    private var isLaunchLoadEnd = false
    private var isEntitlementLoadEnd = false
    /**
     * True once a graph has been built and published, which makes later build attempts return
     * early; setNavInflater clears it to force a rebuild with a new inflater.
     */
    private var isNavGraphInit = false
    /**
     * Pending five-second fallback timer, disposed by cancelTimeout whenever a build attempt
     * starts.
     */
    private var timeoutSubscription: Disposable? = null

    override fun setNavInflater(navInflater: WeakReference<androidx.navigation.xruntime.c>) {
        RockerConfig.log { "NavigationViewModel-> loadNavGraph()" }
        navInflaterRef = navInflater
        // A recreated activity hands its own inflater: a graph loaded before is inflated again
        // with it, so that its destinations navigate through that activity's navigators.
        // Else load at once, or wait for launch config and entitlement, bounded by a timeout
        if (isNavGraphInit) {
            isNavGraphInit = false
            innerLoadNavGraph()
        } else if (isAccountTypeMatched() || PrivacyServiceProvider.isPrivacyConsentPending()) {
            innerLoadNavGraph()
        } else {
            // Both the wait and the timer are started; whichever reaches innerLoadNavGraph first
            // builds the graph, and the other then finds isNavGraphInit set.
            waitAsyncTaskLoadEnd()
            scheduleTimeout()
        }
    }

    private fun waitAsyncTaskLoadEnd() {
        RockerConfig.log { "NavigationViewModel-> waitAsyncTaskLoadEnd()" }
        // The isLoaded check covers config that has already finished loading; otherwise a one-shot
        // listener removes itself on the first load and reports the end.
        if (LaunchConfigManager.isLoaded) {
            onLaunchLoadEnd()
        } else {
            LaunchConfigManager.addListener(object: ConfigLoadListener{
                override fun onConfigLoaded(fromLocalCache: Boolean) {
                    LaunchConfigManager.removeListener(this)
                    onLaunchLoadEnd()
                }
            })
        }
        // If getEntitlementManager returns null, no callback is registered, so
        // isEntitlementLoadEnd stays false and only the timer can trigger the build on this path.
        EntitlementServices.getEntitlementManager()?.addOnReadyCallback {
            onEntitlementLoadEnd()
        }
    }

    @Synchronized
    private fun scheduleTimeout() {
        if (isNavGraphInit) {
            return
        }
        RockerConfig.log { "NavigationViewModel-> scheduleTimeout()" }
        // Fires once after five seconds, on RxJava's default scheduler for timer, and builds with
        // whatever has loaded by then; errors are logged and reported, not rethrown.
        timeoutSubscription = Observable.timer(5, TimeUnit.SECONDS)
                .subscribe(Consumer {
                    RockerConfig.log { "NavigationViewModel-> scheduleTimeout(), timeout" }
                    innerLoadNavGraph()
                }, Consumer { e ->
                    RockerConfig.logError(e) { "NavigationViewModel-> scheduleTimeout(), error" }
                    ApmReporter.reportException(e)
                })
    }

    private fun cancelTimeout() {
        timeoutSubscription?.dispose()
        // Nulling the field lets a later scheduleTimeout store a fresh subscription.
        timeoutSubscription = null
    }

    @Synchronized
    private fun onLaunchLoadEnd() {
        RockerConfig.log { "NavigationViewModel-> onLaunchLoadEnd()" }
        isLaunchLoadEnd = true
        tryInnerLoadNavGraph()
    }

    @Synchronized
    private fun onEntitlementLoadEnd() {
        RockerConfig.log { "NavigationViewModel-> onEntitlementLoadEnd()" }
        isEntitlementLoadEnd = true
        tryInnerLoadNavGraph()
    }

    @Synchronized
    private fun tryInnerLoadNavGraph() {
        // Example: entitlement becomes ready first, sets only its own flag and returns; when
        // launch config then loads, both flags are true and the build runs.
        if (isLaunchLoadEnd && isEntitlementLoadEnd) {
            innerLoadNavGraph()
        }
    }

    @Synchronized
    private fun innerLoadNavGraph() {
        RockerConfig.log { "NavigationViewModel-> innerLoadNavGraph(), start, mIsNavGraphInit: $isNavGraphInit" }
        // The timer is cancelled before the inflater check, so a call that finds the inflater gone
        // also drops the fallback and leaves the graph unbuilt until setNavInflater runs again.
        cancelTimeout()
        val navInflater = navInflaterRef?.get() ?: return
        if (isNavGraphInit) {
            return
        }
        // Set before building, so the timer, both load callbacks and any repeated call return at
        // the check above from now on.
        isNavGraphInit = true
        val navGraph = navInflater.a(R.navigation.main)
        //-----------------------添加子navGraph---------------------
        navGraph.addChildGraph(navInflater, PlayingServiceLocator.getPlayingService()?.getPlayStatus())
        navGraph.addChildGraph(navInflater, ExploreServiceHolder.getExploreService()?.getVersion())
        navGraph.addChildGraph(navInflater, SearchServiceHolder.getSearchService()?.getModuleId())
        navGraph.addChildGraph(navInflater, MeServiceHolder.getMeService()?.getTabId())
        navGraph.addChildGraph(navInflater, HybridServiceLocator.getHybridServices()?.getHybridType())
        navGraph.addChildGraph(navInflater, GalleryServicesLocator.getGalleryService()?.getNavGraphId())
        navGraph.addChildGraph(navInflater, CommentServiceLocator.getCommentService()?.getActionId())
        navGraph.addChildGraph(navInflater, SSOServiceProvider.getSSOService()?.getSsoStatus())
        navGraph.addChildGraph(navInflater, UpdateServices.getUpdateService()?.updateTabType)
        navGraph.addChildGraph(navInflater, PrivacyServiceProvider.getPrivacyService()?.getScene())
        navGraph.addChildGraph(navInflater, TasteBuilderServiceLocator.getTasteBuilderService()?.getModuleId())
        navGraph.addChildGraph(navInflater, ShareServiceHelper.getShareService()?.getSharePlatformCount())
        navGraph.addChildGraph(navInflater, getDownloadService()?.getServiceType())
        //--------------------------------------------------------
        navGraph.d(getNavigationTab())
        graphLiveData.update(navGraph)
        RockerConfig.log { "NavigationViewModel-> innerLoadNavGraph(), end" }
    }

    private fun isAccountTypeMatched(): Boolean {
        // True only when the app channel equals the internal channel; the same check skips the
        // wait and selects the sso start tab.
        return AppInfoHolder.appChannel == AppChannel.getInternal()
    }

    private fun getNavigationTab(): Int {
        val isPrivacyConsentPending = PrivacyServiceProvider.isPrivacyConsentPending()
        // A missing taste builder service counts as not in process.
        val isTasteBuilderInProcess = TasteBuilderServiceLocator.getTasteBuilderService()?.shouldShowTasteBuilder() ?: false
        // First match wins: a pending privacy consent outranks internal channel, then the outer test guide,
        // then taste builder; otherwise the play tab.
        return if (isPrivacyConsentPending) {
            R.id.navigation_tab_privacy
        } else if (isAccountTypeMatched()) {
            R.id.navigation_tab_sso
        }
        else if (UpdateServices.getUpdateService()?.shouldShowOuterTestGuide() == true) {
            R.id.navigation_tab_outertest
        }
        else if (isTasteBuilderInProcess) {
            R.id.navigation_tab_taste_builder
        } else {
            R.id.navigation_tab_play
        }
    }
}
