/*
 * Feed page response: nullable item list and a nullable hasMore flag.
 */
package com.talrabex.biz.playing.net

import com.talrabex.common.arch.net.BaseResponse

class FeedResponse(
    var items: List<FeedItem>? = null,
    var hasMore: Boolean? = null
) : BaseResponse()
