package com.talrabex.biz.privacy.settings.personalrecommend

import com.talrabex.common.arch.net.BaseResponse

/**
 * Answer of POST /privacy/setting/change; its status is in the base response.
 */
class UpdatePrivacySettingResponse : BaseResponse()
