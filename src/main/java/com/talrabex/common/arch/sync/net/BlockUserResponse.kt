package com.talrabex.common.arch.sync.net

import com.talrabex.common.arch.net.BaseResponse

/**
 * The reply to a block or unblock: the user it was about and whether they are now blocked (1).
 */
class BlockUserResponse : BaseResponse() {
    var toUserId: String? = null
    var blockByMe: Int = 0

    val isBlockByMe: Boolean
        get() = blockByMe == 1
}
