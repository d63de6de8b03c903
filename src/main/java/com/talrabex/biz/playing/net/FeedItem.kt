/*
 * Feed entry: nullable type string, FeedEntity payload, debug text.
 */
package com.talrabex.biz.playing.net

import com.talrabex.common.arch.net.entity.BaseInfo

class FeedItem : BaseInfo {
    var type: String? = null

    var entity: FeedEntity? = null

    var debugInfo: String? = null
}
