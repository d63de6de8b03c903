/*
 * Keeps a DownloadEntity in step with the download service and the player queue. setScheduler
 * registers a download listener and, when a play queue exists, a playback listener; dispose
 * removes both. Adding or removing downloadables reloads the whole list, keeps only
 * DownloadableTrack items and publishes a new entity. A newly added playable is written into the
 * current entity and an update is scheduled. Each new entity also gets the player's current
 * playable through scheduleOnPlayer.
 */
package com.talrabex.biz.me.tab.download.e2v

import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.DownloadListener
import com.talrabex.common.download.DownloadService
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.api.PlayerController
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.ui.e2v.EntityController
import com.talrabex.common.ui.e2v.Scheduler
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

/**
 * @description Controller that keeps the [DownloadEntity] in sync with the download manager and the player.
 */
class DownloadPresenter(
    private val downloadManager: DownloadService,
    private val playQueue: PlayerController?
) : EntityController<DownloadEntity>() {
    private val playQueueListener = object : PlayQueueObserver {
        override fun onPlayableAdded(playable: IPlayable?) {
            // Passes on whatever the queue reports, including null.
            setCurrentPlayable(playable)
        }
    }

    private val downloadListener = object : DownloadListener {
        override fun onDownloadablesAdded(downloadables: List<Downloadable>) {
            // Both add and remove events rebuild the entity from the service's full list instead
            // of patching the existing one.
            loadDownloads()
        }

        override fun onDownloadablesRemoved(downloadables: List<Downloadable>) {
            loadDownloads()
        }
    }

    override fun setScheduler(scheduler: Scheduler) {
        super.setScheduler(scheduler)
        // Listeners are attached only here, so events before setScheduler are not observed;
        // dispose undoes each registration.
        downloadManager.addListener(downloadListener)
        playQueue?.setPlaybackListener(playQueueListener)
    }

    private fun loadDownloads() {
        // Downloadables that are not tracks are dropped before the entity is built, and the
        // subscription is added to the controller's composite disposable.
        downloadManager.loadDownloadable()
               .subscribe({
                              val data =
                                  it.filterIsInstance<DownloadableTrack>()
                              setEntity(DownloadEntity(data))
                          }, object : Consumer<Throwable> {
                              // On failure no entity is set. The error is logged only when the log
                              // level allows ERROR, and the logger is initialized first if needed.
                              // A null throwable is logged without a stack trace.
                              override fun accept(t: Throwable?) {
                                  if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                                      if (!LazyLogger.isInitialized()) {
                                          LazyLogger.initialize()
                                      }
                                      if (t == null) {
                                          ALog.e(LazyLogger.buildTag("DownloadableController"), "loadData(), failed")
                                      } else {
                                          ALog.e(LazyLogger.buildTag("DownloadableController"), "loadData(), failed", t)
                                      }
                                  }
                              }
                          })
               .addTo(getCompositeDisposable())
    }

    private fun setCurrentPlayable(playable: IPlayable?) {
        // Does nothing until a first entity exists. Otherwise the playable is stored on the
        // existing entity and an update is scheduled, instead of setting a new entity.
        getEntity()?.let {
            it.setPlayable(playable)
            scheduleUpdate()
        }
    }

    override fun setEntity(entity: DownloadEntity) {
        // Without a play queue the entity gets no current playable. The lookup is handed to
        // scheduleOnPlayer before the base class receives the entity.
        playQueue?.scheduleOnPlayer {
            entity.setPlayable(it.getCurrentPlayable())
        }
        super.setEntity(entity)
    }

    override fun dispose() {
        // Base disposal runs first, then both listeners registered in setScheduler are removed.
        super.dispose()
        downloadManager.removeListener(downloadListener)
        playQueue?.removePlaybackListener(playQueueListener)
    }
}
