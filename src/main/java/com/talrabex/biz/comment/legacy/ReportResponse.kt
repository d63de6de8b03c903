package com.talrabex.biz.comment.legacy

import com.talrabex.common.arch.net.BaseResponse

/** The answer to a report (POST /luna/case): its status only. */
class ReportResponse : BaseResponse()
