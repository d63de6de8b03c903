/*
 * Fragment component that sets up the settings page navigation bar once the host view exists.
 * onViewCreated finds the bar by id, gives it a title and a left-arrow icon, and makes the icon
 * call exit on the host fragment.
 */
package com.talrabex.biz.me.setting.delegate

import android.os.Bundle
import android.view.View
import com.talrabex.biz.me.R
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.ui.bar.NavigationBar
import com.talrabex.common.util.ext.getString4

class SettingFragmentDelegate(mHostFragment: BaseFragment) :
    FragmentComponent {
    private val fragment = mHostFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNavigationBar(view)
    }

    private fun initNavigationBar(view: View) {
        view.findViewById<NavigationBar>(R.id.me_nb_settings).apply {
            this.setTitle(getString4(R.string.me_setting_fragment_title))
            // The icon is given as a string resource id, not a drawable.
            setNavigationIcon(R.string.iconfont_nav_arrow_left)
            setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    fragment.exit()
                }
            })
        }
    }
}
