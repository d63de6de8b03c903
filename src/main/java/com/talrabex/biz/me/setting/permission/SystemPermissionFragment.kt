/*
 * Defines the system-permission settings page, reached through a navigation action that the
 * companion helper fires on a given Navigator. On creation the page attaches two delegates, one
 * for the title bar and one for permission settings, and it supplies separate overlay and content
 * layouts to its base class.
 */
package com.talrabex.biz.me.setting.permission

import com.talrabex.biz.me.R
import com.talrabex.biz.me.setting.permission.delegate.HostFragmentDelegate
import com.talrabex.biz.me.setting.permission.delegate.PermissionSettingFragmentDelegate
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page

class SystemPermissionFragment : BaseDelegateFragment(Page("system_authorization")) {
    companion object {
        /**
         * Navigation goes through the navigator's action ID rather than by creating this fragment
         * directly.
         */
        fun navigateToSystemPermission(navigator: Navigator) {
            navigator.navigate(R.id.me_action_to_system_permission)
        }
    }

    /**
     * The title-bar delegate is added before the permission-setting delegate.
     */
    override fun setupDelegates() {
        addDelegate(HostFragmentDelegate(this))
        addDelegate(PermissionSettingFragmentDelegate(this))
    }

    override fun getOverlayLayoutId() = R.layout.me_fragment_system_permission

    override fun getContentLayoutId() = R.layout.me_fragment_settings_overlap
}
