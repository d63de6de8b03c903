package com.talrabex.biz.me.relation.follow.sub.base

import com.talrabex.biz.me.R
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page

/**
 * One tab of the follow page (following or fans): the list of the user named by "user_id", run by
 * the presenter the tab names.
 */
abstract class AbsSubFollowPageFragment(page: Page) : BaseDelegateFragment(page) {

    abstract fun getAdapterClass(): Class<out BaseFollowPresenter>

    override fun getContentLayoutId(): Int = R.layout.me_fragment_sub_follow

    override fun setupDelegates() {
        addDelegate(SubFollowFragmentDelegate(getAdapterClass(), this, arguments?.getString("user_id").orEmpty()))
    }
}
