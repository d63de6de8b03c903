/*
 * Derives a queue key as the MD5 of type and rawId joined by an underscore, which
 * RecentQueueMapper stores as RecentQueueEntity.name.
 */
package com.talrabex.biz.playing.common.repo.recent.db

import com.talrabex.common.player.PlaySource
import com.talrabex.common.secure.MD5Util

fun PlaySource.getQueueId(): String {
    return MD5Util.getMD5String("${type}_$rawId")
}
