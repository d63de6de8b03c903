/*
 * Sets up navigation for the main activity on top of BaseNavigationDelegate. onCreate runs the
 * base setup, then registers interceptors in a fixed order: privacy routes built from tab ids
 * gathered from several services, the deeplink and login-limit interceptors, and the playing
 * service's destinations. The graph provider is an activity-scoped NavigationViewModel. While the
 * graph is being prepared, the play page container shows a splash background and absorbs touches,
 * and onGraphReady clears both. A back press the base cannot handle sends the task to the
 * background.
 */
package com.talrabex.biz.main.main_activity.navigation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.n
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.comment.CommentServiceLocator
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.main.R
import com.talrabex.biz.main.main_activity.deeplink.tea.DeeplinkTeaInterceptor
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.biz.share.ShareServiceHelper
import com.talrabex.common.arch.navigation.BaseNavigationDelegate
import com.talrabex.common.arch.navigation.NavGraphProvider
import com.talrabex.common.arch.navigation.getNavigator

class MainActivityNavigation(hostActivity: FragmentActivity, navController: n)
    : BaseNavigationDelegate(hostActivity, navController) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Found in onBeforeGraphInit and reused in onGraphReady; if the view is not found it stays
     * null and both hooks do nothing to it.
     */
    private var playPageContainer: View? = null

    override fun onCreate(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 5071).isSupported) {
            return
        }
        super.onCreate(bundle)

        // Privacy route interceptors go in first, ahead of the deeplink, login-limit and playing
        // interceptors below.
        initGraphProvider()

        navController.addInterceptor(DeeplinkTeaInterceptor())
        navController.addInterceptor(LoginLimitInterceptor())

        // Each destination the playing service returns is registered as an interceptor; a missing
        // service or a null list adds none.
        PlayingServiceLocator.getPlayingService()?.getNavDestinations(navController)
            ?.forEach { navController.addInterceptor(it) }
    }

    override fun onBeforeGraphInit() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5076).isSupported) {
            return
        }
        playPageContainer = hostActivity.findViewById(R.id.navigation_container_child_play_page)
        // A clickable view consumes touches, so while the splash background shows, taps do not
        // reach views beneath the container.
        playPageContainer?.setBackgroundResource(R.drawable.arch_bg_app_splash_with_logo)
        playPageContainer?.isClickable = true
    }

    override fun onGraphReady() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5072).isSupported) {
            return
        }
        // Resource id 0 removes the background, and turning clickable off lets touches pass
        // through again.
        playPageContainer?.setBackgroundResource(0)
        playPageContainer?.isClickable = false
    }

    override fun createGraphProvider(): NavGraphProvider {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5077)
        if (result.isSupported) {
            return result.result as NavGraphProvider
        }
        // ViewModelProviders scopes the instance to hostActivity, so the same NavigationViewModel
        // is returned across configuration changes of that activity.
        return ViewModelProviders.of(hostActivity).get(NavigationViewModel::class.java)
    }

    override fun onBackPressed(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5074)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Falls back to moveTaskToBack instead of finishing the activity, so this method always
        // returns true and the back press never reaches the activity default.
        if (super.onBackPressed()) {
            return true
        }
        hostActivity.moveTaskToBack(true)
        return true
    }

    /**
     * Registers the privacy service's route interceptors; the graph provider itself comes from
     * createGraphProvider.
     */
    private fun initGraphProvider() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5073).isSupported) {
            return
        }
        PrivacyServiceProvider.getPrivacyService()?.let {
            // Routes are built from the collected ids and the activity's navigator; a missing
            // service or a null result adds no interceptor.
            it.createPrivacyRoutes(collectTabIds(), hostActivity.getNavigator())?.forEach {
                navController.addInterceptor(it)
            }
        }
    }


    private fun collectTabIds() : List<Int>{
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5075)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as List<Int>
        }
        // Concatenates ids in a fixed order: explore tab types, comment action ids, share
        // platforms, then me home-page actions. A missing service or null list is skipped and
        // duplicates are kept, so explore returning [1, 2] and me returning [2] gives [1, 2, 2].
        return mutableListOf<Int>().apply {
            ExploreServiceHolder.getExploreService()?.getTabTypes()?.let { addAll(it) }
            CommentServiceLocator.getCommentService()?.getActionIds()?.let { addAll(it) }
            ShareServiceHelper.getShareService()?.getSharePlatforms()?.let { addAll(it) }
            MeServiceHolder.getMeService()?.getHomePageActions()?.let { addAll(it) }
        }
    }
}
