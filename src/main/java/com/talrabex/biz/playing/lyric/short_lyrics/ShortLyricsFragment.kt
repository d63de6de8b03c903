/*
 * Hosts the recycler-view lyrics inside a host fragment. It initializes its view model with the
 * position supplier and theme, then builds a controller over the created view. Playable and
 * position events are forwarded to the view model, and the view model's lyrics are pushed into the
 * controller. While the visibility checker returns true, incoming lyrics are held in pendingLyrics
 * and applied when the fragment stops. Lyric lookups by position go straight to the view model.
 */
package com.talrabex.biz.playing.lyric.short_lyrics

import android.view.View
import com.talrabex.biz.playing.lyric.short_lyrics.controller.ShortLyricsController
import com.talrabex.biz.playing.lyric.short_lyrics.model.LyricViewsState
import com.talrabex.biz.playing.lyric.short_lyrics.theme.LyricsTheme
import com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.view_holder.LyricView
import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.queue.api.IPlayable

/**
 * Common lyrics fragment based on the recycler view.
 *
 * @param hostFragment The fragment holding this fragment, used for Fragment lifecycle management.
 * @param mLyricsTheme The theme used by the lyrics controller.
 * @param lyricViewListener The listener used to complete some custom operations on the lyric view.
 * */
class ShortLyricsFragment(
    hostFragment: BaseFragment,
    private val mLyricsTheme: LyricsTheme = LyricsTheme.getDefaultTheme(),
    private val lyricViewListener: LyricView.LyricViewListener?,
    private val mGetPlayablePosition: () -> PlayablePosition,
    private val lyricsVisibilityChecker: LyricsVisibilityChecker? // 预防被覆盖
) : FragmentDelegate<ShortLyricsViewModel>(ShortLyricsViewModel::class.java, hostFragment), LyricLineProvider, PlayableListener {

    /**
     * Created in onViewCreated. Until then it is null and any lyric updates are dropped.
     */
    private var lyricsController: ShortLyricsController? = null
    /**
     * Only the newest held-back lyrics are kept. Each new value replaces the previous one.
     */
    private var pendingLyrics: LyricViewsState? = null

    override fun onCreate() {
        super.onCreate()
        viewModel?.initialize(mGetPlayablePosition, mLyricsTheme)
    }

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        createLyricsController(parentView)
    }

    private fun createLyricsController(view: View) {
        lyricsController = ShortLyricsController(view, mLyricsTheme).apply {
            // The custom lyric view listener is attached only when one was supplied.
            lyricViewListener?.let { onLyricViewEvent(it) }
        }
    }

    override fun onStop() {
        super.onStop()
        // Applies any held lyrics on stop, then clears them so they are not applied twice.
        pendingLyrics?.let { lyricsController?.updateLyricsViewData(it) }
        pendingLyrics = null
    }

    override fun onStart() {
        super.onStart()
        // Removing earlier observers first stops repeated onStart calls from stacking duplicate
        // observers on the same live data.
        viewModel?.getLyricsLiveData()?.removeObservers(lifecycleOwner)
        viewModel?.getLyricsLiveData()?.observeNotNull(lifecycleOwner) { lyrics ->
            /**
             * 外层的UI可能盖着歌词, 此时不能更新歌词,
             *  */
            val canShow = lyricsVisibilityChecker?.canApplyLyrics() ?: false
            // A true result defers the update. A missing checker counts as false, so lyrics are
            // then applied at once.
            if (canShow) {
                pendingLyrics = lyrics
            } else {
                // Clearing the held copy prevents an older value from overwriting these lyrics in
                // onStop.
                pendingLyrics = null
                lyricsController?.updateLyricsViewData(lyrics)
            }
        }
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        viewModel?.onPlayableChanged(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        viewModel?.onPlayableBound(playable)
    }

    override fun onPositionChanged(position: PlayablePosition?) {
        viewModel?.onPositionChanged(position)
    }

    override fun getLyricText(position: Long): String? = viewModel?.getLyricText(position)
}
