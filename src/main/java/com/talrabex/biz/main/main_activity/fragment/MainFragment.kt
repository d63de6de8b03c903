/*
 * Shows the main screen layout, which has four clickable entries. One passes the host activity to
 * the debug service's watchActivity. The others open explore, open the me tab, or give the
 * navigator to the playing service. Each handler looks up its service from a holder or locator and
 * does nothing when that service, the navigator or the activity is null.
 */
package com.talrabex.biz.main.main_activity.fragment

import android.os.Bundle
import android.view.View
import com.talrabex.biz.debug.DebugServiceProvider
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.main.R
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.tea.Page

class MainFragment : BaseFragment(Page("main")) {
    override fun getContentLayoutId() = R.layout.main_fragment_main

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.main_tv_internal_entrance).setOnClickListener {
            activity?.let {
                DebugServiceProvider.getDebugService()?.watchActivity(it)
            }
        }
        // 进入发现 tab
        view.findViewById<View>(R.id.main_tv_open_explore).setOnClickListener {
            getNavigator()?.let { navigator ->
                ExploreServiceHolder.getExploreService()?.openExplore(navigator)
            }
        }
        // 进入我的 tab 页
        view.findViewById<View>(R.id.main_tv_open_me).setOnClickListener {
            getNavigator()?.let { navigator ->
                MeServiceHolder.getMeService()?.openMeTab(navigator)
            }
        }
        // 进入播放页
        view.findViewById<View>(R.id.main_tv_open_play_page).setOnClickListener {
            // Unlike the two handlers above, this one calls addNavigationListener with the
            // navigator rather than an open method.
            getNavigator()?.let { navigator ->
                PlayingServiceLocator.getPlayingService()?.addNavigationListener(navigator)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
