/*
 * Holds a track's four counters, each defaulting to zero and settable through the constructor.
 */
package com.talrabex.common.arch.net.entity.track

import com.talrabex.common.arch.net.entity.BaseInfo

class TrackStats(var countComment: Int = 0,
                 var countCollected: Int = 0,
                 var countPlayed: Int = 0,
                 var countShared: Int = 0) : BaseInfo
