/*
 * Per-result metadata: an item type string and an optional lyrics match.
 */
package com.talrabex.biz.search.result.net.data

import com.talrabex.common.arch.net.entity.BaseInfo

class SearchMeta(
    var itemType: String? = null,
    var lyricsMatch: LyricsMatch? = null
) : BaseInfo
