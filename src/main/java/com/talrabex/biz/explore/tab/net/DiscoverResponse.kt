/*
 * Discover response holding the block list and a background color whose setter is private.
 */
package com.talrabex.biz.explore.tab.net

import com.talrabex.common.arch.net.BaseResponse

class DiscoverResponse : BaseResponse() {
    var blocks: List<DiscoverBlock>? = null
    var backgroundColor: String? = null
        private set
}
