package com.talrabex.biz.share

import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import androidx.fragment.app.FragmentActivity
import androidx.navigation.UltraNavController
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.biz.share.executor.ShareExecutorHolder
import com.talrabex.biz.share.executor.SystemShareExecutor
import com.talrabex.biz.share.helper.ShareAppLauncher
import com.talrabex.common.arch.sync.net.ShareInfo
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The share executors the registered executor manager dispatches to, and the share graph in the app's main graph. */
// its own sandbox: the installed apps that ShareAppLauncher keeps would show on other tests' panels
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.share.helper"])
class ShareExecutorsTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun withThePlatformAppsOnTheDeviceTheirSdksStillFindNoAppSoNoneCanShare() {
        AppContext.setApplication(app)
        for (name in listOf("com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo", "com.ss.android.ugc.aweme")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name; signatures = arrayOf(Signature("0a0b")) })
        }
        // the share panel refreshes the installed apps when it opens
        ShareAppLauncher.refreshInstalledPackages(app)
        val manager = ShareExecutorHolder.getShareExecutorManager()

        // WeChat's served SDK checks the app's signature; QQ, Weibo and Douyin answer from their stand-ins
        for (platform in listOf(SharePlatform.WECHAT_FRIENDS, SharePlatform.QQ_FRIENDS, SharePlatform.WEIBO_POST, SharePlatform.DOUYIN_FRIENDS)) {
            assertTrue(platform.name, manager.isInstalled(app, platform))
            assertFalse(platform.name, manager.canShare(app, platform))
        }
    }

    @Test
    fun systemShareOffersTheShareTextInTheChooserPinnedToThePlatformsApp() {
        AppContext.setApplication(app)
        // the panel's platform row hands on its view's context, the page's activity
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SystemShareExecutor().share(activity, SharePlatform.WEIBO_POST, ShareInfo(shareTitle = "Quay Walk", shareLinkDesc = "Quay Walk https://127.0.0.1/s/track/302"), null)

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf("com.sina.weibo", "Quay Walk https://127.0.0.1/s/track/302"), listOf(send.`package`, send.getStringExtra(Intent.EXTRA_TEXT)))
    }

    @Test
    fun theMainGraphWithTheShareServicesChildGraphHoldsTheSharePanel() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val inflater = UltraNavController(activity).navInflater
        val graph = inflater.a(com.talrabex.biz.main.R.navigation.main)
        // as the main activity's navigation view model adds each part's graph (NavGraphProvider.addChildGraph)
        graph.a(inflater.a(ShareServiceHelper.getShareService()!!.getSharePlatformCount()))

        assertNotNull(graph.findNode(ShareServiceHelper.getShareService()!!.getSharePlatforms().single()))
    }
}
