/*
 * Pairs an item type with an item id, the two keys fetchShareInfo takes.
 */
package com.talrabex.common.arch.sync.net

import com.talrabex.common.arch.net.entity.BaseInfo

data class ShareItem(val itemType: String, val itemId: String) : BaseInfo
