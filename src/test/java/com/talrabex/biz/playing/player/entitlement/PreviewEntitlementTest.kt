package com.talrabex.biz.playing.player.entitlement

import appserver.PlayerStart.onPlayer
import appserver.PlayerStart.current
import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import appserver.AppTestBase
import appserver.PlayerStart
import appserver.idleUntil
import com.bytedance.applog.a_2
import com.talrabex.biz.entitlement.EntitlementInitTask
import com.talrabex.biz.entitlement.repo.EntitlementRepoFactory
import com.talrabex.biz.main.init.tea.TeaJsonConverter
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.biz.playing.play_page.main.MainPlayPageFragment
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.ImageCache
import com.talrabex.common.tea.json.JsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * A subscribers-only track for a user without a subscription (the server stand-in's answer): it
 * plays as its preview, the play page offers the subscription half-way through, and at the
 * preview's end the player goes on to the next track. In a sandbox of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h640dp", instrumentedPackages = ["com.talrabex.biz.playing.player.entitlement"])
class PreviewEntitlementTest : AppTestBase() {

    private fun FragmentManager.find(tag: String): Fragment? =
        findFragmentByTag(tag) ?: fragments.firstNotNullOfOrNull { it.childFragmentManager.find(tag) }

    /** Moves the engine's clock on in quarter seconds, giving the player's position ticks time to see each step. */
    private fun playUntil(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(80)
        }
    }

    @Test
    fun aSubscribersOnlyTrackPlaysItsPreviewOffersTheSubscriptionAndEndsWithThePreview() {
        val app = RuntimeEnvironment.getApplication()
        ImageCache.init(app)
        JsonUtils.setJsonConverter(TeaJsonConverter())
        val vipOnly = server.catalogue.tracks.last()
        vipOnly.vipOnly = true
        PlayerStart.startPlayer(app)
        UserPluginStore.addPluginFactory(EntitlementRepoFactory())
        EntitlementInitTask(app).run()
        // The Daily Mix holds it: chosen as a tap in the queue sheet chooses it, then the play button.
        idleUntil { onPlayer { PlayerController.getQueuePlayables().any { it.playableId == vipOnly.id } } == true }
        onPlayer { PlayerController.setCurrentPlayable(vipOnly.id, null, AutoPlayMode.AutoPlayVariantThirteen) }
        onPlayer { PlayerController.setPlayableSource(AutoPlayMode.ClickPlayButton) }
        idleUntil { current() == vipOnly.id }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MainPlayPageFragment()).commitNow()
        assertNull(activity.supportFragmentManager.find("VipGuideDialogFragment"))

        playUntil { activity.supportFragmentManager.find("VipGuideDialogFragment") != null }
        assertNotNull(activity.supportFragmentManager.find("VipGuideDialogFragment"))
        assertEquals(vipOnly.id, current())
        // Closed without taking the offer, as a user closes it: reported as cancelled, not agreed.
        (activity.supportFragmentManager.find("VipGuideDialogFragment") as DialogFragment).dialog!!.cancel()
        var confirm: String? = null
        idleUntil { confirm = a_2.recorded().lastOrNull { it.startsWith("pop_confirm ") }; confirm != null }
        assertTrue(confirm, confirm!!.contains("\"confirm_choice\":\"cancel\""))

        playUntil { current() != vipOnly.id }
        assertNotEquals(vipOnly.id, current())
    }
}
