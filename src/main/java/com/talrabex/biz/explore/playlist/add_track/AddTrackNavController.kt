/*
 * Sets up the add-track page's navigation bar once the host fragment's view exists. onViewCreated
 * passes the root view to setupViews, which finds the bar, pushes it below the status bar, sets
 * its title and close icon, and makes the icon exit the host fragment. The other lifecycle
 * callbacks add nothing beyond the FragmentComponent defaults.
 */
package com.talrabex.biz.explore.playlist.add_track

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.ui.bar.NavigationBar
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.view.setMarginTop

/**
 * Sets up the navigation bar of the add-track page.
 */
class AddTrackNavController constructor(private val mHostFragment: BaseFragment): FragmentComponent {
    /**
     * Null until onViewCreated runs. It stays null if the layout has no view with the expected id,
     * and then every bar setup step is skipped.
     */
    private var navigationBar: NavigationBar? = null

    /**
     * This override and each one below through onResume only calls the FragmentComponent default,
     * so none of them does work of its own.
     */
    override fun onPageShow() = super.onPageShow()

    override fun onPageHide() = super.onPageHide()

    override fun onPageDestroy() = super.onPageDestroy()

    override fun onBackPressed() = super.onBackPressed()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = super.onCreateView(inflater, container, savedInstanceState)

    override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState)

    override fun onActivityCreated(savedInstanceState: Bundle?) = super.onActivityCreated(savedInstanceState)

    override fun onPrepareArgs(args: Bundle) = super.onPrepareArgs(args)

    override fun onStart() = super.onStart()

    override fun onSaveState(outState: Bundle) = super.onSaveState(outState)

    override fun onStop() = super.onStop()

    override fun onReceiveArgs(args: Bundle?) = super.onReceiveArgs(args)

    override fun onPause() = super.onPause()

    override fun onResume() = super.onResume()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    private fun setupViews(v: View) {
        initNavigationBar(v)
    }

    private fun initNavigationBar(view: View) {
        navigationBar = view.findViewById(ExploreResources.Id.explore_nb_add_track)
        navigationBar?.let {
            // The top margin equals the status bar height, so the bar sits just under it; for
            // example, a 24px status bar gives a 24px margin.
            it.setMarginTop(ScreenUtil.getStatusBarHeight())
            it.setTitle(ExploreResources.ExploreDrawables.explore_playlist_add_track_title)
            it.setNavigationIcon(ArchResIds.string.iconfont_nav_close)
            it.setNavigationOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // Closing goes through the host fragment, so this listener keeps a reference
                    // to it for as long as the bar holds the listener.
                    mHostFragment.exit()
                }
            })
        }
    }
}
