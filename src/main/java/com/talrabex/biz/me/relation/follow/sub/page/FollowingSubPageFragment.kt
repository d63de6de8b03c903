/*
 * Following-list screen: gives the base fragment the "following_list" page and
 * FollowingPagePresenter as its adapter class.
 */
package com.talrabex.biz.me.relation.follow.sub.page

import com.talrabex.biz.me.relation.follow.sub.base.AbsSubFollowPageFragment
import com.talrabex.common.tea.Page

class FollowingSubPageFragment : AbsSubFollowPageFragment(Page("following_list")) {
    override fun getAdapterClass() = FollowingPagePresenter::class.java
}
