/*
 * Follow list item data extended with a nullable resource id.
 */
package com.talrabex.biz.explore.tab.net

import com.talrabex.common.arch.net.entity.FollowListItemData

class ResourceInfo : FollowListItemData() {
    var resourceId: String? = null
}
