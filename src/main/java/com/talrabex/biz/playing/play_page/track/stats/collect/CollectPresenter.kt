/*
 * Connects the fragment's lifecycle and playback events to TrackCollectViewModel and the collect
 * UI. onViewCreated builds a CollectController whose click callback and context provider both lead
 * back to the view model. onStart begins observing the collect view data once and pushes each
 * value into the controller, and onResume attaches the host's event context. Button clicks and
 * external onTrackCollect requests both end in dispatchTrack, which asks the view model to toggle
 * collection.
 */
package com.talrabex.biz.playing.play_page.track.stats.collect

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.playconvert.invisible
import com.talrabex.common.arch.sync.getCollectState
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.queue.api.IPlayable

internal class CollectPresenter (hostFragment: BaseFragment) : FragmentDelegate<TrackCollectViewModel>(TrackCollectViewModel::class.java,
    hostFragment), TrackCollectListener, PlayableListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set in onViewCreated; calls from the listener interfaces before that are no-ops.
     */
    private var collectController: CollectController? = null

    /**
     * Keeps onStart from adding a second observer each time the fragment starts again.
     */
    private var isCollectDataObserved = false

    private fun initCollectController(parentView: View) {
        if (PatchProxy.proxy(
                arrayOf<Any>(parentView),
                this,
                changeQuickRedirect,
                false,
                10528
            ).isSupported
        ) {
            return
        }
        CollectController().apply {
            // Button clicks come back through this callback and take the same path as external
            // requests, dispatchTrack.
            bind(parentView, object: TrackCollectCallback {
                override fun onTrackCollectUpdate(trackPlayable: TrackPlayable) {
                    if (PatchProxy.proxy(
                            arrayOf<Any>(trackPlayable),
                            this,
                            changeQuickRedirect,
                            false,
                            10512
                        ).isSupported
                    ) {
                        return
                    }
                    dispatchTrack(trackPlayable)
                }
            }, {
                // Evaluated at click time, so the context comes from the track in the latest
                // collect view data, or is null when there is no view model or value yet.
                viewModel?.getCollectViewData()?.value?.trackPlayable?.eventContext
            })
            collectController = this
        }
    }

    override fun onPositionChanged(position: PlayablePosition?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(position),
                this,
                changeQuickRedirect,
                false,
                10523
            ).isSupported
        ) {
            return
        }
        // Position changes carry no collect logic; only the PlayableListener default runs.
        super<PlayableListener>.onPositionChanged(position)
    }

    override fun onViewCreated(parentView: View) {
        if (PatchProxy.proxy(
                arrayOf<Any>(parentView),
                this,
                changeQuickRedirect,
                false,
                10520
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(parentView)
        initCollectController(parentView)
    }

    override fun onResume() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                10519
            ).isSupported
        ) {
            return
        }
        super.onResume()
        // Attached on every resume with the host fragment's current event context.
        viewModel?.attach(hostFragment.eventContext)
    }

    override fun onStart() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                10515
            ).isSupported
        ) {
            return
        }
        super.onStart()
        val collectViewData = viewModel?.getCollectViewData()
        // If the view model has no live data yet, the flag stays false and the next onStart tries
        // again.
        if (!isCollectDataObserved && collectViewData != null) {
            isCollectDataObserved = true
            // The lambda reads collectController at each emission, so values that arrive after
            // onViewCreated reach the controller even if observing began earlier.
            collectViewData.observeNotNull(hostFragment) {
                collectController?.bindState(it)
            }
        }
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(playable),
                this,
                changeQuickRedirect,
                false,
                10516
            ).isSupported
        ) {
            return
        }
        viewModel?.onPlayableChanged(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        if (PatchProxy.proxy(
                arrayOf<Any>(playable),
                this,
                changeQuickRedirect,
                false,
                10522
            ).isSupported
        ) {
            return
        }
        viewModel?.onPlayableBound(playable)
    }

    override fun onTrackCollect(playable: TrackPlayable) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(playable),
                this,
                changeQuickRedirect,
                false,
                10521
            ).isSupported
        ) {
            return
        }
        // Acts only as a collect request: a track already collected, or one with no collect state,
        // is left alone, so this path never removes a collection. A state with isCollected false
        // is toggled; one with true is skipped.
        val collectState = playable?.track?.getCollectState()
        if (collectState != null && !collectState.isCollected) {
            dispatchTrack(playable)
        }
    }

    override fun onCollectToggled(enable: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(enable),
                this,
                changeQuickRedirect,
                false,
                10525
            ).isSupported
        ) {
            return
        }
        // Passes through to CollectButton.setCollecting; true blocks clicks and false allows them.
        collectController?.setCollectable(enable)
    }

    /**
     * 不可见的歌曲不处理收藏
     */
    private fun dispatchTrack(trackPlayable: TrackPlayable) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(trackPlayable),
                this,
                changeQuickRedirect,
                false,
                10529
            ).isSupported
        ) {
            return
        }
        // Invisible tracks are skipped here, which covers both button clicks and onTrackCollect.
        if (trackPlayable.invisible) return
        viewModel?.toggleCollect(trackPlayable)
    }

    /**
     * 添加外部的收藏监听
     */
    override fun addListener(listener: CollectListener) {
        if (PatchProxy.proxy(
                arrayOf<Any>(listener),
                this,
                changeQuickRedirect,
                false,
                10527
            ).isSupported
        ) {
            return
        }
        // Dropped if called before onViewCreated, since the controller does not exist yet.
        collectController?.addListener(listener)
    }
}
