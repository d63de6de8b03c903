package com.talrabex.biz.playing.lyric.long_lyrics.lyrics

import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.LyricsPageViewModel
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate

/**
 * Lets the long lyrics page follow the player: once the page is created, the progress and seeks of
 * the player reach its lyric lines (the page's view model lets go of the player when cleared).
 */
class LyricsDelegate(hostFragment: BaseFragment) : FragmentDelegate<LyricsPageViewModel>(
    LyricsPageViewModel::class.java, hostFragment
) {
    override fun onCreate() {
        super.onCreate()
        viewModel?.registerListener()
    }
}
