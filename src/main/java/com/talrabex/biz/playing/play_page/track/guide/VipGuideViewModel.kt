/*
 * Drives the VIP guide banner and a login signal for a track preview on the playing page. The
 * current playable arrives through the PlayableListener callbacks. Each playable change,
 * entitlement state change, or queue notice for that same playable re-subscribes to subscription
 * changes. Each emission recomputes the banner text, whether the track is a preview, and
 * popupType. Clicks on the VIP button either emit loginState at once or start a login that emits
 * it later, while popupType and purchaseId shape the event contexts used for pop-up logging.
 */
package com.talrabex.biz.playing.play_page.track.guide

import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.entitlement.entity.UserSubscription
import com.talrabex.biz.entitlement.listener.EntitlementListener
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.play_page.navigation.getEventContextWithHost
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.player.entitlement.PlaybackEntitlement
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.LoginCallback
import com.talrabex.common.arch.db.entity.VipStatus
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.rxjava.DefaultErrorHandler
import com.talrabex.common.arch.tea.UuidGenerator
import com.talrabex.common.arch.tea.event.PopConfirmEvent
import com.talrabex.common.arch.tea.event.PopUpShowEvent
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.tea.ContentType
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.FromAction
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.util.ext.getString4
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class VipGuideViewModel : BaseViewModel(), PlayableListener {

    private val guideState = MainThreadLiveData<VipGuideState>()
    private val loginState = MainThreadLiveData<Boolean>()

    fun getGuideState(): MainThreadLiveData<VipGuideState> = guideState

    fun getLoginState(): MainThreadLiveData<Boolean> = loginState
    private var eventContext: EventContext? = null
    private var playable: IPlayable? = null
    /**
     * Replaced by each value that observeRefreshing emits once observeAccountChanges runs; while
     * false, a logged-out click emits loginState without starting a login.
     */
    private var allowAccountLogin = true
    private var purchaseId: String? = null
    /**
     * Set on login success and cleared by the first non-VIP subscription emission, so one
     * successful login yields at most one loginState emission.
     */
    private var pendingVipCheck = false
    private var guideDisposable: Disposable? = null

    /**
     * Holds the popup type of the subscription present at construction, or null when there is no
     * manager or popup; loadVipGuide overwrites it on every emission.
     */
    private var popupType: Int? = EntitlementServices.getEntitlementManager()?.getCurrentSubscription()?.songtabPreviewPopup?.popupType

    private val vipStatusListener = object : EntitlementListener {
        override fun onEntitlementStatesChanged(oldStates: VipStatus, newStates: VipStatus, subsInfo: UserSubscription) {
            reloadGuide()
        }
    }

    private val playerQueue = PlayerController

    private val queueListener = object : PlayQueueObserver {
        override fun handlePlayable(playable: IPlayable) {
            refreshIfCurrent(playable)
        }
    }

    /**
     * Registers the entitlement and queue listeners that onCleared removes, so call it once before
     * relying on those reloads.
     */
    fun bind(eventContext: EventContext?) {
        this.eventContext = eventContext
        EntitlementServices.getEntitlementManager()?.addListener(vipStatusListener)
        playerQueue.setPlaybackListener(queueListener)
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        updatePlayable(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        updatePlayable(playable)
    }

    private fun updatePlayable(playable: IPlayable?) {
        this.playable = playable
        loadVipGuide()
    }

    private fun reloadGuide() {
        loadVipGuide()
    }

    private fun refreshIfCurrent(playable: IPlayable?) {
        // Uses equals, so queue notices for any other playable are ignored.
        if (this.playable != playable) return
        loadVipGuide()
    }

    private fun loadVipGuide() {
        // Disposing the earlier stream first keeps a single subscription alive, so repeated
        // reloads don't stack duplicate state updates.
        guideDisposable?.dispose()
        guideDisposable = EntitlementServices.getEntitlementManager()?.observeSubscriptionChanges()?.subscribe(Consumer {
            val guide = it.songtabPreviewBanner?.content ?: getString4(PlayingResources.string.playing_vip_guide)
            val isPreview = playable != null && PlaybackEntitlement.isPreview(playable!!)
            // A missing popup defaults to 1, and only 2 is treated specially: 2 gives
            // "get_free_vip" and ContentType.getFreeVip(), while 1 or anything else gives
            // "click_vip" and ContentType.getSell().
            popupType = it.songtabPreviewPopup?.popupType ?: 1
            guideState.updateValue(VipGuideState(isPreview, guide))
        })
        guideDisposable?.addTo(this)
    }

    fun initPurchaseId() {
        purchaseId = UuidGenerator.generateUuid()
    }

    fun showPopUp() {
        val context = buildEventContext()
        val event = PopUpShowEvent()
        context?.getLogger()?.log(event)
    }

    fun observeAccountChanges() {
        EntitlementServices.getEntitlementManager()?.observeRefreshing()?.subscribe(Consumer {
            allowAccountLogin = it
        })?.addTo(this)
    }

    fun onVipButtonClicked() {
        // Login is started only when the user is logged out and allowAccountLogin is true; both
        // other branches emit loginState directly.
        if (AccountManager.instance.isLoggedIn()) {
            loginState.updateValue(true)
        } else if (allowAccountLogin) {
            // Falls back to an empty scene name when there is no event context, and reads the
            // action from popupType at click time.
            AccountManager.instance.login(eventContext?.sceneName?.sceneName ?: "", getVipAction(),
                object : LoginCallback {
                    override fun onSuccess() {
                        pendingVipCheck = true
                        checkPendingVip()
                    }
                    override fun onFailure() {
                    }
                }
            )
        } else {
            loginState.updateValue(true)
        }
    }

    private fun getVipAction() = when (popupType) {
        2 -> "get_free_vip"
        else -> "click_vip"
    }

    // After a login started from the guide, continue only if the user is still not a VIP.
    private fun checkPendingVip() {
        EntitlementServices.getEntitlementManager()?.observeSubscriptionChanges()?.subscribe(object : Consumer<UserSubscription> {
            override fun accept(subscription: UserSubscription) {
                // VIP emissions leave the flag set, so a later non-VIP emission in the same stream
                // can still trigger the signal.
                if (!subscription.isVip && pendingVipCheck) {
                    pendingVipCheck = false
                    getLoginState().updateValue(true)
                }
            }
        }, DefaultErrorHandler.getDefaultHandler())?.addTo(this)
    }

    fun onPopConfirm() {
        val context = buildEventContext()
        val event = PopConfirmEvent(null)
        context?.getLogger()?.log(event)
    }

    /**
     * Returns null when no playable is bound. Otherwise it fills the context with purchaseId,
     * which stays null until initPurchaseId runs, plus the preview action and a content type
     * chosen by popupType.
     */
    fun buildEventContext() = playable?.getEventContextWithHost(eventContext)?.apply {
        this.purchaseId = this@VipGuideViewModel.purchaseId
        this.fromAction = FromAction.getTrackPreview()
        this.contentType = when (popupType) {
            2 -> ContentType.getFreeVip()
            else -> ContentType.getSell()
        }
    }

    /**
     * Removes exactly the two listeners that bind added, then runs the base cleanup.
     */
    override fun onCleared() {
        EntitlementServices.getEntitlementManager()?.removeListener(vipStatusListener)
        playerQueue.removePlaybackListener(queueListener)
        super.onCleared()
    }

}
