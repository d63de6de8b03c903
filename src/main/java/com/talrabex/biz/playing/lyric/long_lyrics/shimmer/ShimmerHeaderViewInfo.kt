/*
 * Immutable carrier of the one flag that decides whether the shimmer header shows.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.shimmer

class ShimmerHeaderViewInfo(
  val shouldShowShimmerHeaderView: Boolean
)
