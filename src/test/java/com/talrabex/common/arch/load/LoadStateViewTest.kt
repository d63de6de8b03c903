/*
 * Drives a LoadStateView through the loading, success, empty and error states. It checks the
 * view's visibility and which child views are in its tree, then that a tap on the error view
 * reports an error state to the listener. The view gets a FrameLayout parent before any state is
 * set. The main looper is advanced one second before the taps so that they count.
 */
package com.talrabex.common.arch.load

import android.app.Application
import java.time.Duration
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.talrabex.common.arch.R
import com.talrabex.common.arch.load.view.LoadStateView
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadStateViewTest {
    @Test
    fun showsTheViewOfEachStateAndReportsARetryTap() {
        val context = RuntimeEnvironment.getApplication()
        AppContext.setApplication(context)
        val view = LoadStateView(context)
        // Gives the view a parent, as it would have inside a layout.
        FrameLayout(context).addView(view)
        val tapped = ArrayList<LoadState>()
        view.setOnStateViewClickListener(object : OnStateViewClickListener {
            override fun onStateViewClick(state: LoadState) { tapped.add(state) }
        })

        view.setLoadState(LoadState.loading())
        assertEquals(View.VISIBLE, view.visibility)
        // The error text is not in the tree while loading; it appears only after the error state
        // below is set.
        assertNull(view.findViewById<View>(R.id.arch_error_text))

        view.setLoadState(LoadState.success())
        assertEquals(View.GONE, view.visibility)

        view.setLoadState(LoadState.empty())
        assertNotNull(view.findViewById<View>(R.id.arch_empty_text))

        // toLoadState turns any Throwable into an error state; the state reported on tap compares
        // equal to LoadState.error().
        view.setLoadState(RuntimeException("boom").toLoadState())
        assertNotNull(view.findViewById<View>(R.id.arch_error_text))
        // The tap listener drops taps within half a second of the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.findViewById<View>(R.id.arch_error_text).performClick()
        view.findViewById<View>(R.id.arch_retry_text).performClick()
        // Two clicks, on the error text and on the retry text, must yield exactly one reported
        // state, so a change that reports both taps fails here.
        assertEquals(listOf(LoadState.error()), tapped)
    }
}
