/*
 * Carries a search result as optional, mutable meta and entity parts.
 */
package com.talrabex.biz.search.result.net.data

import com.talrabex.common.arch.net.entity.BaseInfo

class SearchResultInfo(
    var meta: SearchMeta? = null,
    var entity: SearchEntity? = null
) : BaseInfo
