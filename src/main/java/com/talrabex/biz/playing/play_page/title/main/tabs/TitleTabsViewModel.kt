/*
 * Tracks the current and previous play sources for the title tabs and publishes them as
 * TitleTabsViewData. register() attaches queue, account and privacy listeners, then reads the
 * player's source and the privacy status; onCleared() detaches the same listener instances. Every
 * incoming source goes through buildPlaySource and then updatePlaySource. When no previous source
 * is known, one is fetched asynchronously from the recent-play repository, and an account state
 * change clears both sources and starts over.
 */
package com.talrabex.biz.playing.play_page.title.main.tabs

import com.talrabex.biz.playing.BasePlayer
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.biz.playing.common.repo.recent.RecentPlayQueueRepo
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.player.queue.source.DailyMixSource
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.rxjava.ValueWrapper
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.PlayQueueObserver

import io.reactivex.Observable

/**
 * Title Tabs ViewModel
 */
class TitleTabsViewModel : BaseViewModel() {

    /**
     * Compared by equality in updatePlaySource, so a source equal to the current one produces no
     * new state.
     */
    private var currentPlaySource: PlaySource? = null
    private var previousPlaySource: PlaySource? = null
    val tabsState = MainThreadLiveData<TitleTabsViewData>()
    val privacyAgreedState = MainThreadLiveData<Boolean>()

    private val player = PlayerController
    private val queueListener = PlayQueueChangeListener(this)
    private val accountListener = AccountChangeListener(this)
    /**
     * Any status other than 0 counts as agreed, the same rule checkPrivacy uses.
     */
    private val privacyListener: ((Int) -> Unit) = {
        privacyAgreedState.value = it != 0
    }

    /**
     * Resolved on each access and may be null when the plugin is absent, in which case the
     * last-source lookup emits an empty wrapper.
     */
    private val recentRepo: RecentPlayQueueRepo? get() = UserPluginStore.getPlugin(RecentPlayQueueRepo::class.java)

    fun register() {
        player.setPlaybackListener(queueListener)
        AccountManager.addListener(accountListener)
        subscribeQueue()
        checkPrivacy()
    }

    private fun subscribeQueue() {
        player.scheduleOnPlayer {
            // A player with no source falls back to a new DailyMixSource, so the tabs still get a
            // current source.
            val playSource = it.getPlaySource() ?: DailyMixSource()
            val viewSource = buildPlaySource(playSource)
            if (viewSource != null) {
                updatePlaySource(viewSource)
            }
        }
    }

    private fun checkPrivacy() {
        // A missing privacy service yields null, which is not 0, so the state defaults to agreed.
        val hasAgreed = PrivacyServiceProvider.getPrivacyService()?.getPersonalRecommendStatus() != 0
        privacyAgreedState.value = hasAgreed
        PrivacyServiceProvider.getPrivacyService()?.addPersonalRecommendListener(privacyListener)
    }

    private fun reset() {
        previousPlaySource = null
        currentPlaySource = null
        subscribeQueue()
    }

    private fun updatePlaySource(current: PlaySource) {
        if (current == currentPlaySource) return
        val preSource = currentPlaySource
        // A DailyMixSource is never kept as the previous source. For example, A then DailyMix then
        // B leaves previous as A and current as B.
        if (preSource !is DailyMixSource) previousPlaySource = preSource
        currentPlaySource = current
        // 上一个播放源为空时，从最近播放记录中取第一个非 Daily Mix 的播放源
        if (previousPlaySource == null) loadLastPlaySource() else buildState()?.let(this::postState)
    }

    private fun loadLastPlaySource() {
        val disposable = getLastPlaySourceObservable().subscribe(
            {
                // Checked again because a queue change may set previousPlaySource before this
                // result arrives.
                if (previousPlaySource == null) {
                    previousPlaySource = it.value
                    buildState()?.let(this::postState)
                }
            },
            ErrorLogConsumer
        )
        disposable.addTo(this)
    }

    private fun getLastPlaySourceObservable(): Observable<ValueWrapper<PlaySource?>> {
        return recentRepo
            ?.getRecentPlaySources()
            ?.map({ list ->
                val source = list.firstOrNull { it !is DailyMixSource }
                // The wrapper can carry null when every recent source is a DailyMixSource, when
                // the list is empty, or when the source cannot be rebuilt.
                ValueWrapper(buildPlaySource(source))
            })
            ?: Observable.just(ValueWrapper(null))
    }

    private fun postState(state: TitleTabsViewData) {
        tabsState.value = state
    }

    fun playSource(source: PlaySource) {
        player.scheduleOnPlayer {
            it.playFrom(source, true, true)
        }
    }

    private fun buildPlaySource(source: PlaySource?): PlaySource? {
        // Gives null when the source is null or its builder is not a BasePlayer; callers then skip
        // the update.
        return (source?.getPlaySourceBuilder() as? BasePlayer)?.setCachedQueueStatus(
            CachedQueueStatus.USE_CACHED_QUEUE_IF_VALID
        )?.setLoadedQueue(null)?.setStartPlayableId(null)?.setStartPlayablePositionInQueue(null)?.build()
    }

    override fun onCleared() {
        player.removePlaybackListener(queueListener)
        AccountManager.removeListener(accountListener)
        PrivacyServiceProvider.getPrivacyService()?.removePersonalRecommendListener(privacyListener)
        super.onCleared()
    }

    private fun buildState(): TitleTabsViewData? {
        // Basic mode counts as off when no privacy service exists.
        val basicMode = PrivacyServiceProvider.getPrivacyService()?.checkBasicMode(false) ?: false
        return if (basicMode) {
            // In basic mode only a DailyMixSource current source is shown, with no previous
            // source; any other current source gives null, and nothing is posted.
            currentPlaySource.let { if (it is DailyMixSource) TitleTabsViewData(it, null) else null }
        } else {
            TitleTabsViewData(currentPlaySource, previousPlaySource)
        }
    }

    private class PlayQueueChangeListener(private val owner: TitleTabsViewModel) : PlayQueueObserver {
        override fun onSourceChanged(source: PlaySource, initial: Boolean) {
            val viewSource = owner.buildPlaySource(source)
            if (viewSource != null) {
                owner.updatePlaySource(viewSource)
            }
        }
    }

    private class AccountChangeListener(private val owner: TitleTabsViewModel) : AccountListener {
        override fun onAccountChanged(account: Account) = Unit
        override fun onStateChanged(state: AccountState) {
            // Any account state change clears both sources, so the previous source is reloaded
            // from recent plays once the player's source is read again.
            owner.reset()
        }
    }

}
