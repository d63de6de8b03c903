package com.talrabex.biz.playing.mobiledata

import android.app.Application
import appserver.PlayerStart
import appserver.idleUntil
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.TextView
import com.talrabex.biz.playing.R
import com.talrabex.biz.main.init.config.ConfigInitTask
import com.talrabex.common.arch.ArchResIds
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
        // The warning is a custom toast that ToastHelper's own thread shows with a slide-in animation:
        // waited for here, as one left to run between tests (no display then) ends that thread for the
        // rest of the sandbox.
        val warning = app.getString(R.string.network_toast_use_mobile_network_on_first)
        val warned = { shadowOf(app).shownToasts.toList().any { it.view?.findViewById<TextView>(ArchResIds.id.tv_content)?.text?.toString() == warning } }
        idleUntil(warned)
        assertTrue(warned())
    }
}
