/*
 * Fans-list screen: gives the base fragment the "fans_list" page and FansSubPageViewModel as its
 * adapter class.
 */
package com.talrabex.biz.me.relation.follow.sub.page

import com.talrabex.biz.me.relation.follow.sub.base.AbsSubFollowPageFragment
import com.talrabex.common.tea.Page

class FansSubPageFragment : AbsSubFollowPageFragment(Page("fans_list")) {
    override fun getAdapterClass() = FansSubPageViewModel::class.java
}
