package com.talrabex.biz.playing.mobiledata

import android.app.Application
import android.content.Context
import com.bytedance.account.sdk.login.AccountSdkConfig
import com.bytedance.account.sdk.login.LoginServiceImpl
import com.bytedance.sdk.account.utils.IMonitor
import com.ss.android.AccountConfigImpl
import com.talrabex.biz.me.account.init.AccountManagerInitTask
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.talrabex.biz.main.init.config.ConfigInitTask
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

/** The mobile-data guard the online source loader asks before a track streams. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayMobileGuardTest {

    @Test
    fun onMobileDataThePlayerWarnsOnceADay() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        // The account and settings as the app's init sets them up.
        LoginServiceImpl.getInstance().init(AccountSdkConfig.Builder().hostApp(object : AccountConfigImpl() {
            override fun getHost() = "127.0.0.1"
            override fun getContext(): Context = app
            override fun getMonitor(): IMonitor? = null
        }).build())
        AccountManagerInitTask(app).run()
        ConfigInitTask(app).run()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        NetworkManager.init(app)

        val guard = PlayMobileGuard()
        assertTrue(guard.shouldWarnMobile())
        guard.onMobileDataChanged(true)
        assertFalse(guard.shouldWarnMobile())
    }
}
