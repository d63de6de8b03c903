package com.talrabex.biz.explore.tab.net

import com.talrabex.common.arch.net.entity.TypedEntity

/**
 * Adds only a nullable resourceId to TypedEntity.
 */
class ResourceInfo : TypedEntity() {
    var resourceId: String? = null
}
