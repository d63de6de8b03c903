/*
 * Connects the play page's title tabs to its view model: it builds a TitleTabsView, turns tab taps
 * into play-source changes, and repaints the tabs from tabsState and the left title from
 * privacyAgreedState. A left tap starts a new DailyMixSource. A right tap while daily mix plays
 * goes back to the last non-daily-mix source and raises a one-shot flag that isAvailable reports.
 * A right tap on any other source asks the explore service to open that source. Observer updates
 * that arrive before initViews are dropped, because titleTabsView is still null then.
 */
package com.talrabex.biz.playing.play_page.title.main.tabs

import android.view.View
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.track.right_bottom.queue.QueueAvailability
import com.talrabex.biz.playing.player.queue.source.DailyMixSource
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.PlaySource
import com.talrabex.common.util.ext.getString

class PlayingTitleTabsFragment(hostFragment: BaseFragment) : FragmentDelegate<TitleTabsViewModel>(
    TitleTabsViewModel::class.java,
    hostFragment
), QueueAvailability {

    private var titleTabsView: TitleTabsView? = null
    /**
     * Set only when a right tap leaves daily mix, and cleared by the next isAvailable call, so it
     * reports true at most once per such tap.
     */
    private var dailyMixResumePending = false

    override fun initViews(parentView: View) {
        super.initViews(parentView)
        initTitleTabsView(parentView)
        // Runs after initTitleTabsView so that the first privacy value can already reach the left
        // title view.
        observeSwitchOn()
    }

    private fun initTitleTabsView(view: View) {
        val tabsView = TitleTabsView()
        tabsView.bind(
            view, object : TitleTabsListener {
                override fun onLeftTitleClick() {
                    switchToDailyMixSource()
                }

                override fun onRightTitleClick() {
                    restoreLastNotDailyMixSource()
                }
            }
        )
        titleTabsView = tabsView
    }

    private fun observeSwitchOn() {
        getViewModel()?.privacyAgreedState?.observeNotNull(getHostFragment()) { switchOn ->
            val leftTitle = getString(
                if (switchOn) {
                    R.string.playing_daily_mix
                } else {
                    R.string.playing_daily_mix_recommend_off
                }
            )
            titleTabsView?.setLeftTitle(leftTitle)
        }
    }

    override fun initData() {
        super.initData()
        getViewModel()?.register()
    }

    override fun observeLiveData() {
        super.observeLiveData()
        getViewModel()?.tabsState?.observeNotNull(getHostFragment()) {
            titleTabsView?.updateTitleTabs(it)
        }
    }

    private fun switchToDailyMixSource() {
        val currentPlaySource = getViewModel()?.tabsState?.value?.getCurrentPlaySource()
        // Nothing happens while the current source is unknown (null) or daily mix is already
        // playing, so repeated left taps never restart the mix.
        if (currentPlaySource != null && currentPlaySource !is DailyMixSource) {
            getViewModel()?.playSource(DailyMixSource())
        }
    }

    private fun restoreLastNotDailyMixSource() {
        val tabsViewData = getViewModel()?.tabsState?.value
        val currentPlaySource = tabsViewData?.getCurrentPlaySource()
        val lastNotDailyMixPlaySource = tabsViewData?.getLastNotDailyMixPlaySource()

        if (currentPlaySource is DailyMixSource) {
            // With no earlier source nothing is played, but the pending flag below is still set.
            if (lastNotDailyMixPlaySource != null) {
                getViewModel()?.playSource(lastNotDailyMixPlaySource)
            }
            dailyMixResumePending = true
        } else {
            // The current source is not daily mix here. A right tap on the tab that is already
            // active opens that source's page instead of changing playback.
            openPlaySource(currentPlaySource)
        }
    }

    private fun openPlaySource(playSource: PlaySource?) {
        if (playSource != null) {
            // Without a navigator the tap is silently ignored.
            val navigator = getHostFragment().getNavigator() ?: return
            ExploreServiceHolder.getExploreService()?.canOpenPlaySource(navigator, playSource)
        }
    }

    // Returns the pending flag and clears it.
    override fun isAvailable(): Boolean {
        // For example, after one right tap from daily mix, the first call returns true and the
        // second returns false.
        val result = dailyMixResumePending
        dailyMixResumePending = false
        return result
    }
}
