/*
 * Typed response for the profile update call. All of its fields come from BaseResponse.
 */
package com.talrabex.biz.me.account

import com.talrabex.common.arch.net.BaseResponse

class UpdateMyInfoResponse : BaseResponse()
