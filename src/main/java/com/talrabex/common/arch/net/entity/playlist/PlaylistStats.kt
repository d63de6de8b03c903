/*
 * Holds four playlist counters, each starting at zero and freely assignable.
 */
package com.talrabex.common.arch.net.entity.playlist

import com.talrabex.common.arch.net.entity.BaseInfo

class PlaylistStats : BaseInfo {
    var countComment = 0
    var countPlayed = 0
    var countCollected = 0
    var countShared = 0
}
