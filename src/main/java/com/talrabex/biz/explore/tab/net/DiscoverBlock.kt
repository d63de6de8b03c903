package com.talrabex.biz.explore.tab.net

/**
 * A block of the `/luna/discover` answer; its inner blocks hold the resources.
 */
class DiscoverBlock {
    var type: String? = null
    var title: String? = null
    var desc: String? = null
    var innerBlockId: String? = null
    var blockStyle: BlockStyleInfo? = null
    var innerBlock: List<DiscoverBlock>? = null
    var resources: List<ResourceInfo>? = null
}
