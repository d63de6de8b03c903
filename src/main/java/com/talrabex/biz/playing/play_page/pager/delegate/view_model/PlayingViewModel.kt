/*
 * Backs the playing pager. It exposes queue, playback and state LiveData from three controllers,
 * answers the pager host's skip queries, and forwards page and playable changes to the player
 * through scheduleOnPlayer. Every LiveData controller is recorded in controllers, so onCleared can
 * clear all of them.
 */
package com.talrabex.biz.playing.play_page.pager.delegate.view_model

import androidx.lifecycle.LiveData
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.host.PagerHost
import com.talrabex.biz.playing.play_page.pager.delegate.view_model.can_skip.CanSkipController
import com.talrabex.biz.playing.play_page.pager.delegate.view_model.live_data_controller.ChangePlayableController
import com.talrabex.biz.playing.play_page.pager.delegate.view_model.live_data_controller.PlaybackEventController
import com.talrabex.biz.playing.play_page.pager.delegate.view_model.live_data_controller.PlayableListController
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.LiveDataHolder
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.IPlayable

class PlayingViewModel : BaseViewModel(), PagerHost, FragmentComponent {

    /**
     * Filled by each lazy factory below; disposeControllers walks this list when the view model is
     * cleared.
     */
    private val controllers = ArrayList<LiveDataHolder<*>>()

    /**
     * This lazy runs at construction because queueLiveData reads queueController, so the
     * controller is added to controllers before any method is called.
     */
    private val controllerLazy: Lazy<PlayableListController> = lazy {
        PlayableListController().apply {
            controllers.add(this)
        }
    }

    private val queueController: PlayableListController by controllerLazy

    //当前播放队列
    val queueLiveData: LiveData<List<IPlayable>> = queueController.getLiveDataView()

    private val playerControllerLazy: Lazy<PlaybackEventController> = lazy {
        PlaybackEventController().apply {
            controllers.add(this)
        }
    }

    private val playerController: PlaybackEventController by playerControllerLazy


    val playerLiveData: LiveData<Any> = playerController.getLiveDataView()

    /**
     * As with the queue and playback controllers, stateLiveData forces this lazy during
     * construction.
     */
    private val stateControllerLazy: Lazy<ChangePlayableController> = lazy {
        ChangePlayableController().apply {
            controllers.add(this)
        }
    }

    private val stateController: ChangePlayableController by stateControllerLazy

    val stateLiveData: LiveData<Any> = stateController.getLiveDataView()

    /**
     * Starts the queue, playback and state controllers listening again and resets skip state; the
     * controllers themselves are not recreated.
     */
    fun resetControllers() {
        queueController.observePlayer()
        playerController.registerListener()
        canSkipController.reset()
        stateController.registerListener()
    }

    override fun onResume() {
        stateController.onResume()
    }

    override fun onPause() {
        stateController.onPause()
    }

    /**
     * A playable change adds a playable with the PlayPrevious mode, inside a block passed to
     * scheduleOnPlayer.
     */
    override fun onPlayableChanged() {
        player.scheduleOnPlayer {
            player.addPlayable(AutoPlayMode.PlayPrevious)
        }
    }

    override fun onPlayableStateChanged(isAuto: Boolean) {
        player.scheduleOnPlayer {
            // isAuto picks the mode: true gives AutoPlayVariantTen and false gives ClickNext.
            player.removePlayable(if (isAuto) AutoPlayMode.AutoPlayVariantTen else AutoPlayMode.ClickNext)
        }
    }

    private val playerLazy: Lazy<PlayerController> = lazy { PlayerController }

    private val player: PlayerController by playerLazy

    /**
     * Created at construction along with the other fields and released in onCleared.
     */
    private val canSkipController = CanSkipController()

    /**
     * Skip queries go straight to canSkipController without passing through the player.
     */
    override fun canSkipToPrevious(): Boolean {
        return canSkipController.canSkipToPrevious()
    }

    override fun canSkipToNext(): Boolean {
        return canSkipController.canSkipToNext()
    }

    /**
     * Runs when the pager comes to rest. The queue window is loaded before skip state is updated,
     * both inside the same scheduled block.
     */
    override fun onSettled() {
        player.scheduleOnPlayer {
            queueController.loadWindow()
            canSkipController.onSettled()
        }
    }

    override fun onCleared() {
        // Controllers are cleared and skip state is released before super.onCleared runs.
        disposeControllers()
        canSkipController.release()
        super.onCleared()
    }

    /**
     * 释放所有LiveData控制器
     */
    private fun disposeControllers() {
        controllers.forEach {
            it.clear()
        }
    }
}
