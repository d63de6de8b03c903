package com.talrabex.biz.explore.common.item

import com.talrabex.common.ui.e2v.diff.DiffItem

/**
 * The release date and copyright line under an album's tracks.
 */
class ExtraInfoItem(val description: String) : ExploreItem(1) {

    override fun isSameItem(oldData: DiffItem): Boolean = oldData is ExtraInfoItem

    override fun hasSameContent(oldData: DiffItem): Boolean = oldData is ExtraInfoItem && oldData.description == description
}
