/*
 * Connects the play page's seek bar view to SeekBarViewModel. Drag, release and commit events from
 * the view, and the playable and position callbacks, go straight to the view model. View-model
 * data is observed on resume and flows back as label data for the view or as a VIP guide dialog.
 * Order matters: onViewCreated builds the view, onStart hands over the position provider, and
 * onResume starts observing. Until the view exists, listener calls do nothing and isSeekable reads
 * false.
 */
package com.talrabex.biz.playing.play_page.track.seek.seek_bar

import android.view.View
import com.talrabex.biz.playing.play_page.track.vip.PlayableChange
import com.talrabex.biz.playing.play_page.track.vip.dialog.DialogViewHost
import com.talrabex.biz.playing.play_page.track.vip.dialog.VipGuideDialogFragment
import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.queue.api.IPlayable

/**
 * 进度条控制组件
 */
class SeekBarComponent(hostFragment: BaseFragment, private val mGetPlayablePosition: () -> PlayablePosition, private val vipGuideDialogHelper: DialogViewHost?) :
    FragmentDelegate<SeekBarViewModel>(SeekBarViewModel::class.java, hostFragment), SeekBarController,
    PlayableListener {

    /**
     * Null until onViewCreated runs setupSeekBar, so every call routed through it is a no-op
     * before then.
     */
    private var seekBarView: SeekBarInterceptable? = null

    /**
     * The owner the data is currently observed with, so a resume does not observe it again.
     */
    private var observedOwner: Any? = null

    override fun onStart() {
        super.onStart()
        // Runs on every start; if no view model is available, the provider is not set.
        viewModelOrNull()?.setPlayablePositionProvider(mGetPlayablePosition)
    }

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        setupSeekBar(parentView)
    }

    private fun setupSeekBar(rootView: View) {
        seekBarView = SeekBarViewImpl(rootView).also { seekBar ->
            seekBar.setSeekInterceptor(object : SeekInterceptor {
                override fun shouldIntercept(): Boolean {
                    // With no view model, drags are never intercepted.
                    return viewModelOrNull()?.shouldIntercept() ?: false
                }
            })
            seekBar.addListener(object : SeekBarListener {
                override fun onSeekRelease(progress: Float, start: Float, end: Long) {
                    viewModelOrNull()?.onSeekRelease(progress, start, end)
                }

                override fun onSeekCommit(progress: Float, position: Long) {
                    viewModelOrNull()?.onSeekCommit(progress, position)
                }
            })
        }
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        viewModelOrNull()?.onPlayableChanged(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        viewModelOrNull()?.onPlayableBound(playable)
    }

    override fun onPositionChanged(position: PlayablePosition?) {
        viewModelOrNull()?.onPositionChanged(position)
    }

    override fun onResume() {
        super.onResume()
        // Compared by identity: the first resume has a null owner and goes on, and a different
        // owner instance is observed again.
        if (observedOwner === lifecycleOwner) return
        // Returning here leaves observedOwner unset, so the next resume tries again.
        val viewModel = viewModelOrNull() ?: return
        observedOwner = lifecycleOwner
        // Each non-null state value is pushed to the view as label data.
        viewModel.seekBarStateData?.observeNotNull(lifecycleOwner) {
            seekBarView?.setSeekLabelProvider(it)
        }
        viewModel.vipDialogData?.observeNotNull(lifecycleOwner) {
            showVipGuideDialog(it)
        }
    }

    private fun showVipGuideDialog(playableChange: PlayableChange) {
        // Without a dialog host nothing is shown, and onVipDialogResult is never called for that
        // change.
        vipGuideDialogHelper?.let { dialog ->
            VipGuideDialogFragment.showDialog(dialog, playableChange) { dismissData ->
                viewModelOrNull()?.onVipDialogResult(dismissData)
            }
        }
    }

    /**
     * A listener added before the view exists is dropped, not queued.
     */
    override fun addListener(seekBarListener: SeekBarListener) {
        seekBarView?.addListener(seekBarListener)
    }

    override fun removeListener(seekBarListener: SeekBarListener) {
        seekBarView?.removeListener(seekBarListener)
    }
    override val isSeekable: Boolean get() = seekBarView?.isSeekable ?: false


}
