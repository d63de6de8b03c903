/*
 * Opens PrivacyFragment in a bare activity and drives its consent dialog through its buttons and
 * its text link. Before each test, a probe task on the PrivacyCheckEnd init stage and a navigator
 * that records the ids it is asked to open are installed. These let the tests see whether the
 * privacy check ended and where the page moved on. The process kill and the started activity are
 * read from Robolectric's shadows.
 */
package com.talrabex.biz.privacy.view

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import appserver.UserStart
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.xcommon.g
import com.talrabex.biz.hybrid.activity.HybridActivity
import com.talrabex.biz.main.init.config.DeviceConfigSource
import com.talrabex.biz.privacy.R
import com.talrabex.biz.privacy.settings.PrivacyPolicyShowConfig
import com.talrabex.common.arch.config.DeviceConfigManager
import com.talrabex.common.arch.config.LaunchConfigManager
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.navigation.setNavigator
import com.talrabex.common.arch.util.HostConfig
import com.talrabex.common.init.InitManager
import com.talrabex.common.init.InitTask
import com.talrabex.common.ui.alert.AlertDialogBase
import com.talrabex.common.storage.Storage
import com.talrabex.common.storage.StorageProvider
import com.talrabex.common.util.AppContext
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class, qualifiers = "w360dp-h800dp-xhdpi")
class PrivacyPageTest {
    /**
     * Ids passed to the navigator's navigate, in call order; the other navigation calls are
     * ignored.
     */
    private val navigated = ArrayList<Int>()
    /**
     * Set only by the probe task's run, which InitManager calls at the PrivacyCheckEnd stage.
     */
    private var privacyCheckEnded = false

    @Before
    fun openPrivacyPage() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        DeviceConfigManager.init(DeviceConfigSource())
        // The storage provider emits no storage and completes, so the launch config gets no
        // storage to read.
        LaunchConfigManager.init(object : StorageProvider {
            override fun observeStorage(isAppSpecific: Boolean): Observable<Storage> = Observable.empty()
        })
        // The probe and the navigator are installed before the fragment is added, so nothing the
        // page does on creation misses them.
        InitManager.setup(object : InitTask(app as Context, "PrivacyCheckEndProbe", false) {
            override fun getStage() = PrivacyCheckEnd
            override fun run() { privacyCheckEnded = true }
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setNavigator(object : Navigator {
            override fun navigateFragment(fragment: Fragment) {}
            override fun navigate(id: Int, bundle: Bundle?, navigator: g?) { navigated.add(id) }
            override fun navigateDeepLink(uri: Uri, bundle: Bundle?, navigator: g?) {}
        })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, PrivacyFragment()).commitNow()
        // Idling runs the posted work that shows the consent dialog, which the tests then take as
        // the latest dialog.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Clicks a button of the latest dialog, then idles the main looper so its posted effects
     * finish before the asserts.
     */
    private fun click(buttonId: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(buttonId).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun acceptingStoresTheConsentEndsThePrivacyCheckAndMovesOn() {
        assertFalse(privacyCheckEnded)
        UserStart.assertCentred(ShadowDialog.getLatestDialog() as AlertDialogBase)
        UserStart.assertShows(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive))
        // Accepting records the policy as shown, runs the PrivacyCheckEnd stage and navigates
        // exactly once.
        click(R.id.btn_positive)
        assertTrue(PrivacyPolicyShowConfig.isShown())
        assertTrue(privacyCheckEnded)
        assertEquals(1, navigated.size)
    }

    @Test
    fun decliningTwiceExitsWithoutConsent() {
        // The first decline brings up the second ask, and declining that kills the app's own
        // process; nothing is stored, run or navigated.
        click(R.id.btn_negative)
        click(R.id.btn_negative)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertFalse(PrivacyPolicyShowConfig.isShown())
        assertFalse(privacyCheckEnded)
        assertTrue(navigated.isEmpty())
    }

    @Test
    fun theTermsLinkOfTheConsentTextOpensItsPageInTheHybridActivity() {
        // as the start's config task sets them from the host settings
        HostConfig.setWebHost("music.example", "music.example").setLynxHost("music.example", "music.example").setApiHost("music.example", "music.example")
        // The first ClickableSpan in the dialog's text is the terms link. Its click starts the
        // HybridActivity with a url extra ending in /terms.
        val content = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content)
        (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).first() }.onClick(content)
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HybridActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.getStringExtra("url")!!.endsWith("/terms"))
    }
}
