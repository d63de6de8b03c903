package com.talrabex.biz.search.sug.list.net.data

import com.talrabex.common.arch.net.BaseResponse

/**
 * The answer of `/luna/sug`: the suggestions for the typed query.
 */
class SugResponse : BaseResponse() {
    var sugs: List<NetSugEntry>? = null
}
