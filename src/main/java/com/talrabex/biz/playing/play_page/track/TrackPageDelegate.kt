/*
 * Builds the track playable page by naming its layout and registering its child components.
 * Several children are built from others created just before them. The collect presenter feeds the
 * double-click delegate. The track delegate, seek bar and double-click delegate feed the gesture
 * handler, which also receives lyric taps. The lyric fragment and seek bar feed the seek tips. The
 * optional TrackComponents value is handed to many children and also decides whether the play icon
 * and queue name guide are added at all.
 */
package com.talrabex.biz.playing.play_page.track

import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.lyric.short_lyrics.ShortLyricsFragment
import com.talrabex.biz.playing.play_page.track.artists.ArtistsFragment
import com.talrabex.biz.playing.play_page.track.artists.follow.ArtistFollowView
import com.talrabex.biz.playing.play_page.track.complete_track.CompleteTrackPresenter
import com.talrabex.biz.playing.play_page.track.contract.TrackDelegate
import com.talrabex.biz.playing.play_page.track.cover.CoverPresenter
import com.talrabex.biz.playing.play_page.track.debug.DebugInfoDelegate
import com.talrabex.biz.playing.play_page.track.double_click.DoubleClickDelegate
import com.talrabex.biz.playing.play_page.track.gesture.ClickListener
import com.talrabex.biz.playing.play_page.track.gesture.GestureHandler
import com.talrabex.biz.playing.play_page.track.guide.VipGuideFragment
import com.talrabex.biz.playing.play_page.track.name.TrackNameComponent
import com.talrabex.biz.playing.play_page.track.name.vip.VipIconComponent
import com.talrabex.biz.playing.play_page.track.play_icon.PlayIconController
import com.talrabex.biz.playing.play_page.track.right_bottom.more.TrackMorePresenter
import com.talrabex.biz.playing.play_page.track.right_bottom.queue.QueueNameGuideDelegate
import com.talrabex.biz.playing.play_page.track.right_bottom.queue.TrackQueuePresenter
import com.talrabex.biz.playing.play_page.track.seek.seek_adapter.SeekContainerDelegate
import com.talrabex.biz.playing.play_page.track.seek.seek_bar.SeekBarComponent
import com.talrabex.biz.playing.play_page.track.seek.seek_tips.SeekTipsFragment
import com.talrabex.biz.playing.play_page.track.stats.collect.CollectPresenter
import com.talrabex.biz.playing.play_page.track.stats.comment.CommentStatsPresenter
import com.talrabex.biz.playing.play_page.track.stats.share.SharePresenter
import com.talrabex.biz.playing.play_page.track.vip.VipGuidePresenter
import com.talrabex.biz.playing.play_page.track.vip.dialog.DialogViewHost
import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.biz.playing.play_page.view.listener.BasePlayableViewDelegate
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.player.queue.api.IPlayable

/**
 * The host is cast with as, so a host that is not a BaseFragment throws ClassCastException when
 * this is constructed. A null trackComponent is allowed, and every use below handles it with safe
 * calls.
 */
internal class TrackPageDelegate(
        hostFragment: BaseDelegateFragment,
        getPlayable: () -> IPlayable?,
        getPlayablePosition: () -> PlayablePosition,
        private val trackComponent: TrackComponents?
) : BasePlayableViewDelegate(hostFragment as BaseFragment, getPlayable, getPlayablePosition) {

    override fun getLayoutId(): Int {
        return R.layout.playing_view_track_playable
    }

    /**
     * Components are created in dependency order, because several constructors below take a
     * component built a few lines above them.
     */
    override fun setupChildren() {
        super.setupChildren()
        val trackDelegate = TrackDelegate(mHostFragment)
        addComponent(trackDelegate)
        addComponent(CoverPresenter(mHostFragment))
        val collectPresenter = CollectPresenter(mHostFragment)
        addComponent(collectPresenter)
        val doubleClickDelegate = DoubleClickDelegate(mHostFragment, collectPresenter)
        addComponent(doubleClickDelegate)
        addComponent(CommentStatsPresenter(mHostFragment,trackComponent))
        addComponent(SharePresenter(mHostFragment))
        addComponent(TrackNameComponent(mHostFragment))
        addComponent(VipIconComponent(mHostFragment))
        addComponent(ArtistsFragment(mHostFragment, trackComponent))
        addComponent(ArtistFollowView(mHostFragment, trackComponent))
        addComponent(TrackMorePresenter(mHostFragment, trackComponent))
        // Forwards dialog host lookups to the track components, if any
        val dialogViewHost = object : DialogViewHost {
            // With no track components, dialogs use the host fragment, and getCount returns null
            // instead of a number.
            override fun getFragment(): BaseFragment = trackComponent?.getFragment() ?: mHostFragment
            override fun getCount(): Int? = trackComponent?.getCount()
        }
        // The seek bar gets the position lookup function itself, not its current result, so it can
        // query the position whenever it needs it.
        val seekBarComponent = SeekBarComponent(mHostFragment, mGetPlayablePosition, dialogViewHost)
        addComponent(seekBarComponent)
        val gestureHandler = GestureHandler(
            trackDelegate,
            trackComponent,
            seekBarComponent,
            mHostFragment,
            doubleClickDelegate
        )
        addComponent(gestureHandler)
        // The gesture handler also serves as the lyric click listener. Lyric taps therefore reach
        // it tagged as SHORT_LYRIC clicks.
        val shortLyricsFragment = createLyricView(gestureHandler)
        addComponent(shortLyricsFragment)
        addComponent(SeekTipsFragment(shortLyricsFragment, seekBarComponent))
        addComponent(VipGuideFragment(mHostFragment, trackComponent, mGetPlayablePosition))
        addComponent(VipGuidePresenter(mHostFragment, dialogViewHost, mGetPlayablePosition))
        addComponent(SeekContainerDelegate(trackComponent))
        // This is checked once, during setup. A null trackComponent makes the comparison false, so
        // the play icon is skipped.
        if (trackComponent?.isPlaying() == true) {
            addComponent(PlayIconController(mHostFragment))
        }
        addComponent(CompleteTrackPresenter(mHostFragment, this))
        addComponent(TrackQueuePresenter(mHostFragment, trackComponent))
        // The queue name guide is only added for the current playable
        addDelegateIf(mGetPlayablePosition() == PlayablePosition.CURRENT && trackComponent?.isAvailable() == true) {
            QueueNameGuideDelegate(mHostFragment, seekBarComponent)
        }
        addComponent(DebugInfoDelegate(mHostFragment))
    }

    /**
     * Wraps the listener in LyricTouchListener. It passes trackComponent, which may be null, as
     * the lyrics visibility checker.
     */
    private fun createLyricView(clickListener: ClickListener): ShortLyricsFragment {
        return ShortLyricsFragment(
                mHostFragment,
                lyricViewListener = LyricTouchListener(clickListener),
                mGetPlayablePosition = mGetPlayablePosition,
                lyricsVisibilityChecker = trackComponent
        )
    }

}
