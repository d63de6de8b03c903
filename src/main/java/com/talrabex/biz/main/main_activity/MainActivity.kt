/*
 * Main screen activity that builds its behavior from delegates registered in initDelegates, most
 * of them sharing one lazily created n instance. Bottom bar visibility and progress calls arriving
 * through VisibilityController are forwarded to the registered BottomBarDelegate. Window focus
 * changes are reported to WindowFocusInitializer after the base handling runs.
 */
package com.talrabex.biz.main.main_activity

import androidx.navigation.n
import com.talrabex.biz.main.R
import com.talrabex.biz.main.VisibilityController
import com.talrabex.biz.main.main_activity.delegate.ActivityPageDelegate
import com.talrabex.biz.main.main_activity.bottom_bar.BottomBarDelegate
import com.talrabex.biz.main.main_activity.deeplink.DeepLinkHandler
import com.talrabex.biz.main.main_activity.deeplink.LaunchLogHandler
import com.talrabex.biz.main.main_activity.init.PrivacyPageCallback
import com.talrabex.biz.main.main_activity.init.RefreshPageCallback
import com.talrabex.biz.main.main_activity.navigation.MainActivityNavigation
import com.talrabex.biz.update.UpdateServices
import com.talrabex.common.arch.page.lifecycle.BasePageActivity
import com.talrabex.common.init.WindowFocusInitializer
import com.talrabex.common.tea.Page

class MainActivity : BasePageActivity(Page("main")), VisibilityController {
    override fun getLayoutId(): Int {
        return R.layout.main_activity_main
    }

    /**
     * Set in initDelegates and null before that, so showIf and onProgress calls made earlier are
     * silently dropped.
     */
    private var bottomBarCallback: VisibilityController? = null

    /**
     * Created on first access and then reused, so every delegate built in initDelegates receives
     * the same instance.
     */
    private val navControllerLazy: Lazy<n> = lazy {
        n(this)
    }

    override fun initDelegates() {
        super.initDelegates()
        setDelegate(MainActivityNavigation(this, getNavController()))
        setDelegate(DeepLinkHandler(this, getNavController()))
        setDelegate(LaunchLogHandler(this))
        bottomBarCallback = BottomBarDelegate(this, getNavController())
        setDelegate(bottomBarCallback as BottomBarDelegate)
        setDelegate(ActivityPageDelegate(this, getNavController()))
        setDelegate(RefreshPageCallback())
        // The update page delegate is registered only when an update service exists and its
        // createPage returns a non-null result.
        UpdateServices.getUpdateService()?.createPage(this)?.let { setDelegate(it) }
        setDelegate(PrivacyPageCallback(this))
    }

    override fun showIf(
        showIf: Boolean,
        tabType:Int
    ) {
        bottomBarCallback?.showIf(showIf, tabType)
    }

    override fun onProgress(fraction: Float) {
        bottomBarCallback?.onProgress(fraction)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        WindowFocusInitializer.onWindowFocusChanged()
    }

    private fun getNavController(): n {
        return navControllerLazy.value
    }
}
