/*
 * A fragment component that, once the view exists, gives the me_nb_follow bar a left-arrow icon
 * whose click exits the host fragment.
 */
package com.talrabex.biz.me.relation.follow

import android.os.Bundle
import android.view.View
import com.talrabex.biz.me.R
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.ui.bar.NavigationBar

/**
 * The follow page's navigation bar: its back arrow leaves the page.
 */
internal class FollowHostDelegate(private val fragment: BaseFragment) : FragmentComponent {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The ?. skips this set-up when the layout has no such bar, instead of throwing.
        view.findViewById<NavigationBar>(R.id.me_nb_follow)?.apply {
            setNavigationIcon(R.string.iconfont_nav_arrow_left)
            setNavigationOnClickListener { fragment.exit() }
        }
    }
}
