/*
 * Starts the navigation view model in a build whose channel is "internal" and whose privacy policy
 * is already marked shown, then checks the graph it publishes. The channel is written into the
 * package metadata before DeviceConfigManager is initialised with DeviceConfigSource, so the
 * config can pick it up. The view model gets the nav inflater of a real UltraNavController through
 * a weak reference. Idling the main looper then lets it post the graph to graphLiveData.
 */
package com.talrabex.biz.sso

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.navigation.UltraNavController
import com.talrabex.biz.main.R
import com.talrabex.biz.main.init.config.DeviceConfigSource
import com.talrabex.biz.main.main_activity.navigation.NavigationViewModel
import com.talrabex.biz.privacy.settings.PrivacyPolicyShowConfig
import com.talrabex.common.arch.config.DeviceConfigManager
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

// a sandbox of its own: the app's channel is read once per sandbox
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.sso"])
class SsoStartTabTest {
    @Test
    fun theInternalChannelPastConsentStartsOnTheSsoTab() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        // Writes into the package info Robolectric keeps for this app, which the app reads back as
        // its metadata.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData
            .putString("meta_channel", "internal")
        DeviceConfigManager.init(DeviceConfigSource())
        PrivacyPolicyShowConfig.markShown()
        val controller = UltraNavController(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())

        val model = NavigationViewModel()
        model.setNavInflater(WeakReference(controller.navInflater))
        // The graph is posted rather than set in place, so the looper must run before
        // graphLiveData holds a value.
        shadowOf(Looper.getMainLooper()).idle()
        val graph = model.graphLiveData.value!!
        // The published graph must point at the SSO tab id and also contain that tab as a node.
        assertEquals(R.id.navigation_tab_sso, graph.a())
        assertTrue(graph.findNode(R.id.navigation_tab_sso) != null)
    }
}
