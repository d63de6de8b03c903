/*
 * Drives the main screen's bottom tab bar. It builds one view per tab item, turns taps into
 * navigation calls, and keeps the highlighted tab, each item's show/hide state and the bar
 * background in step with the navigation back stack. onCreate must run first, because it fills the
 * nullable view and view model fields that the other methods reach through safe calls. Playback
 * state from a view model scoped to the host activity is passed on to every tab item. selectTab
 * and the posted background runnable share the selected tab id and the last navigation timestamp.
 */
package com.talrabex.biz.main.main_activity.bottom_bar

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.n
import androidx.navigation.xruntime.NavController
import com.talrabex.biz.main.R
import com.talrabex.biz.main.VisibilityController
import com.talrabex.common.arch.navigation.Refreshable
import com.talrabex.common.arch.page.lifecycle.PageDelegate
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.view.setVisible
import com.ss.android.agilelogger.ALog

/**
 * Manages the bottom navigation bar for MainActivity.
 *
 * Implements [PageDelegate] for lifecycle management and uses [BottomTabItem]
 * strategy pattern to handle different tab types (normal tabs vs playing tab).
 */
class BottomBarDelegate(
    private val hostActivity: AppCompatActivity,
    private val navController: n
) : VisibilityController, PageDelegate {

    /**
     * Assigned in initBottomNav and null until onCreate runs, so every use goes through a safe
     * call.
     */
    private var bottomNavigationView: BottomNavigationView? = null
    private var viewModel: PlayingBottomBarViewModel? = null
    /**
     * Id of the tab last passed to selectTab; null means nothing has been selected yet, so the
     * first sync always goes through.
     */
    private var selectedTab: Int? = null
    /**
     * Timestamp of the latest updateBackground call, so that only the newest posted runnable may
     * change the background.
     */
    private var lastNavigateTime: Long? = null

    // Tab delegates declared as List<BottomTabItem> for polymorphism
    private val tabDelegates: List<BottomTabItem> = listOf(
        PlayingTabItem(
            R.id.navigation_tab_explore,
            R.layout.main_tab_explore,
            if (AppInfoHolder.appChannel.isMusic()) R.string.iconfont_nav_discover1 else R.string.iconfont_discover_outline
        ),
        PlayingBarItem(R.id.navigation_tab_play, R.layout.main_tab_play),
        PlayingTabItem(
            R.id.navigation_tab_me,
            R.layout.main_tab_me,
            R.string.iconfont_me_outline
        )
    )

    /**
     * initViewModel must come before observePlayback; otherwise viewModel is still null and the
     * observer is silently never registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initBottomNav()
        initViewModel()
        observePlayback()
    }

    // ==================== Bottom Navigation ====================

    private fun initBottomNav() {
        bottomNavigationView = hostActivity.findViewById(R.id.main_navigation)

        val inflater = LayoutInflater.from(hostActivity)
        // Items are added in list order (explore, play, me), and each gets an equal weight of 1f.
        tabDelegates.forEach { delegate ->
            val view = delegate.createView(inflater)
            bottomNavigationView?.addItem(view, delegate.navigationId, 1f, delegate.getTouchDelegate())
        }

        bottomNavigationView?.setOnNavigationItemSelectedListener(object : BottomNavigationView.ItemSelectedListener {
            override fun onItemSelected(id: Int): Boolean {
                // Returning true accepts the selection; the navigated listener then re-syncs the
                // highlighted tab from the back stack.
                navController.navigate(id)
                return true
            }
        })

        bottomNavigationView?.setOnNavigationItemReselectedListener(object : BottomNavigationView.ItemReselectedListener {
            override fun onItemReselected(id: Int) {
                // Reselecting the current tab does not navigate and runs the tab-specific action
                // instead.
                handleTabAction(id)
            }
        })

        navController.addOnNavigatedListener(object : NavController.a_2 {
            override fun a(controller: NavController, destination: androidx.navigation.xcommon.c) {
                syncBackStack()
            }
        })

        // Initial sync, so the bar reflects whatever back stack exists at creation before any
        // navigation event fires.
        syncBackStack()
    }

    // ==================== ViewModel ====================

    private fun initViewModel() {
        // Scoped to the host activity.
        viewModel = ViewModelProviders.of(hostActivity).get(PlayingBottomBarViewModel::class.java).also {
            it.registerQueueListener()
        }
    }

    // ==================== Observation ====================

    private fun observePlayback() {
        // Every tab item receives each state, not just the selected one.
        viewModel?.playbackState?.observeNotNull(hostActivity) { state: PlaybackState ->
            tabDelegates.forEach { it.onPlaybackStateChanged(state) }
        }
    }

    // ==================== Tab Sync ====================

    private fun syncBackStack() {
        // With no current back stack record there is nothing to select, and the bar keeps its
        // state.
        val backStackId = navController.getCurrentBackStackRecord()?.stackId ?: return
        selectTab(backStackId)
    }

    private fun selectTab(id: Int) {
        // Repeated navigations inside the same stack arrive with the same id and are ignored, so
        // tabs are not hidden and shown again.
        if (selectedTab != null && id == selectedTab) return
        selectedTab = id
        tabDelegates.forEach {
            if (it.navigationId == id) {
                it.onShow()
            } else {
                it.onHide()
            }
        }
        // Skips setting an id the view already holds, as when the change came from a user tap.
        if (bottomNavigationView?.getSelectedItemId() != id) {
            bottomNavigationView?.setSelectedItemId(id)
        }
        updateBackground(id)
    }

    private fun updateBackground(id: Int) {
        var isInPlayPage = id == R.id.navigation_tab_play
        val now = System.currentTimeMillis()
        lastNavigateTime = now

        if (isInPlayPage) {
            bottomNavigationView?.setZoomOutClickRange(true)
            // The transparent background is applied later through post. For example, if play is
            // selected at t1 and explore at t2 before the runnable runs, lastNavigateTime is t2,
            // so the t1 runnable leaves explore's background alone.
            bottomNavigationView?.post(object : Runnable {
                override fun run() {
                    // Only the latest navigation may clear the background
                    if (now == lastNavigateTime) {
                        bottomNavigationView?.setBackgroundColor(Color.TRANSPARENT)
                        val logger = LazyLogger
                        // Logs only at DEBUG level or lower, and initializes the logger on first
                        // use.
                        if (logger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                            if (!logger.isInitialized()) {
                                logger.init()
                            }
                            ALog.d(logger.buildTag(TAG), "AbsBottomBarController-> onNavigated(), setBackgroundColor transparent")
                        }
                    }
                }
            })
        } else {
            bottomNavigationView?.setZoomOutClickRange(false)
            // Other tabs get the common_bg3 color immediately, without posting.
            bottomNavigationView?.setBackgroundColor(R.color.common_bg3.getColor2())
        }
    }

    private fun handleTabAction(id: Int) {
        // Reselecting the play tab resumes playback instead of popping the back stack.
        if (id == R.id.navigation_tab_play) {
            viewModel?.resumePlayback()
            return
        }
        // When popBackStackTo returns true, the action ends there; the current fragment is checked
        // only otherwise.
        if (navController.popBackStackTo(id)) return
        val currentFragment = navController.getCurrentFragment()
        if (currentFragment is Refreshable) {
            currentFragment.getLogger()
        }
    }

    // ==================== VisibilityController ====================

    override fun showIf(show: Boolean, animated: Int) {
        bottomNavigationView?.setVisible(show, animated)
    }

    override fun onProgress(progress: Float) {
        // progress is used directly as alpha, so 0f makes the bar invisible and 1f makes it fully
        // opaque.
        bottomNavigationView?.alpha = progress
    }

    // ==================== Companion ====================

    companion object {
        private const val TAG = "BottomBarDelegate"
    }
}
