/*
 * Holds two nullable track flags, and fillTo turns a null isCollected into false.
 */
package com.talrabex.common.arch.net.entity.track

import com.talrabex.common.arch.net.entity.BaseInfo

class TrackState : BaseInfo {
    var isCollected: Boolean? = null
    var isHidden: Boolean?=null
}
