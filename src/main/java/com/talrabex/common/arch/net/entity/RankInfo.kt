/*
 * Rank data for one track, with every field a string defaulting to empty. RankedTrack uses
 * rankType as a request tag and parses rankDelta as an integer.
 */
package com.talrabex.common.arch.net.entity

class RankInfo : BaseInfo {
    /**
     * 曲目id
     */
    var trackId: String = ""
        set(value) {
            field = value
        }

    /**
     * 排名波动
     */
    var rankDelta: String = ""
        set(value) {
            field = value
        }

    /**
     * 排名类型
     */
    var rankType: String = ""
        set(value) {
            field = value
        }

    companion object {
        private val EMPTY = RankInfo()
    }
}
