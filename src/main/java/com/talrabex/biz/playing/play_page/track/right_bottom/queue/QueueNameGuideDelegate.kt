/*
 * Places the queue-name guide popover inside the seek-tips container and ties its lifetime to the
 * current playable. initViews finds the open-queue view used as the anchor and the container, and
 * registers a seek listener. Each non-null playable replaces the tracker and tears down the
 * previous controller and guide view. It then inflates a fresh guide labelled with the playable's
 * now-playing text and starts a new controller's delayed show. Seeking, the got-it button and the
 * controller's own timer all end the guide through startHideAnimation.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.queue

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.common.helper.PlaySourceUtils
import com.talrabex.biz.playing.play_page.track.seek.seek_bar.SeekBarListener
import com.talrabex.biz.playing.play_page.track.seek.seek_bar.SeekBarListenerRegistry
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.ui.popover.PopoverLayout
import com.talrabex.common.util.ext.triLet
import com.talrabex.common.util.ext.view.inflate
import com.ss.android.agilelogger.ALog

/**
 * Queue name guide widget.
 */
class QueueNameGuideDelegate(
    hostFragment: BaseFragment,
    private val mCompositeSeekBarListener: SeekBarListenerRegistry
) : FragmentDelegate<QueueNameGuideViewModel>(
    QueueNameGuideViewModel::class.java,
    hostFragment
), PlayableListener {

    /**
     * The anchor that the controller aligns the guide's arrow and vertical position against.
     */
    private var openQueueView: View? = null
    /**
     * Parent of the guide. While it is null, no guide is inflated.
     */
    private var seekTipsContainer: FrameLayout? = null

    /**
     * The inflated guide cast to PopoverLayout. It is null when the layout root is another view
     * type, which also leaves controller null.
     */
    private var guideLayout: PopoverLayout? = null
    /**
     * Kept separately from guideLayout so the old view can be removed even when the cast failed.
     */
    private var guideView: View? = null
    /**
     * Replaced for every non-null playable, even when there is no container.
     */
    private var eventSender: QueueNameGuideTracker? = null

    /**
     * Rebuilt for each playable from the current layout, anchor and tracker. It stays null while any
     * of the three is null.
     */
    private var controller: QueueNameGuideAnimationController? = null

    private fun buildController(): QueueNameGuideAnimationController? =
        Triple(guideLayout, openQueueView, eventSender).triLet { first, second, third ->
            QueueNameGuideAnimationController(first, second, third)
        }

    override fun initViews(parentView: View) {
        super.initViews(parentView)
        bindOpenQueueView(parentView)
        bindSeekTipsContainer(parentView)
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("QueueName"), "QueueNameGuideDelegate-> initViews()")
        }
    }

    private fun bindOpenQueueView(parentView: View) {
        this.openQueueView = parentView.findViewById(R.id.playing_open_play_queue)
    }

    private val seekListener = object : SeekBarListener {
        override fun onSeekUpdate(progress: Float, previousProgress: Float, timeMs: Long) {
            // Any seek progress update hides the guide with auto_cancel. It does nothing when
            // there is no controller or the guide has not been started.
            controller?.startHideAnimation("auto_cancel")
        }
    }

    private fun bindSeekTipsContainer(parentView: View) {
        mCompositeSeekBarListener.addListener(seekListener)
        seekTipsContainer = parentView.findViewById(R.id.playing_seek_tips_container_view)
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(
                LazyLogger.buildTag("QueueName"),
                "QueueNameGuideDelegate-> onBindViewData(), mContainerView: $seekTipsContainer"
            )
        }
        // A null playable leaves the current guide and controller untouched.
        playable?.let {
            eventSender = QueueNameGuideTracker(it, hostFragment)
            seekTipsContainer?.let { container ->
                controller?.destroy()
                controller = null
                guideView?.let { old -> container.removeView(old) }
                val contentView =
                    inflate(container, R.layout.playing_queue_name_guide, false)
                // Every non-null playable inflates a guide view that replaces the previous one.
                container.addView(contentView)
                guideView = contentView
                guideLayout = contentView as? PopoverLayout
                val tvQueueName: TextView = contentView.findViewById(R.id.playing_tv_queue_name)
                tvQueueName.text = PlaySourceUtils.getNowPlayingText(it.playSource)
                val tvGotIt: TextView = contentView.findViewById(R.id.playing_tv_got_it)
                // The listener reads controller at click time, so it reaches the controller built
                // just below.
                tvGotIt.setOnClickListener { controller?.startHideAnimation("confirm") }
                controller = buildController()
                controller?.startShowAnimation()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the pending show and auto-hide timers so they do not run against a torn-down
        // view.
        controller?.destroy()
    }
}
