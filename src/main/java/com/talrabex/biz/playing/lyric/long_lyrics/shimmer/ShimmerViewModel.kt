/*
 * Turns a nullable show flag into a ShimmerHeaderViewInfo and sets it on shimmerInfoSignal, from
 * which the fragment forwards it.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.shimmer

import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData

internal class ShimmerViewModel : BaseViewModel() {

  val shimmerInfoSignal = MainThreadLiveData<ShimmerHeaderViewInfo>()

  fun updateShouldShowShimmer(showShimmer: Boolean?){
    // A null flag, for example from missing arguments, posts nothing and keeps any earlier value.
    if(showShimmer != null) {
      postShimmerInfo(ShimmerHeaderViewInfo(showShimmer))
    }
  }

  private fun postShimmerInfo(shimmerHeaderInfo: ShimmerHeaderViewInfo){
    shimmerInfoSignal.setValue(shimmerHeaderInfo)
  }
}
