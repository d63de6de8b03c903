/*
 * Navigates the host fragment when a login happens: once the view is ready the view model starts
 * listening to the account manager, and each value on its page data makes the fragment's navigator
 * navigate that fragment.
 */
package com.talrabex.common.arch.page.fragment.account

import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull

/**
 *  描述: 账号回调触发后，通过导航器处理宿主 Fragment
 */
class AccountFragment protected constructor(): FragmentDelegate<AccountViewModel>(null, null) {

    override fun observeNavigation() {
        super.observeNavigation()
        // The fragment is the observer owner, and nothing is observed if getViewModel() returns
        // null.
        getViewModel()?.getPageLiveData()?.observeNotNull(getFragment()) {
            val navigator = getFragment().getNavigator()
            navigator?.navigateFragment(getFragment())
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        getViewModel()?.registerListener()
    }
}
