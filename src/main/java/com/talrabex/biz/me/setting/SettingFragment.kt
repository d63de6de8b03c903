/*
 * Settings screen built from two delegates added in setupDelegates, with separate overlay and
 * content layouts. Other screens open it through navigateToSettings, which navigates along a fixed
 * action id rather than building the fragment directly.
 */
package com.talrabex.biz.me.setting

import com.talrabex.biz.me.R
import com.talrabex.biz.me.setting.delegate.SettingDelegate
import com.talrabex.biz.me.setting.delegate.SettingFragmentDelegate
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page

class SettingFragment : BaseDelegateFragment(Page("settings")) {

    companion object {
        fun navigateToSettings(navigator: Navigator) {
            navigator.navigate(R.id.me_action_to_settings)
        }
    }

    override fun setupDelegates() {
        addDelegate(SettingFragmentDelegate(this))
        addDelegate(SettingDelegate(this))
    }

    override fun getOverlayLayoutId(): Int {
        return R.layout.me_fragment_setting
    }

    override fun getContentLayoutId(): Int {
        return R.layout.me_fragment_settings_overlap
    }

    /**
     * Adds no teardown of its own beyond the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
