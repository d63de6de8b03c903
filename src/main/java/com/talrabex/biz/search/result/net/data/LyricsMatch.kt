/*
 * Lyrics excerpt returned by a search, with optional start and end indices of the match.
 */
package com.talrabex.biz.search.result.net.data

import com.talrabex.common.arch.net.entity.BaseInfo

class LyricsMatch(
        var snippet: String? = null,
        var matchStartIndex: Int? = null,
        var matchEndIndex: Int? = null
) : BaseInfo
