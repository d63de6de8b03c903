/*
 * BasePlayQueue is an abstract playback-queue service that holds no track list itself. Queue
 * operations go to a QueueController that onStart registers on the service host and
 * getPlayQueueMode looks up again on each call. Incoming playables can pass through an optional
 * PlayableGate and eligibility checks, then through copyPlayable, which stamps the current
 * playSource on them, before the controller receives them. Subclasses learn of list changes
 * through notifyPlayableListChanged, and changes to the current item or loop mode go to a single
 * PlayQueueListener. Most methods first offer the call to PatchProxy with changeQuickRedirect and
 * return the proxied result when isSupported is true.
 */
package com.talrabex.biz.playing.player.queue

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.common.helper.canPlayInQueue
import com.talrabex.biz.playing.common.helper.isEventContextValid
import com.talrabex.common.player.PlayableListLoopMode
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.executor.PlayerExecutor
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.LoopModeController
import com.talrabex.common.player.queue.api.PlayQueue
import com.talrabex.common.player.queue.api.PlayQueueListener
import com.talrabex.common.player.queue.api.PlayableGate
import com.talrabex.common.player.queue.mode.PlaylistLoopController
import com.talrabex.common.player.queue.mode.QueueLoopMode
import com.talrabex.common.player.queue.mode.control.QueueController
import com.talrabex.common.service.base.impl.BaseService

abstract class BasePlayQueue : BaseService(), PlayQueue {

    /**
     * Source accepted by the last successful playFrom, the only place in this class that sets it.
     * copyPlayable stamps it onto playables entering the queue; while it is null, they keep their
     * own source.
     */
    @JvmField
    protected var playSource: PlaySource? = null
    /**
     * Only one listener is kept, so addListener replaces any earlier one instead of adding to a
     * list.
     */
    @JvmField
    protected var listener: PlayQueueListener? = null
    /**
     * Single gate that addFilter replaces. playFrom and insertPlayables consult it to reject
     * input, and hasNext and hasPrevious consult it to block navigation.
     */
    private var interceptor: PlayableGate? = null
    /**
     * Snapshot written only by updateCurrentPlayable. getCurrentPlayable ignores it and asks the
     * controller each time.
     */
    @JvmField
    protected var currentPlayable: IPlayable? = null

    override val tag: String = "tag_play_queue"

    /**
     * Does nothing beyond the PatchProxy check.
     */
    override fun release() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11970).isSupported) {
            return
        }
    }

    override fun onStart() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11954).isSupported) {
            return
        }
        super<BaseService>.onStart()
        // Registered after super.onStart(). getPlayQueueMode resolves QueueController through
        // this registration.
        getServiceHost()?.register(QueueController::class.java, PlaylistLoopController(getModuleName()))
    }

    /**
     * super.destroy() runs first, and the gate, listener and service host are dropped after it.
     */
    override fun destroy() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11978).isSupported) {
            return
        }
        super<BaseService>.destroy()
        interceptor = null
        listener = null
        setServiceHost(null)
    }

    /**
     * Called with the new copies by insertPlayables and countPlayables, with the caller's input
     * list by filterPlayables, with null by removeByIds and with an empty list by isShuffled.
     * Implementations must accept all of these.
     */
    abstract fun notifyPlayableListChanged(playables: List<IPlayable>?)

    override fun setCurrentPlayable(
        playableId: String,
        playableIndex: Int?,
        autoPlayMode: AutoPlayMode?
    ): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(playableId, playableIndex, autoPlayMode),
            this,
            changeQuickRedirect,
            false,
            11974
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The safe call means the readiness check is skipped when no PlayerExecutor extension is
        // present.
        getPlayerExecutor()?.assertReady()
        //设置的是正在播放的track
        val originPlayable = getCurrentPlayable()
        val playQueueMode = getPlayQueueMode()
        // A missing controller is handled like a failed move: the error is logged, false is
        // returned and the listener hears nothing.
        if (playQueueMode == null ||
            playQueueMode.moveToPlayable(playableId, playableIndex, autoPlayMode).not()
        ) {
            printError(IllegalStateException(), "setCurrentTrack(), setCurrentTrack failed: $playableId, playableIndex: $playableIndex")
            return false
        }
        val currentPlayable = getCurrentPlayable()
        // The listener gets onPlayableRemoved with the old and new items first. Then
        // updateCurrentPlayable sends onPlayableAdded for the new one.
        listener?.onPlayableRemoved(originPlayable, currentPlayable, autoPlayMode)
        updateCurrentPlayable()
        return true
    }

    override fun getCurrentPlayable(): IPlayable? {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11959)
        if (result.isSupported) {
            return result.result as IPlayable?
        }
        getPlayerExecutor()?.assertReady()
        return getPlayQueueMode()?.getCurrentPlayable()
    }

    /**
     * Replaces any earlier gate; a second call does not chain filters.
     */
    override fun addFilter(interceptor: PlayableGate) {
        if (PatchProxy.proxy(arrayOf(interceptor), this, changeQuickRedirect, false, 11953).isSupported) {
            return
        }
        this.interceptor = interceptor
    }

    override fun addListener(listener: PlayQueueListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 11968).isSupported) {
            return
        }
        this.listener = listener
    }

    /**
     * Switches the queue to a new source and clears the controller. When auto is true the queue
     * stays cleared; otherwise the previous current item is kept as the only entry.
     */
    override fun playFrom(playSource: PlaySource, autoPlay: Boolean, auto: Boolean): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(
                playSource,
                (if (autoPlay) 1 else 0).toByte(),
                (if (auto) 1 else 0).toByte()
            ),
            this,
            changeQuickRedirect,
            false,
            11976
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        getPlayerExecutor()?.assertReady()
        // A gate whose acceptsSource returns true makes playFrom return false, and nothing about
        // the queue or source changes.
        if (interceptor != null && interceptor?.acceptsSource(playSource) == true) {
            return false
        }
        // The listener is notified before the field is overwritten, so it receives both the old
        // and the new source.
        listener?.onPlaySourceChanged(this.playSource, playSource, auto)
        this.playSource = playSource
        // Read before clear() because the controller has no current item to report afterwards.
        val playable = getCurrentPlayable()
        getPlayQueueMode()?.clear()
        if (auto) {
            updateCurrentPlayable()
        } else if (playable != null) {
            // The kept item is restamped with the new source and re-appended. For example, with A
            // current in a queue of A, B, C, the queue becomes just A carrying the new source.
            playable.setPlaySource(playSource)
            getPlayQueueMode()?.appendTrackList(listOf(playable))
        }
        return true
    }

    /**
     * Open hook that insertPlayables uses to decide eligibility; by default it defers to the
     * playable's own canAddToPlayQueue.
     */
    open fun isAddable(playable: IPlayable): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(playable),
            this,
            changeQuickRedirect,
            false,
            11947
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return playable.canAddToPlayQueue()
    }

    /**
     * Replaces the controller's whole track list. It returns the queued copies, or an empty list
     * when the gate, the filters or the playability check reject the input.
     */
    override fun insertPlayables(
        playableList: Collection<IPlayable>,
        playSource: PlaySource,
        toAddPlayable: IPlayable?
    ): List<IPlayable> {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(playableList, playSource, toAddPlayable),
            this,
            changeQuickRedirect,
            false,
            11969
        )
        if (result.isSupported) {
            return result.result as List<IPlayable>
        }
        getPlayerExecutor()?.assertReady()
        //过滤input
        if (interceptor != null && interceptor?.acceptsAll(
                playableList,
                playSource
            ) == true) {
            return emptyList()
        }
        // Works on a copy so that the removeAll below never changes the caller's collection.
        val realPlayableList = ArrayList(playableList)
        // An item is kept only if it passes both isAddable and isEventContextValid.
        realPlayableList.removeAll { !(isAddable(it) && it.isEventContextValid()) }
        if (realPlayableList.isEmpty()) {
            return emptyList()
        }
        //入列
        val atLeastOneSongAvailable =
                realPlayableList.any { it.canPlay() }
        printLog("setOriginPlayQueue(), atLeastOneSongAvailable: $atLeastOneSongAvailable, playSource: $playSource")
        // The batch is all-or-nothing. If no remaining item can play, none is queued, even though
        // all of them passed the filters.
        if (!atLeastOneSongAvailable) {
            return emptyList()
        }
        val allPlayableList = realPlayableList.map { copyPlayable(it) }
        // indexOf gives -1 when toAddPlayable is null or absent, and getOrNull(-1) then yields
        // null. Because the search runs over the copies, a match depends on how the copies
        // implement equals.
        val oldPlayable = allPlayableList.getOrNull(
            allPlayableList.indexOf(toAddPlayable)
        )
        getPlayQueueMode()?.setTrackList(allPlayableList, oldPlayable)
        notifyPlayableListChanged(allPlayableList)
        // toList() gives the caller a separate list from the one handed to the controller and the
        // subclass.
        return allPlayableList.toList()
    }

    /**
     * setPlaySource runs on the incoming object before copy(), so the caller's playable is
     * restamped as well as the returned copy.
     */
    private fun copyPlayable(playable: IPlayable): IPlayable {
        val result = PatchProxy.proxy(
            arrayOf(playable),
            this,
            changeQuickRedirect,
            false,
            11955
        )
        if (result.isSupported) {
            return result.result as IPlayable
        }
        playSource?.let { playable.setPlaySource(it) }
        return playable.copy()
    }

    /**
     * Does not change the queue. It only reports the canPlayInQueue helper's answer for the given
     * playable and list.
     */
    override fun insertAfter(playable: IPlayable, next: List<IPlayable>?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(playable, next),
            this,
            changeQuickRedirect,
            false,
            11967
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return playable.canPlayInQueue(next)
    }

    /**
     * Appends to the end of the queue. Unlike insertPlayables, it skips the gate, the isAddable
     * hook and the canPlay check, and filters only on event context and canAddToPlayQueue.
     */
    override fun filterPlayables(playableList: List<IPlayable>): List<IPlayable> {
        val result = PatchProxy.proxy(
            arrayOf(playableList),
            this,
            changeQuickRedirect,
            false,
            11971
        )
        if (result.isSupported) {
            return result.result as List<IPlayable>
        }
        getPlayerExecutor()?.assertReady()
        val realPlayableList = playableList.filter {
            it.isEventContextValid() && it.canAddToPlayQueue()
        }.map {
            copyPlayable(it)
        }
        if (realPlayableList.isEmpty()) {
            return emptyList()
        }
        // The result is whatever the controller reports as appended, so it can be shorter than
        // realPlayableList.
        val filterPlayables = getPlayQueueMode()?.appendTrackList(realPlayableList) ?: emptyList()
        // Subclasses are told only when something was appended, and they receive the caller's
        // unfiltered list.
        if (filterPlayables.isNotEmpty()) {
            notifyPlayableListChanged(playableList)
        }
        return filterPlayables
    }

    /**
     * Inserts the valid playables through insertTrackList and returns the index the controller
     * reports. It returns -1 when nothing is valid, no controller exists or the insertion fails.
     */
    override fun countPlayables(playableList: List<IPlayable>): Int {
        val result = PatchProxy.proxy(
            arrayOf(playableList),
            this,
            changeQuickRedirect,
            false,
            11961
        )
        if (result.isSupported) {
            return result.result as Int
        }
        getPlayerExecutor()?.assertReady()
        val realPlayableList = playableList.filter {
            it.isEventContextValid()
        }
        if (realPlayableList.isEmpty()) {
            return -1
        }
        val count = realPlayableList.map { copyPlayable(it) }
        // Taken before insertion so the code can tell whether the insertion moved the current
        // item.
        val originPlayable = getCurrentPlayable()
        val index = getPlayQueueMode()?.insertTrackList(count) ?: -1
        if (index == -1) {
            return -1
        }
        notifyPlayableListChanged(count)
        // The listener gets onPlayableAdded only when the insertion changed the current item.
        if (originPlayable != getCurrentPlayable()) {
            updateCurrentPlayable()
        }
        return index
    }

    /**
     * The argument goes to moveByOffset unchanged. There is no readiness check and no listener
     * call, and the result is false without a controller.
     */
    override fun playAt(index: Int): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(index),
            this,
            changeQuickRedirect,
            false,
            11946
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return getPlayQueueMode()?.moveByOffset(index) ?: false
    }

    /**
     * Clears the controller without notifying the listener or the subclass.
     */
    override fun reset() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                11951
            ).isSupported) {
            return
        }
        getPlayerExecutor()?.assertReady()
        getPlayQueueMode()?.clear()
    }

    override fun removeByIds(playableList: List<String>) {
        if (PatchProxy.proxy(
                arrayOf(playableList),
                this,
                changeQuickRedirect,
                false,
                11956
            ).isSupported) {
            return
        }
        getPlayerExecutor()?.assertReady()
        // An empty id list returns before notification, so subclasses hear nothing in that case.
        if (playableList.isEmpty()) {
            return
        }
        getPlayQueueMode()?.removePlayables(playableList)
        notifyPlayableListChanged(null)
    }

    /**
     * The listener's onQueueChanged fires only when movePlayable reports success; a missing
     * controller counts as failure.
     */
    override fun moveItem(playableId: String, toId: Int, fromId: Int): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(playableId, toId, fromId),
            this,
            changeQuickRedirect,
            false,
            11952
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        getPlayerExecutor()?.assertReady()
        val moveSuccess = getPlayQueueMode()?.movePlayable(playableId, toId, fromId) ?: false
        if (moveSuccess) {
            listener?.onQueueChanged()
        }
        return moveSuccess
    }

    /**
     * This getter and the ones below fall back to an empty list or -1 when no controller is
     * registered.
     */
    override fun getPlayables(): List<IPlayable> {
        val result = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            changeQuickRedirect,
            false,
            11965
        )
        if (result.isSupported) {
            return result.result as List<IPlayable>
        }
        getPlayerExecutor()?.assertReady()
        return getPlayQueueMode()?.getQueueTrackList() ?: emptyList()
    }

    override fun getCurrentIndex(): Int {
        val result = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            changeQuickRedirect,
            false,
            11963
        )
        if (result.isSupported) {
            return result.result as Int
        }
        getPlayerExecutor()?.assertReady()
        return getPlayQueueMode()?.getCurrentIndex() ?: -1
    }

    override fun getPreviousPlayables(): List<IPlayable> {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11973)
        if (result.isSupported) {
            return result.result as List<IPlayable>
        }
        getPlayerExecutor()?.assertReady()
        return getPlayQueueMode()?.getPlayedTrackList() ?: arrayListOf()
    }

    override fun getNextPlayables(): List<IPlayable> {
        val result = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            changeQuickRedirect,
            false,
            11958
        )
        if (result.isSupported) {
            return result.result as List<IPlayable>
        }
        getPlayerExecutor()?.assertReady()
        return getPlayQueueMode()?.getUpcomingTrackList() ?: arrayListOf()
    }

    /**
     * Falls back to PlayableListLoopMode.getDefault() when no controller is registered.
     */
    override fun getListLoopMode(): PlayableListLoopMode {
        val result = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            changeQuickRedirect,
            false,
            11949
        )
        if (result.isSupported) {
            return result.result as PlayableListLoopMode
        }
        return getPlayQueueMode()?.getLoopMode() ?: PlayableListLoopMode.getDefault()
    }

    /**
     * Order matters: the controller is updated first, then onQueueChanged fires, then
     * onLoopModeChanged receives the list mode combined with the single-loop flag.
     */
    open fun setPlayableListLoopMode(
        loopMode: PlayableListLoopMode,
        isSingleLoop: Boolean,
        isSetByUser: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    loopMode,
                    (if (isSingleLoop) 1 else 0).toByte(),
                    (if (isSetByUser) 1 else 0).toByte()
                ),
                this,
                changeQuickRedirect,
                false,
                11966
            ).isSupported) {
            return
        }
        getPlayerExecutor()?.assertReady()
        printLog("setPlayableListLoopMode -> [loopMode: $loopMode, isSingleLoop: $isSingleLoop, isSetByUser: $isSetByUser]")
        getPlayQueueMode()?.setLoopMode(loopMode, isSingleLoop, isSetByUser)
        listener?.onQueueChanged()
        listener?.onLoopModeChanged(loopMode.toQueueLoopMode(isSingleLoop), isSetByUser)
    }

    /**
     * The single-loop flag comes from the LoopModeController on the host, not from the queue
     * controller. It is then merged with the list mode.
     */
    override fun getQueueLoopMode(): QueueLoopMode {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11972)
        if (result.isSupported) {
            return result.result as QueueLoopMode
        }
        val isSingleLoop =
            getServiceHost()?.get(LoopModeController::class.java)?.getLoopMode() == QueueLoopMode.SINGLE
        return getListLoopMode().toQueueLoopMode(isSingleLoop)
    }

    /**
     * Besides answering, this method calls notifyPlayableListChanged with an empty list each time
     * the mode is SHUFFLE_LOOP.
     */
    override fun isShuffled(): Boolean {
        val result = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            changeQuickRedirect,
            false,
            11964
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        getPlayerExecutor()?.assertReady()
        val isRandom = getPlayQueueMode()?.getLoopMode() == PlayableListLoopMode.SHUFFLE_LOOP
        if (isRandom) {
            notifyPlayableListChanged(emptyList())
        }
        return isRandom
    }

    override fun getNextPlayable(): IPlayable? {
        val result = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            changeQuickRedirect,
            false,
            11980
        )
        if (result.isSupported) {
            return result.result as IPlayable?
        }
        getPlayerExecutor()?.assertReady()
        // The index is compared with the whole queue's size minus one. For example, with 3
        // queued items an index of 2 gives no next item while hasMore() is true or the mode is LINEAR.
        if ((getCurrentIndex() == getPlayables().size - 1) && (hasMore() || getListLoopMode() == PlayableListLoopMode.LINEAR)) {
            return null
        } else {
            return getPlayQueueMode()?.getNextPlayable()
        }
    }

    override fun getPreviousPlayable(): IPlayable? {
        val result = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            changeQuickRedirect,
            false,
            11957
        )
        if (result.isSupported) {
            return result.result as IPlayable?
        }
        getPlayerExecutor()?.assertReady()
        // At index 0, no previous item is reported while hasMore() is true or the mode is LINEAR.
        if (getCurrentIndex() == 0 && (hasMore() || getListLoopMode() == PlayableListLoopMode.LINEAR)) {
            return null
        } else {
            return getPlayQueueMode()?.getPreviousPlayable()
        }
    }

    override fun getPlaySource(): PlaySource? {
        return playSource
    }

    fun getPlaySource2(): PlaySource? {
        return playSource
    }

    fun getListener(): PlayQueueListener? {
        return this.listener
    }

    fun getPlayerExecutor(): PlayerExecutor? {
        val result = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            changeQuickRedirect,
            false,
            11948
        )
        if (result.isSupported) {
            return result.result as PlayerExecutor?
        }
        return getExtension(PlayerExecutor::class.java)
    }

    /**
     * Writes the controller's index onto the current playable and notifies the listener even when
     * the current item is null. Then it stores the snapshot in the field.
     */
    fun updateCurrentPlayable() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                11960
            ).isSupported) {
            return
        }
        val currentPlayable = getCurrentPlayable()
        currentPlayable?.currentPlayableIndex = getCurrentIndex()
        listener?.onPlayableAdded(currentPlayable)
        this.currentPlayable = currentPlayable
    }

    override fun hasNext(): Boolean {
        val result = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            changeQuickRedirect,
            false,
            11962
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // When the gate reports isEnabled, navigation forward is blocked no matter what the queue
        // holds.
        if (interceptor?.isEnabled() == true) {
            return false
        }
        return getNextPlayable() != null
    }

    override fun hasPrevious(): Boolean {
        val result = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            changeQuickRedirect,
            false,
            11977
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Backward navigation is blocked when the gate reports isReady.
        if (interceptor?.isReady() == true) {
            return false
        }
        return getPreviousPlayable() != null
    }

    /**
     * True exactly when getPreviousPlayable finds nothing, for example at index 0 under LINEAR
     * mode.
     */
    override fun hasLoaded(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11950)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return getPreviousPlayable() == null
    }

    /**
     * No caching: each call asks the service host again, so results follow the registration made
     * in onStart and the host cleared in destroy.
     */
    fun getPlayQueueMode(): QueueController? {
        val result = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            changeQuickRedirect,
            false,
            11979
        )
        if (result.isSupported) {
            return result.result as QueueController?
        }
        return getServiceHost()?.get(QueueController::class.java)
    }

    companion object {
        /**
         * Read by every PatchProxy.proxy call in this class; nothing in this class sets it, so it
         * starts as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
