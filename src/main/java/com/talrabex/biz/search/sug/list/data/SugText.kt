/*
 * Carries one suggestion's display text as a data context with an optional group id.
 */
package com.talrabex.biz.search.sug.list.data

import com.talrabex.common.arch.tea.DataContext
import com.talrabex.common.tea.GroupType

internal class SugText(
  private val mGroupId: String?,
  val text: CharSequence
) : DataContext() {

  override fun groupId(): String {
    // A null group id is returned as an empty string.
    return mGroupId ?: ""
  }

  override fun groupType(): GroupType {
    return GroupType.None
  }

}
