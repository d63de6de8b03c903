/*
 * Sets up the privacy settings page's navigation bar once the host fragment's view exists. It
 * finds the bar in that view, gives it a title and a left-arrow icon, and makes a tap on the icon
 * exit the host fragment. Each method first asks PatchProxy whether the call is redirected, and
 * returns before its own body if so.
 */
package com.talrabex.biz.me.setting.privacy

import android.os.Bundle
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.me.R
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.ui.bar.NavigationBar
import com.talrabex.common.util.ext.getString4

class PrivacySettingBarDelegate(private val mHostFragment: BaseFragment) : FragmentComponent {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 5789).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // This must run after super so the bar lookup works on the view the host has just created.
        setupNavigationBar(view)
    }

    private fun setupNavigationBar(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 5794).isSupported) {
            return
        }
        val navigationBar: NavigationBar = view.findViewById(R.id.me_nb_settings)
        navigationBar.setTitle(R.string.me_privacy_setting_fragment_title.getString4())
        navigationBar.setNavigationIcon(R.string.iconfont_nav_arrow_left)

        navigationBar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 5783).isSupported) {
                    return
                }
                // Leaving the page is left to the host fragment rather than handled here.
                mHostFragment.exit()
            }
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
