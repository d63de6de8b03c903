/*
 * Sets up the page's title bar once the host fragment's view exists. It finds the navigation bar
 * in that view, sets the page title and a left-arrow icon, and makes the icon close the host
 * fragment.
 */
package com.talrabex.biz.me.setting.permission.delegate

import android.os.Bundle
import android.view.View
import com.talrabex.biz.me.R
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.ui.bar.NavigationBar
import com.talrabex.common.util.ext.getString

class HostFragmentDelegate(private val mHostFragment: BaseFragment) : FragmentComponent {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bar is bound only after the base onViewCreated call has returned.
        bindTitleBar(view)
    }

    private fun bindTitleBar(view: View) {
        // The view must contain a NavigationBar with this ID. Otherwise findViewById returns null
        // and the calls below would throw.
        val permissionSettings = view.findViewById<NavigationBar>(R.id.me_permission_settings)
        permissionSettings.setTitle(getString(R.string.me_system_permission_fragment_title))
        permissionSettings.setNavigationIcon(R.string.iconfont_nav_arrow_left)
        // Tapping the icon calls exit() on the host fragment passed in at construction.
        permissionSettings.setNavigationOnClickListener {
            mHostFragment.exit()
        }
    }
}
