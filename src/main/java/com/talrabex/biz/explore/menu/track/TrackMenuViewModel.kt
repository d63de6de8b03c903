/*
 * Backs a single track's menu. bind stores the track, event context and menu items, registers a
 * collect-state listener and an entitlement listener, and publishes header and menu data through
 * MainThreadLiveData. onVipClick either reports loginRequired directly or logs the user in and
 * then watches subscription changes. It uses awaitingVipResult for that, plus vipClickEnabled,
 * which observeSubscribeStatus keeps in step with the entitlement refreshing flag. The remaining
 * actions (collect, uncollect, queue, logging) act on a given or bound track. onCleared removes
 * the two listeners added in bind.
 */
package com.talrabex.biz.explore.menu.track

import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.entitlement.listener.EntitlementListener
import com.talrabex.biz.entitlement.entity.UserSubscription
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.explore.menu.holder.MenuHolderData
import com.talrabex.biz.explore.menu.holder.toTrackMenuHolderData
import com.talrabex.biz.playing.getPlayingService
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.LoginCallback
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.db.entity.VipStatus
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.playconvert.fillAudioEventContext
import com.talrabex.common.arch.rxjava.defaultHandler
import com.talrabex.common.arch.sync.collectTrack
import com.talrabex.common.arch.sync.CollectState
import com.talrabex.common.arch.sync.collectSync
import com.talrabex.common.arch.sync.unCollectTrack
import com.talrabex.common.arch.tea.event.playlist.ClickAddToPlaylistEvent
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.sync.StateListener
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.util.ext.getString4
import io.reactivex.android.schedulers.AndroidSchedulers

class TrackMenuViewModel : BaseViewModel() {
    /** 歌曲menu数据 */
    val menuItems = MainThreadLiveData<List<MenuHolderData>>()

    /** header 歌曲详情数据 */
    val headerTrackData = MainThreadLiveData<HeaderTrackData>()

    /**
     * Starts false and is only ever set to true here, by the onVipClick paths and by
     * observeVipStatus.
     */
    val loginRequired = MainThreadLiveData<Boolean>(false)
    /** Vip购买订阅信息 */
    val subscribeInfo = MainThreadLiveData<Pair<String?, String?>>()

    /** 当前track */
    private var track: Track? = null
    /** 数据埋点 eventContext */
    private var eventContext: EventContext? = null
    /** 其他歌曲menu数据对象 */
    private var playables: List<MenuItem>? = null

    /**
     * Resolved on the first addToQueue. A null play queue is cached by lazy, so later calls skip
     * queueing too.
     */
    private val playingQueue = lazy { getPlayingService()?.getPlayQueue() }

    /** Favourite 状态监听 */
    private val statesListener by lazy { StatesListener() }

    /** VIP 状态监听 */
    private val vipStatusListener: EntitlementListener = object : EntitlementListener {
        // Either value in the pair is null when the subscription carries no songDetailPopup.
        override fun onEntitlementStatesChanged(oldStates: VipStatus, newStates: VipStatus, subsInfo: UserSubscription) {
            subscribeInfo.setValueOnMainThread(Pair(subsInfo.songDetailPopup?.title, subsInfo.songDetailPopup?.btnText))
        }
    }

    /** 标记是否已触发登录（登录成功后设为 true，observer 收到通知后消费并置 false） */
    private var awaitingVipResult = false

    /** 是否允许 VIP 点击触发登录，由 refreshing 状态更新 */
    private var vipClickEnabled: Boolean = true

    /**
     * Fields are assigned before the listeners and updates run, because updateMenuItems and
     * StatesListener read track and playables. A null track publishes neither header nor menu.
     */
    fun bind(track: Track?, eventContext: EventContext?, playables: List<MenuItem>?) {
        this.track = track
        this.eventContext = eventContext
        this.playables = playables

        collectSync?.addListener(statesListener)
        EntitlementServices.getEntitlementManager()?.addListener(vipStatusListener)

        // header数据
        updateHeaderTrack(track)

        // menu数据
        updateMenuItems()
    }

    /**
     * Already logged in means no login prompt, only loginRequired. Otherwise login runs only while
     * vipClickEnabled is true; when it is false, loginRequired is emitted immediately.
     */
    fun onVipClick() {
        // 如果用户此时已登录 → 直接通知 loginRequired，不触发重新登录
        if (AccountManager.instance.isLoggedIn()) {
            loginRequired.setValueOnMainThread(true)
            return
        }

        if (vipClickEnabled) {
            AccountManager.instance.login(
                eventContext?.sceneName?.sceneName ?: "",
                "click_vip",
                object : LoginCallback {
                    override fun onSuccess() {
                        // The flag is set before subscribing, so the first non-VIP emission can
                        // consume it. A failed login leaves everything unchanged.
                        awaitingVipResult = true
                        observeVipStatus()
                    }

                    override fun onFailure() {
                    }
                }
            )
        } else {
            loginRequired.setValueOnMainThread(true)
        }
    }

    /**
     * 监听 VIP 状态变化，登录后若未开通会员则通知 loginRequired
     */
    private fun observeVipStatus() {
        EntitlementServices.getEntitlementManager()
                ?.observeSubscriptionChanges()
                ?.subscribe(
                        {
                            // Only the first non-VIP emission after a login fires loginRequired,
                            // because the flag is then cleared. VIP emissions leave the flag set.
                            if (!it.isVip && awaitingVipResult) {
                                awaitingVipResult = false
                                loginRequired.setValueOnMainThread(true)
                            }
                        },
                        defaultHandler
                )
                ?.addTo(this)
    }

    /**
     * Until this is called, vipClickEnabled stays true and every logged-out click starts a login.
     */
    fun observeSubscribeStatus() {
        EntitlementServices.getEntitlementManager()?.observeRefreshing()?.subscribe { vipClickEnabled = it }?.addTo(this)
    }

    private fun updateHeaderTrack(track: Track?) {
        track?.toHeaderTrackViewData()?.let {
            headerTrackData.setValueOnMainThread(it)
        }
    }

    private fun updateMenuItems() {
        // Both playables and track are required; if either is missing, menuItems keeps its
        // previous value. Each MenuItem is mapped against the current track.
        val playables = this.playables ?: return
        val track = this.track ?: return
        menuItems.setValueOnMainThread(playables.map {
            it.toTrackMenuHolderData(track)
        })
    }

    fun onAddToPlaylistClick() {
        val addToPlaylistEvent = ClickAddToPlaylistEvent()

        // Logging is skipped when there is no bound track or it has no context.
        track?.context?.getLogger()?.log(addToPlaylistEvent)
    }

    /**
     * Calls collectTrack on the given track; nothing is played here.
     */
    fun playTrack(track: Track) {
        track.collectTrack()
    }

    /**
     * Calls unCollectTrack on the given track.
     */
    fun saveTrack(track: Track) {
        track.unCollectTrack()
    }

    /**
     * Requires a bound eventContext; without one, nothing happens. The track is wrapped as one
     * TrackPlayable, tagged with the context and handed to the player. A negative result code
     * shows the failure toast, and zero or more shows the success toast.
     */
    fun addToQueue(track: Track) {
        val context = eventContext ?: return
        val playables = listOf(TrackPlayable(track))
        playables.fillAudioEventContext(context)
        playingQueue.value?.scheduleOnPlayer { player ->
            val resultCode = player.countPlayables(playables)
            val toast = if (resultCode < 0) {
                R.string.track_menu_add_to_queue_failed.getString4()
            } else {
                R.string.track_menu_add_to_queue_success.getString4()
            }
            ToastHelper.showToast(toast)
        }
    }

    /**
     * Delivers on the main thread and only for emissions that carry a songDetailPopup. This
     * differs from vipStatusListener, which posts a pair of nulls when the popup is absent.
     */
    fun subscribeInfoChanges(update: (String?, String?) -> Unit) {
        EntitlementServices.getEntitlementManager()
            ?.observeSubscriptionChanges()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                it.songDetailPopup?.let { popup ->
                    update(popup.title, popup.btnText)
                }
            }
            ?.addTo(this)
    }

    /**
     * Undoes the two addListener calls made in bind before the base class clears.
     */
    override fun onCleared() {
        collectSync?.removeListener(statesListener)
        EntitlementServices.getEntitlementManager()?.removeListener(vipStatusListener)
        super.onCleared()
    }

    /** 收藏变化监听 */
    private inner class StatesListener : StateListener<CollectState> {
        override fun onStatesChanged(states: List<Pair<String, CollectState>>) {
            // The match is only used as a flag. Any state entry for the bound track's id rebuilds
            // the whole menu, and with no bound track nothing matches.
            val id = states.findLast { it.first == track?.id }
            if (id != null) {
                updateMenuItems()
            }
        }
    }
}
