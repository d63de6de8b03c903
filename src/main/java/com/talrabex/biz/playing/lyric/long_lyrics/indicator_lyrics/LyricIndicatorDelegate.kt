/*
 * Connects a lyric list presenter to the page's view model. Touch, scroll, size and click
 * callbacks from the list are forwarded to the view model, and view-model streams are pushed back
 * into the presenter. bindView creates the presenter and stores it in indicator; onEnter then
 * subscribes to five view-model streams. Position and time events use two isOnTopLyric overloads
 * to decide between checking the start-index line and calling exit2 on the host.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator.IndicatorClickListener
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator.UpdateIndicatorViewType
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.LyricViewCallback
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder.LyricViewListener
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.state.IndicatorState
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.state.PlayingLyricPosition
import com.talrabex.biz.playing.play_page.track.vip.PlayableChange
import com.talrabex.biz.playing.play_page.track.vip.dialog.DialogViewHost
import com.talrabex.biz.playing.play_page.track.vip.dialog.VipGuideDialogFragment
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull

class LyricIndicatorDelegate(hostFragment: BaseFragment) : FragmentDelegate<LyricsPageViewModel>(
    LyricsPageViewModel::class.java, hostFragment
) {
    /**
     * Holds the presenter created in bindLyricViews. It stays null until bindView runs, and every
     * handler skips its presenter calls while it is null.
     */
    private var indicator: LyricIndicator? = null

    override fun bindView(parentView: View) {
        super.bindView(parentView)

        bindLyricViews(parentView)
    }

    private fun bindLyricViews(parentView: View) {
        val presenter = LyricsIndicatorPresenter()
        // Four listeners are passed in this order: the lyric view listener, the lyric view
        // callback, the scroll listener and the click listener.
        presenter.attach(parentView, object : LyricViewListener {
            override fun setIndex(index: Int?) {
                viewModel?.setIndex(index)
            }

            // Only the nullable overload forwards to the view model; this non-null overload does
            // nothing.
            override fun setIndex(index: Int) {}
        }, object : LyricViewCallback {
            override fun onTouchStart() {
                viewModel?.onTouchStart()
                refreshIndicator()
            }

            override fun onTouchEnd() {
                viewModel?.onTouchEnd()
                // Touch start only refreshes the position, but touch end also resets the
                // presenter.
                refreshAndScrollIndicator()
            }

            override fun onSizeChanged(firstIndex: Int?, lastFillIndex: Int?) {
                updatePosition(firstIndex, lastFillIndex)
            }
        }, object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reaching SCROLL_STATE_IDLE also resets the presenter after the position update.
                onPositionSelected(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                refreshOnScroll()
            }
        }, object : IndicatorClickListener {
            override fun onClick() {
                viewModel?.onClick()
            }
        })

        indicator = presenter
    }

    override fun onExit() {
        super.onExit()

        viewModel?.resetLyrics()
    }

    override fun onEnter() {
        super.onEnter()

        // Lyric rows and indicator data go straight to the presenter, while position, time and VIP
        // events go through the handlers below.
        viewModel?.lyricsLiveData?.observeNotNull(hostFragment) {
            indicator?.updateLyricsData(it)
        }

        viewModel?.indicatorLiveData?.observeNotNull(hostFragment) {
            indicator?.updateIndicatorViewData(it)
        }

        viewModel?.indicatorPositionStore?.observeNotNull(hostFragment) {
            handleIndicatorEvent(it)
        }

        viewModel?.indicatorTimeStore?.observeNotNull(hostFragment) {
            handleLyricEvent(it)
        }

        viewModel?.vipTrackStore?.observeNotNull(hostFragment) {
            showVipGuide(it)
        }
    }

    private fun showVipGuide(it: PlayableChange) {
        // Inside the result lambda, it is the dialog's result, not the PlayableChange parameter,
        // which it shadows.
        VipGuideDialogFragment.showDialog(object : DialogViewHost {
            override fun getFragment(): BaseFragment = hostFragment

            override fun getCount(): Int? = R.id.navigation_container_over_bottom_bar
        }, it) {
            viewModel?.onVipDialogResult(it)
        }
    }

    private fun updatePosition(firstIndex: Int?, lastFillIndex: Int?) {
        viewModel?.onSizeChanged(firstIndex, lastFillIndex)
    }

    private fun handleIndicatorEvent(event: IndicatorState) {
        // When indicator is null, the comparison with false also fails, so the lyrics are not
        // marked touched.
        if (indicator?.isScrolling() == false) {
            viewModel?.setLyricsTouched(true)
        }

        if (isOnTopLyric(event)) {
            viewModel?.apply {
                // A null indexInRecyclerView leaves the apply block without checking entitlement
                // or changing the view type, and exit2 is not called either.
                val index = event.indexInRecyclerView ?: return@apply
                checkVipEntitlement(index)
                updateIndicatorViewType(UpdateIndicatorViewType.CLICK)
            }
        } else {
            hostFragment.exit2()
        }
    }

    /**
     * Returns true only if seeking is allowed, the event's index equals the presenter's start
     * index, and the playing line's start time is known, and then only if the playing line is
     * another row or starts after the playback time. For example, with start index 5, playing row
     * 5, start time 12000 and playback time 10000 it returns true; at playback time 13000 it
     * returns false.
     */
    private fun isOnTopLyric(event: IndicatorState): Boolean {
        if (!event.canSeek) return false

        val index = event.indexInRecyclerView ?: return false
        if (index != indicator?.getStartIndex()) return false

        val playingIndex = event.currentPlayingLyricViewIndex

        val time = event.currentPlayingLyricStartTime ?: return false

        return playingIndex != index || time > event.currentPlaybackTime
    }

    private fun handleLyricEvent(event: PlayingLyricPosition) {
        if (indicator?.isScrolling() == false) {
            viewModel?.setLyricsTouched(true)
        }
        if (isOnTopLyric(event)) {
            // Unlike the position handler, this uses the presenter's start index, not an index
            // carried by the event.
            indicator?.getStartIndex()?.let {
                viewModel?.apply {
                    checkVipEntitlement(it)
                    updateIndicatorViewType(UpdateIndicatorViewType.CLICK)
                }
            }
        } else {
            hostFragment.exit2()
        }
    }

    /**
     * Follows the same rule as the other overload but has no canSeek check, and a null playing
     * index returns true.
     */
    private fun isOnTopLyric(event: PlayingLyricPosition): Boolean {
        val index = indicator?.getStartIndex() ?: return false

        val playingIndex = event.currentPlayingLyricViewIndex

        val time = event.currentPlayingLyricStartTime ?: return false

        return playingIndex == null || playingIndex != index || time > event.currentPlaybackTime
    }

    private fun refreshIndicator() {
        setIndicatorPosition()
    }

    private fun refreshAndScrollIndicator() {
        setIndicatorPosition()
        indicator?.reset()
    }

    private fun refreshOnScroll() {
        setIndicatorPosition()
    }

    private fun onPositionSelected(newState: Int) {
        setIndicatorPosition(newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            indicator?.reset()
        }
    }

    // Without an explicit position, the indicator's end index is used.
    private fun setIndicatorPosition(newState: Int? = null) {
        // An explicit scroll state wins over the end index. With no presenter, the method returns
        // before it reads the scrolling state.
        val pos = newState ?: indicator?.getEndIndex() ?: return
        val byUser = indicator?.isScrolling() ?: return
        // Looks up the time of the line at the start index; if the view model gives no time, no
        // update is sent.
        indicator?.getStartIndex()?.let { index ->
            viewModel?.getLyricTime(index)?.let {
                viewModel?.updateIndicatorViewByScroll(isRecyclerViewTouched = byUser, recyclerViewScrollState = pos, indicatorTime = it)
            }
        }
    }
}
