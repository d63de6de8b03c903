/*
 * Gives subclasses a per-instance map from track id to last update time, plus a thirty-minute
 * cache window.
 */
package com.talrabex.biz.playing.common.repo.track.builder

import androidx.collection.ArrayMap
import java.util.Collections

abstract class TrackBuilderBase : TrackBuilder() {

    companion object {
        /**
         * 1000 ms × 60 × 30 = 1,800,000 ms, thirty minutes.
         */
        const val CACHE_TIME = 1000 * 60 * 30L
    }

    /**
     * Wrapped as synchronized so single get and put calls can come from several threads.
     */
    private val lastUpdated = Collections.synchronizedMap(ArrayMap<String, Long>())

    protected fun getLastUpdated(): MutableMap<String, Long> {
        return lastUpdated
    }
}
