/*
 * Contract through which the fragment pushes shimmer header state to ShimmerController.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.shimmer

internal interface ShimmerHeaderListener {

  fun onShimmerHeaderChanged(shimmerHeaderViewInfo: ShimmerHeaderViewInfo)
}
