package com.talrabex.biz.tb

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.xcommon.g
import androidx.recyclerview.widget.RecyclerView
import appserver.AppTestBase
import appserver.UserStart
import appserver.idleUntil
import com.talrabex.biz.tb.widgtet.MusicGenreContainer
import com.talrabex.biz.tb.widgtet.MusicGenreView
import com.talrabex.common.arch.navigation.Navigator2
import com.talrabex.common.arch.navigation.setNavigator
import com.talrabex.common.image.ImageCache
import com.talrabex.common.util.AppContext
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import unnamed.TasteBuilderServiceLocator

// A sandbox of its own: the end of the onboarding asks the player for a new Daily Mix, which would
// still be loading when a later test of the default sandbox looks at the player.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.tb"], qualifiers = "w360dp-h800dp-xhdpi")
class TasteBuilderPageTest : AppTestBase() {
    private fun <T : View> waitFor(find: () -> T?): T {
        val deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10)
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            find()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("not shown")
    }

    private fun <T : View> View.find(type: Class<T>): T? = when {
        type.isInstance(this) && isShown -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
        else -> null
    }

    @Test
    fun theOnboardingShowsUntilAGenreAndALanguageFromTheServersListsAreKeptAndThePlayTabOpens() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        val service = TasteBuilderServiceLocator.getTasteBuilderService()!!
        assertEquals(R.navigation.tb, service.getModuleId())
        assertTrue(service.shouldShowTasteBuilder())
        ImageCache.init(RuntimeEnvironment.getApplication())
        val navigated = ArrayList<Int>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setNavigator(object : Navigator2 {
            override fun navigateFragment(fragment: Fragment) {}
            override fun navigate(id: Int, bundle: Bundle?, navigator: g?) { navigated.add(id) }
            override fun navigateDeepLink(uri: Uri, bundle: Bundle?, navigator: g?) {}
        })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, TasteBuilderFragment()).commitNow()
        val root = activity.window.decorView

        val genres = waitFor { root.find(MusicGenreContainer::class.java)?.takeIf { it.find(MusicGenreView::class.java) != null } }
        genres.find(MusicGenreView::class.java)!!.findViewById<View>(R.id.root).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // each genre's name and the Next button show, readable
        for (row in (0 until genres.childCount).map { genres.getChildAt(it) as ViewGroup }) {
            (0 until row.childCount).forEach { UserStart.assertShows(row.getChildAt(it).findViewById(R.id.name)) }
        }
        UserStart.assertShows(root.findViewById(R.id.next_step))
        root.findViewById<View>(R.id.next_step).performClick()
        val languages = waitFor { root.findViewById<RecyclerView>(R.id.rv_language)?.takeIf { it.childCount > 0 } }
        languages.getChildAt(0).performClick()
        root.findViewById<View>(R.id.selected).performClick()
        // shown from ToastHelper's own thread
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Your feed now follows your picks", ShadowToast.getTextOfLatestToast())

        assertFalse(service.shouldShowTasteBuilder())
        assertEquals(listOf(1), service.getDelegate().getSelectedGenres())
        assertEquals(listOf("en"), service.getDelegate().getSelectedLangs())
        assertEquals(listOf(R.id.navigation_tab_play), navigated)
    }
}
