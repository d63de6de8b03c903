/*
 * Defines the privacy settings page: it hands a Page named privacy_setting to its base class and
 * registers two components, the bar delegate and the list presenter. It also names the overlay and
 * content layouts that the base fragment uses. A companion function lets other code open the page
 * through a navigation action. As elsewhere, each method returns early when PatchProxy reports the
 * call as redirected.
 */
package com.talrabex.biz.me.setting.privacy

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.me.R
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page

class PrivacySettingFragment : BaseDelegateFragment(Page("privacy_setting")) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Callers need only a Navigator, not an instance of this fragment.
         */
        fun navigateToPrivacySettings(navigator: Navigator) {
            if (PatchProxy.proxy(arrayOf(navigator), this, changeQuickRedirect, false, 5800).isSupported) {
                return
            }
            // The page is reached by its navigation action id, so the Navigator decides how the
            // fragment is created.
            navigator.navigate(R.id.me_action_to_privacy_settings)
        }
    }

    override fun setupDelegates() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5801).isSupported) {
            return
        }
        // Both components get this fragment, which they use to find views, look up the navigator,
        // scope the view model and exit.
        addDelegate(PrivacySettingBarDelegate(this))
        addDelegate(PrivacySettingPresenter(this))
    }

    override fun getOverlayLayoutId(): Int {
        return R.layout.me_fragment_setting
    }

    override fun getContentLayoutId(): Int {
        return R.layout.me_fragment_settings_overlap
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5804).isSupported) {
            return
        }
        super.onDestroyView()
    }
}
