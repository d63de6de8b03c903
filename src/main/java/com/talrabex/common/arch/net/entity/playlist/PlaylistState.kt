/*
 * Holds two playlist flags, both false until set, with no checks.
 */
package com.talrabex.common.arch.net.entity.playlist

import com.talrabex.common.arch.net.entity.BaseInfo

class PlaylistState : BaseInfo {
    var isCollected = false
    var isPublic = false
}
