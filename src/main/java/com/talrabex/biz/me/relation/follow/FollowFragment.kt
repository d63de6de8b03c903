/*
 * Screen that shows a user's following and followers lists, built from a content layout and an
 * overlay layout and driven by a host delegate and a follow delegate.
 */
package com.talrabex.biz.me.relation.follow

import android.os.Bundle
import com.talrabex.biz.me.R
import com.talrabex.biz.me.relation.base.UserType
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page

internal class FollowFragment : BaseDelegateFragment(Page("follow")) {

    override fun getContentLayoutId(): Int = R.layout.me_fragment_follow

    override fun getOverlayLayoutId(): Int = R.layout.me_fragment_follow_overlap

    override fun setupDelegates() {
        addDelegate(FollowHostDelegate(this))
        // A missing user_id argument becomes an empty string, which the follow delegate passes on
        // to every sub page.
        addDelegate(FollowDelegate(arguments?.getString("user_id").orEmpty(), this))
    }

    companion object {
        /**
         * Writes user_id, which setupDelegates reads, and KEY_USER_TYPE, which FollowDelegate
         * reads to pick the starting tab.
         */
        fun navigateToFollow(navigator: Navigator,
                             userId: String,
                             userType: UserType) {
            navigator.navigate(R.id.me_action_to_follow, Bundle().apply {
                putString("user_id", userId)
                putString("KEY_USER_TYPE", userType.name)
            })
        }
    }

}
