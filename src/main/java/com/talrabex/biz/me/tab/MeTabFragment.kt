/*
 * Builds the signed-in user's own profile tab. setupDelegates first copies the account's artist id
 * into the arguments when the account is a UserAccount. It then registers an optional region view,
 * the app bar, the unread-message entrance, the profile, the self pager and the invitation-share
 * presenter, in that order. The profile's alpha follows the app bar offset, and each method
 * returns early when the patch proxy reports the call as supported.
 */
package com.talrabex.biz.me.tab

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.main.RegionServiceLocator
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.app_bar.MeAppBarHelper
import com.talrabex.biz.me.tab.invitation.InvitationSharePresenter
import com.talrabex.biz.me.tab.message.UnreadMessageEntrance
import com.talrabex.biz.me.tab.pager.SelfPagerDelegate
import com.talrabex.biz.me.tab.profile.ProfileTabView
import com.talrabex.biz.me.tab.profile.SceneType
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.UserAccount
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.navigation.Refreshable
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene

/**
 * 我的Tab
 */
class MeTabFragment : BaseUserFragment(Page("me_tab"), Scene("me_tab")), Refreshable {
    override fun setupDelegates() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect5,
                false,
                5948
            ).isSupported
        ) {
            return
        }
        super.setupDelegates()
        // An account that is not a UserAccount, or missing arguments, leaves the arguments
        // untouched.
        AccountManager.getAccount().let {
            if (it is UserAccount) {
                arguments?.putString("artist_id", it.user.artistId)
            }
        }

        val userId = AccountManager.getUserId()


        // The region view is added only when both the service and its view are non-null, so it may
        // be absent from the delegate list.
        RegionServiceLocator.getRegionService()
            ?.createRegionView(this)
            ?.let {
                addDelegate(it)
            }
        val appBar = MeAppBarHelper(false, true, this)
        addDelegate(appBar)
        val messenger = UnreadMessageEntrance(this)
        addDelegate(messenger)
        // Unlike the guest page, the profile here always uses SceneType.ME_TAB and takes its user
        // id from the account.
        val userLayout = ProfileTabView(this, userId, SceneType.ME_TAB)
        addDelegate(userLayout)
        appBar.addOffsetCallback(userLayout.getAlphaListener())
        val pagerUB = SelfPagerDelegate(this, userId)
        addDelegate(pagerUB)
        addDelegate(InvitationSharePresenter(this))
    }

    /**
     * Left empty, so this tab does no logger setup of its own.
     */
    override fun getLogger() {
        // 空实现
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect5,
                false,
                5951
            ).isSupported
        ) {
            return
        }
        // 这里可以清一下引用
        super.onDestroyView()
    }

    companion object {
        fun navigateToMeTab(
            navigator: Navigator
        ) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(navigator),
                    this,
                    patchRedirect,
                    false,
                    5947
                ).isSupported
            ) {
                return
            }
            // Navigates without arguments; the tab gets its user and artist ids from the account
            // in setupDelegates instead.
            navigator.navigate(R.id.me_action_to_me)
        }

        private var patchRedirect5: ChangeQuickRedirect? = null
        private var patchRedirect: ChangeQuickRedirect? = null
    }
}
