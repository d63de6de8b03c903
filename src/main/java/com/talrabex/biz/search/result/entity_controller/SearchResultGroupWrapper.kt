/*
 * Wraps a SearchResultGroup as a DataContext so event fields can be attached to each group.
 */
package com.talrabex.biz.search.result.entity_controller

import com.talrabex.biz.search.result.net.data.SearchResultGroup
import com.talrabex.common.arch.tea.DataContext
import com.talrabex.common.tea.GroupType

class SearchResultGroupWrapper(val resultGroup: SearchResultGroup)
    : DataContext() {
    /**
     * Result groups report no group type and an empty group id.
     */
    override fun groupType(): GroupType {
        return GroupType.None
    }

    override fun groupId(): String {
        return ""
    }

}
