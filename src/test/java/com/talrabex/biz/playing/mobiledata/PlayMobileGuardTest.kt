package com.talrabex.biz.playing.mobiledata

import android.app.Application
import appserver.PlayerStart
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.talrabex.biz.main.init.config.ConfigInitTask
import com.talrabex.common.arch.net.NetworkManager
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
        // The account and settings as the app's init sets them up.
        PlayerStart.signIn(app)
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
