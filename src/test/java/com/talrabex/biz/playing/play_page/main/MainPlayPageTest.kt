package com.talrabex.biz.playing.play_page.main

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import appserver.AppTestBase
import appserver.idleUntil
import com.bytedance.account.sdk.login.AccountSdkConfig
import com.bytedance.account.sdk.login.LoginServiceImpl
import com.bytedance.sdk.account.utils.IMonitor
import com.ss.android.AccountConfigImpl
import com.talrabex.biz.me.account.init.AccountManagerInitTask
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.common.repo.RepoFactory
import com.talrabex.biz.playing.init.PlayerInitTask
import com.talrabex.biz.playing.play_page.pager.view.VerticalViewPager
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.player.PlayerService
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.ImageCache
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The play tab's page over the running player: the page in view shows the playing track, and a
 * swipe up plays the next one. A sandbox of its own (the qualifiers) keeps its player apart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h640dp")
class MainPlayPageTest : AppTestBase() {

    private fun current(): String? {
        val result = ArrayBlockingQueue<String>(1)
        PlayerController.getExecutor().post2(Runnable { result.put(PlayerController.getCurrentPlayable()?.playableId ?: "") })
        return result.poll(2, TimeUnit.SECONDS)?.takeIf { it.isNotEmpty() }
    }

    /** Starts the player as the app's init tasks do (see PlayerControllerTest). */
    private fun startPlayer(): String {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        ImageCache.init(app)
        val service = Robolectric.buildService(PlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), service.onBind(Intent()))
        LoginServiceImpl.getInstance().init(AccountSdkConfig.Builder().hostApp(object : AccountConfigImpl() {
            override fun getHost() = "127.0.0.1"
            override fun getContext(): Context = app
            override fun getMonitor(): IMonitor? = null
        }).build())
        AccountManagerInitTask(app).run()
        UserPluginStore.addPluginFactory(RepoFactory { PlayerController })
        PlayerController.setBoosted()
        PlayerInitTask(app).run()
        idleUntil { current() != null }
        return current()!!
    }

    /** The track name on the page the pager shows. */
    private fun shownName(pager: VerticalViewPager): String? = (0 until pager.childCount).map { pager.getChildAt(it) }
        .firstOrNull { it.top == pager.scrollY && it.height > 0 }
        ?.findViewById<TextView>(R.id.playing_track_name_view)?.text?.toString()

    private fun swipeUp(pager: VerticalViewPager) {
        val down = SystemClock.uptimeMillis()
        val x = pager.width / 2f
        val ys = (0..10).map { pager.height * (0.8f - it * 0.06f) }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, ys.first(), 0))
        ys.forEachIndexed { i, y -> pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 10L * (i + 1), MotionEvent.ACTION_MOVE, x, y, 0)) }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, ys.last(), 0))
    }

    @Test
    fun thePageShowsThePlayingTrackAndASwipeUpPlaysTheNextOne() {
        val first = startPlayer()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = MainPlayPageFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val pager = page.requireView().findViewById<VerticalViewPager>(R.id.playing_vertical_view_pager)

        idleUntil { shownName(pager) == server.catalogue.track(first).name }
        assertEquals(server.catalogue.track(first).name, shownName(pager))

        swipeUp(pager)
        idleUntil { current() != first }
        val second = current()
        assertNotEquals(first, second)
        idleUntil { shownName(pager) == server.catalogue.track(second).name }
        assertEquals(server.catalogue.track(second).name, shownName(pager))
    }
}
