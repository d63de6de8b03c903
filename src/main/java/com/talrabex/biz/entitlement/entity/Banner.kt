/*
 * Data class holding optional banner content text, typed as BaseInfo.
 */
package com.talrabex.biz.entitlement.entity

import com.talrabex.common.arch.net.entity.BaseInfo

data class Banner (
    val content: String? = null
): BaseInfo
