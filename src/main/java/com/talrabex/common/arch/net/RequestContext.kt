/*
 * Holds mutable state for one request: a retry counter, a string tag and a tracking record.
 */
package com.talrabex.common.arch.net

import com.talrabex.common.arch.db.entity.Track

class RequestContext {
    var retryCount = 0

    var tag: String = ""
    /**
     *
     * 每个请求对应的track信息
     * */
    var track = Track()
}
