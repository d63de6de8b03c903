/*
 * Listens for changes to the personal-recommendation value sent by the privacy service and reloads
 * the player queue when that value changes after the first one. The listener is added in onCreate
 * and removed in onDetach. Both calls use the same lambda instance. Neither call runs if
 * getPrivacyService returns null. The reload itself is queued through scheduleOnPlayer rather than
 * run on the listener's thread.
 */
package com.talrabex.biz.playing.play_page.recommed

import com.talrabex.common.player.ext.scheduleOnPlayer
import android.os.Bundle

import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.player.queue.source.DailyMixSource
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.arch.page.fragment.FragmentComponent

class RecommendFragment : FragmentComponent {

    private var lastPosition: Int? = null
    /**
     * Kept as one instance so that onDetach passes the same listener object that onCreate
     * registered.
     */
    private val positionListener: (Int) -> Unit = { updatePosition(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerPrivacyListener()
    }

    override fun onDetach() {
        super.onDetach()
        PrivacyServiceProvider.getPrivacyService()?.removePersonalRecommendListener(positionListener)
    }

    private fun registerPrivacyListener() {
        PrivacyServiceProvider.getPrivacyService()?.addPersonalRecommendListener(positionListener)
    }

    // Only a change after the first received value reloads the queue.
    private fun updatePosition(position: Int) {
        // Example: values 1, 1, 2 reload once, on the 2. The first 1 only sets lastPosition, since
        // it was still null.
        lastPosition.takeIf { it != null && it != position }?.let {
            playDefaultQueue()
        }
        lastPosition = position
    }

    // Reloads the current source, or the daily mix if there is none, keeping the playing state.
    private fun playDefaultQueue() {
        val controller = PlayerController
        controller.scheduleOnPlayer {
            val playing = controller.isPlaying()
            val source = controller.getPlaySource() ?: DailyMixSource(
                cachedQueueStatus = CachedQueueStatus.DISABLE_CACHED_QUEUE
            )
            controller.playFrom(source, playing, false)
        }
    }
}
