/*
 * Builds a play queue from tracks already on disk. It asks DownloadManager for downloadables that
 * pass isDownloadTrack, unwraps their tracks, converts them to playables and then to a queue
 * marked as DISK. Load failures become queue load errors, and any play source that is not a
 * DownloadPlaySource gets an error observable.
 */
package com.talrabex.biz.me.tab.download.player

import com.talrabex.common.arch.download.DownloadTrackUtils
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.error.toQueueLoadError
import com.talrabex.common.arch.playconvert.toPlayableList
import com.talrabex.common.arch.playconvert.toPlayableQueue
import com.talrabex.common.arch.tea.ContentSource
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader
import io.reactivex.Observable
import io.reactivex.functions.Function

class DownloadQueueLoader(override val playSource: PlaySource) : QueueLoader {

  override fun load(forceRefresh: Boolean, cursor: String?, args: Any?): Observable<PlayableQueue> {
    return playSource.let { playSource ->
      if (playSource is DownloadPlaySource) {
        DownloadManager
          .loadDownloadable { DownloadTrackUtils.isDownloadTrack(it) }
          .map {
            // Entries that are not a DownloadableTrack, or whose track is null, are dropped, so
            // five entries with one null track give four playables.
            val downloadTrackList = it.mapNotNull { (it as? DownloadableTrack)?.track }
            val playableList = downloadTrackList
              .toPlayableList(ContentSource.instance.origin)
            // The queue takes its event context from the play source and records disk as its data
            // source.
            playableList.toPlayableQueue(playSource.eventContext, dataSource = PlayerDataSource.DISK)
          }
          .onErrorResumeNext(Function<Throwable, Observable<PlayableQueue>> {
            // 封装throwable
            val throwable = it.toQueueLoadError(PlayerDataSource.DISK)
            // Wrapping the error keeps disk as its origin, and returning it as an observable lets
            // subscribers receive it through onError.
            Observable.error(throwable)
          })
      } else {
        Observable.error(IllegalArgumentException("invalid playSource: ${this.playSource} "))
      }
    }
  }
}
