/*
 * ItemEntity payload of a feed item, holding an optional NetTrack.
 */
package com.talrabex.biz.playing.net

import com.talrabex.common.arch.net.entity.ItemEntity
import com.talrabex.common.arch.net.entity.track.NetTrack

class FeedEntity(
    val track: NetTrack? = null
) : ItemEntity
