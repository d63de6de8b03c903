package com.talrabex.biz.playing.lyric.long_lyrics.shimmer

import android.view.View
import com.talrabex.biz.playing.lyric.long_lyrics.LongLyricsData
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull

internal class ShimmerFragment protected constructor() : FragmentDelegate<ShimmerViewModel>(null, null) {

    private var shimmerController: ShimmerHeaderListener? = null

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        setupShimmer(parentView)
    }

    private fun setupShimmer(view: View) {
        shimmerController = ShimmerController().apply {
            bind(view)
        }
    }

    override fun onCreate() {
        super.onCreate()
        val longLyricsData = fragment.arguments?.getParcelable<LongLyricsData>("key_long_lyrics_data")
        // A missing argument or a null flag posts nothing, so the header keeps its current state.
        viewModel()?.updateShouldShowShimmer(longLyricsData?.needShowShimmerHeaderView)
    }

    override fun onResume() {
        super.onResume()
        // Forwards every non-null state to the controller that onViewCreated built for this view.
        // The observer is added on the first resume only, so a later resume delivers no state again.
        viewModel()?.shimmerInfoSignal?.takeUnless { it.hasObservers() }?.observeNotNull(fragment) {
            shimmerController?.onShimmerHeaderChanged(it)
        }
    }
}
