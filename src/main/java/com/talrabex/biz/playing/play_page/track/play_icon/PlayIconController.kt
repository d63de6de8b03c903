package com.talrabex.biz.playing.play_page.track.play_icon

import android.view.View
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull

/**
 * 播放暂停icon
 * 创建流程：
 * 1.onViewCreated方法setupPlayIcon, then attach: the icon follows the player's state from the page's first show
 * 2.onResume方法中绑定Viewmodel的数据流，实现viewModel和renderer的绑定
 **/
class PlayIconController(hostFragment: BaseFragment) :
    FragmentDelegate<PlayIconViewModel>(PlayIconViewModel::class.java, hostFragment) {

    /**
     * Stays null until onViewCreated, so any render arriving earlier is dropped.
     */
    private var renderer: PlayIconRenderer? = null

    /**
     * The owner the state is currently observed with, so a resume does not observe it again.
     */
    private var observedOwner: Any? = null

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setupPlayIcon(view)
        viewModel?.attach()
    }

    private fun setupPlayIcon(view: View) {
        val renderer = PlayIconRendererImpl()
        renderer.attach(view)
        renderer.setListener(object : PlayIconClickListener {
            override fun onClick() {
                // Read at tap time; taps do nothing while no view model is available.
                viewModel?.onClick()
            }
        })
        this.renderer = renderer
    }

    override fun onResume() {
        super.onResume()
        // Rendering needs the renderer built in setupPlayIcon, so this relies on onViewCreated
        // running before onResume.
        if (observedOwner === lifecycleOwner) return
        observedOwner = lifecycleOwner
        viewModel?.stateData?.observeNotNull(lifecycleOwner) {
            renderer?.render(it)
        }
    }
}
