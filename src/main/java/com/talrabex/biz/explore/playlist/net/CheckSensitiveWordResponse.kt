package com.talrabex.biz.explore.playlist.net

import com.talrabex.common.arch.net.BaseResponse

/**
 * The answer of `/luna/me/playlist/wordcheck`: whether the text holds no blocked word.
 */
class CheckSensitiveWordResponse(
    var isPassed: Boolean = false
) : BaseResponse()
