package com.talrabex.biz.update.verify

import com.talrabex.common.tea.event.BaseEvent

/**
 * Result of an invitation-code check: the code, "success" or "fail", the server's status code and
 * its message.
 */
class VerifyResultEvent(
    var invite_code: String,
    var result: String,
    var error_code: Int,
    var error_msg: String?
) : BaseEvent("invite_code_verify_result")
