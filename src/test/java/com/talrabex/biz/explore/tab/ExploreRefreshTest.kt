/*
 * Tests two helpers of the explore page, RefreshDelegate and StateViewDelegate, on the page's real
 * inflated layout. Pull-to-refresh is driven by synthetic touch drags on the SmartRefreshLayout,
 * counting how often the refresh listener fires. The retry path is driven by showing the
 * network-error state and tapping its retry button. Each test builds its own activity and layout
 * through explorePage, so no state carries over between them.
 */
package com.talrabex.biz.explore.tab

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.tab.delegate.RefreshDelegate
import com.talrabex.biz.explore.tab.delegate.StateViewDelegate
import com.talrabex.common.arch.R as ArchR
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.util.AppContext
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExploreRefreshTest {
    /**
     * Sends one vertical gesture at x = 100: a press at fromY, a move 40 px further, a move to toY
     * and a release at toY. Every event uses the same event time. For example, drag(layout, 10f,
     * 600f) goes 10 → 50 → 600, a 590 px pull, while drag(layout, 10f, 40f) goes 10 → 50 → 40.
     */
    private fun drag(layout: View, fromY: Float, toY: Float) {
        val time = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) = layout.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0))
        send(MotionEvent.ACTION_DOWN, fromY)
        send(MotionEvent.ACTION_MOVE, fromY + 40)
        send(MotionEvent.ACTION_MOVE, toY)
        send(MotionEvent.ACTION_UP, toY)
    }

    /**
     * Sets the application context first, then inflates the overlap layout with no parent and
     * makes it the activity's content view. This attaches the layout to a window, so touch
     * dispatch and clicks reach it.
     */
    private fun explorePage(): View {
        AppContext.setApplication(org.robolectric.RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = LayoutInflater.from(activity).inflate(R.layout.explore_fragment_explore_overlap, null)
        activity.setContentView(page)
        return page
    }

    @Test
    fun pullingTheDiscoverListDownPastTheHeaderAsksForAReloadOnce() {
        val page = explorePage()
        var reloads = 0
        // The delegate is kept because its refresh header is asked for later in the test.
        val delegate = RefreshDelegate(page, object : RefreshDelegate.RefreshListener {
            override fun onRefresh() {
                reloads++
            }
        })
        val layout = page.findViewById<SmartRefreshLayout>(R.id.explore_refresh_layout)

        // A 30 px pull is expected to spring back without calling onRefresh.
        drag(layout, 10f, 40f)
        assertEquals("a short pull springs back", 0, reloads)

        drag(layout, 10f, 600f)
        assertEquals(1, reloads)
        // The first refresh is never finished here, so the same long pull must not start another.
        drag(layout, 10f, 600f)
        assertEquals("no second reload while one runs", 1, reloads)

        // The next assertion expects a fresh long pull to reload again once this call has been
        // made on the delegate.
        delegate.getRefreshHeader()
        drag(layout, 10f, 600f)
        assertEquals(2, reloads)
    }

    @Test
    fun retryOnTheNetworkErrorViewReloadsTheTab() {
        val page = explorePage()
        var retries = 0
        // Showing the network-error state puts the retry button on the page; the listener only
        // counts the taps.
        StateViewDelegate(page, object : StateViewDelegate.RetryListener {
            override fun onRetry() {
                retries++
            }
        }).showState(LoadState.networkError()) // a first load without a network
        // a tap counts half a second after the last (the clock starts near 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

        // Exactly one retry is expected per tap once the half-second gap has passed.
        page.findViewById<View>(ArchR.id.arch_retry_btn).performClick()
        assertEquals(1, retries)
    }
}
