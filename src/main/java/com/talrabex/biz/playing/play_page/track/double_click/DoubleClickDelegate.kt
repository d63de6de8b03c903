/*
 * Adds double-tap-to-collect to the play page. On view creation, a DoubleClickHeart is attached to
 * the parent view along with the collect view. Playable and position callbacks are forwarded to
 * the DoubleClickPlayableHolder view model, which the detector reads to get the current track. A
 * double tap runs through AccountManager.scheduleAction, and any page event clears the detector's
 * hearts.
 */
package com.talrabex.biz.playing.play_page.track.double_click

import android.view.MotionEvent
import android.view.View
import com.talrabex.biz.playing.play_page.track.stats.collect.TrackCollectListener
import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.playconvert.invisible
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.queue.api.IPlayable

class DoubleClickDelegate(hostFragment: BaseFragment, mCollectView: TrackCollectListener) : FragmentDelegate<DoubleClickPlayableHolder>(DoubleClickPlayableHolder::class.java,hostFragment), DoubleClickListener, PlayableListener {

    private val collectView = mCollectView

    private var doubleClickDetector: DoubleClickHeart? = null

    private fun attachDetector(view: View) {
        // The detector gets a supplier instead of a fixed playable, so each tap reads the view
        // model's current trackPlayable.
        doubleClickDetector = DoubleClickHeart(collectView){
            getViewModel()?.trackPlayable
        }
        doubleClickDetector?.attach(view)
    }

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        attachDetector(parentView)
    }

    override fun observeLiveData() {
        super.observeLiveData()
        // Every non-null page event clears whatever hearts the detector is showing.
        getViewModel()?.pageEvents?.observeNotNull(getHostFragment()) {
            doubleClickDetector?.clearHearts()
        }
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        getViewModel()?.onPlayableChanged(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        getViewModel()?.onPlayableBound(playable)
    }

    override fun onPositionChanged(position: PlayablePosition?) {
        getViewModel()?.onPositionChanged(position)
    }

    /**
     * The scene name falls back to an empty string if any link in the chain is null. The block
     * reads the playable again, so it acts on whatever is current when it runs.
     */
    override fun onDoubleClick(event: MotionEvent) {
        // 双击喜欢的回调
        AccountManager.scheduleAction(getViewModel()?.trackPlayable?.eventContext?.sceneName?.sceneName?:"", "group_collect_track"){
            getViewModel()?.trackPlayable?.let {
                // Invisible or missing playables get no heart.
                if (!it.invisible) {
                    doubleClickDetector?.onDoubleClick(event)
                }
            }
        }
    }

}
