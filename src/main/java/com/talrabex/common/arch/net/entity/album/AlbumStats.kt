/*
 * Album collection and share counters, both zero until set.
 */
package com.talrabex.common.arch.net.entity.album

import com.talrabex.common.arch.net.entity.BaseInfo

class AlbumStats : BaseInfo {
    var countCollected: Int = 0
    var countShared: Int = 0
}
