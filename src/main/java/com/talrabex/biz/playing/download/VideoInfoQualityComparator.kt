package com.talrabex.biz.playing.download

import com.talrabex.common.player.quality.Quality
import com.ss.ttvideoengine.model.VideoInfo
import kotlin.comparisons.compareValues

// Orders video infos from the highest quality to the lowest.
class VideoInfoQualityComparator : Comparator<VideoInfo> {
    /**
     * The arguments are swapped to reverse the order, and compareValues places entries that
     * Quality.fromServerKey cannot map last.
     */
    override fun compare(o1: VideoInfo, o2: VideoInfo): Int {
        return compareValues(Quality.fromServerKey(o2.mQuality), Quality.fromServerKey(o1.mQuality))
    }
}
