/*
 * Reads and changes whether an album is collected. It uses the registered AlbumCollectSync service
 * when there is one. The current state comes from the service, or from the album's own fields when
 * the service has nothing for that album. collect and unCollect build the next state from the
 * current one and pass the old and new states to replaceState. The callback then shows a toast and
 * logs a success or failure event. AlbumCollectHelper only forwards to these top-level functions.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.R
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.arch.tea.Status
import com.talrabex.common.arch.tea.event.GroupCancelCollectEvent
import com.talrabex.common.arch.tea.event.GroupCollectEvent
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.sync.BaseSyncService
import com.talrabex.common.sync.SyncServiceManager
import com.talrabex.common.tea.logger.logger
import com.ss.android.agilelogger.ALog

fun getCollectService(): AlbumCollectSync? {
    return SyncServiceManager.getSyncService(AlbumCollectSync::class.java)
}

/**
 * If no service is registered, or it holds no state for this id, the result is built from the
 * album's own isCollected and countCollected.
 */
fun Album.getCollectState(): CollectState {
    val defState = CollectState(isCollected, countCollected)
    return getCollectService()?.getStateOrDefault(id, defState) ?: defState
}

fun Album.isCollect(): Boolean {
    return getCollectState().isCollected
}

fun Album.collect() {
    // An album with no event context or scene name passes an empty scene name.
    val sceneName = eventContext?.sceneName?.sceneName ?: ""
    AccountManager.scheduleAction(sceneName, "group_collect_album") {
        // The state is read inside the scheduled block, so the check and the new count use the
        // state at the time the action runs, not when collect was called.
        val curState = this@collect.getCollectState()
        //~ 已经是收藏状态，就不重复请求
        if (curState.isCollected) {
            return@scheduleAction
        }
        // The logger is initialized on first use, and only when the log level allows INFO output.
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(LazyLogger.buildTag("tag_album_collect"), "collect album: ${this@collect}")
        }
        // The count is derived locally from the current state, e.g. (false, 12) becomes (true,
        // 13).
        val newState = CollectState(true, curState.collectCount + 1)
        // With no service registered nothing is sent, and neither callback runs, so no toast or
        // event follows.
        getCollectService()?.replaceState(this@collect.id,
                curState, newState,
                object : BaseSyncService.SyncCallback {
                    override fun onComplete() {
                        ToastHelper.showToast(R.string.album_collect)
                        this@collect.logger()?.log(GroupCollectEvent(Status.SUCCESS, 1000000))
                    }

                    override fun onError(throwable: Throwable) {
                        val lunaError = throwable.toLunaError()
                        // The second argument is false only when the error code is 1000043.
                        SyncErrorHandler.showError(lunaError, lunaError.errorCode != 1000043)
                        this@collect.logger()?.log(GroupCollectEvent(Status.FAIL, lunaError.errorCode))
                    }
                }
        )
    }
}

/**
 * Unlike collect, this runs at once on the caller's thread and does not go through
 * AccountManager.scheduleAction.
 */
fun Album.unCollect() {
    val curState = getCollectState()
    //~ 如果已经不是收藏状态，不重复请求
    if (!curState.isCollected) {
        return
    }

    if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
        if (!LazyLogger.isInitialized()) {
            LazyLogger.initialize()
        }
        ALog.i(LazyLogger.buildTag("tag_album_collect"), "unCollect album: ${this@unCollect}")
    }
    // For example, (true, 5) becomes (false, 4).
    val newState = CollectState(false, curState.collectCount - 1)
    getCollectService()?.replaceState(id,
            curState, newState,
            object : BaseSyncService.SyncCallback {
                override fun onComplete() {
                    ToastHelper.showToast(R.string.album_un_collect)
                    this@unCollect.logger()?.log(GroupCancelCollectEvent(Status.SUCCESS, 1000000))
                }

                override fun onError(throwable: Throwable) {
                    val lunaError = throwable.toLunaError()
                    SyncErrorHandler.showError(lunaError, lunaError.errorCode != 1000043)
                    this@unCollect.logger()?.log(GroupCancelCollectEvent(Status.FAIL, lunaError.errorCode))
                }
            }
    )
}

/** The album collect helpers under the object name their callers use. */
object AlbumCollectHelper {
    /**
     * The call is fully qualified because an unqualified call here would resolve to this member
     * and call itself.
     */
    fun getCollectService(): AlbumCollectSync? = com.talrabex.common.arch.sync.getCollectService()

    fun getCollectState(album: Album): CollectState = album.getCollectState()

    fun isCollect(album: Album): Boolean = album.isCollect()

    fun collect(album: Album) = album.collect()

    fun unCollect(album: Album) = album.unCollect()
}
