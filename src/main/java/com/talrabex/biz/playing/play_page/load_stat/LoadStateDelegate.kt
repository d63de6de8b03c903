/*
 * Connects the playing load state view to LoadStateViewModel. When the view is created, it finds
 * the state view, attaches a new LoadStateViewFactory and forwards state view clicks to the view
 * model. Each PlayLoadState the view model emits sets the view's load state, then lets the factory
 * adjust the empty text for the play source. On page show, it asks the view model to register its
 * queue listener.
 */
package com.talrabex.biz.playing.play_page.load_stat

import android.view.View
import com.talrabex.biz.playing.R
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.LoadStateView
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull

/**
 * 播放页的加载状态视图，由LoadStateViewModel驱动
 */
class LoadStateDelegate(hostFragment: BaseFragment) :
    FragmentDelegate<LoadStateViewModel>(LoadStateViewModel::class.java, hostFragment) {

    /**
     * If the layout lacks the state view id, this stays null and the safe calls below skip every
     * update.
     */
    private var stateView: LoadStateView? = null
    private var stateViewFactory: LoadStateViewFactory? = null

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        initLoadStateView(parentView)
    }

    private fun initLoadStateView(view: View) {
        stateView = view.findViewById(R.id.playing_load_state_view)
        // The factory is created even when stateView is null.
        stateViewFactory = LoadStateViewFactory().apply {
            stateView?.stateViewFactory = this
        }
        stateView?.onStateViewClickListener = object : OnStateViewClickListener {
            override fun onStateViewClick(state: LoadState) {
                // If there is no view model, clicks are dropped.
                viewModel?.onStateViewClick(state)
            }
        }
    }

    override fun onPageShow() {
        super.onPageShow()
        viewModel?.registerQueueListener()
    }

    override fun observeLoadState() {
        super.observeLoadState()
        // The state view is updated before updateEmptyText because that method only acts when the
        // factory's currentState, recorded in createView, equals the new state.
        viewModel?.stateLiveData?.observeNotNull(hostFragment) { state ->
            stateView?.setLoadState(state.loadState)
            // 更新emptyView的显示
            stateViewFactory?.updateEmptyText(state.loadState, state.playSource)
        }
    }
}
