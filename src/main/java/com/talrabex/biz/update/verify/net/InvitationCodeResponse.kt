/*
 * Server reply to a verification request; valid starts out false.
 */
package com.talrabex.biz.update.verify.net

import com.talrabex.common.arch.net.BaseResponse

class InvitationCodeResponse : BaseResponse() {
    // 是否有效
    var valid: Boolean = false
}
