package com.talrabex.common.arch.sync.net

import com.talrabex.common.arch.net.BaseResponse

/**
 * A response that is one page of a list: pass nextCursor back to get the next page.
 */
abstract class BasePageResponse : BaseResponse() {
    var nextCursor: String = ""
    var hasMore: Boolean = false
}
