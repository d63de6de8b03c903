/*
 * Loads playback queues for a single-track search source. A forward load yields a queue holding
 * just that track, and any other load asks the related repository for tracks around it. Failures
 * arrive as Observable error emissions. Remote errors are wrapped with the SERVER data source,
 * while a missing service or a wrong play source gives a plain IllegalArgumentException.
 */
package com.talrabex.biz.search.queue_loader

import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.playing.net.FeedResponse
import com.talrabex.biz.playing.net.PlayedTrackReport
import com.talrabex.biz.playing.net.toPlayables
import com.talrabex.biz.search.net.RelatedScene
import com.talrabex.biz.search.queue_loader.repo.RelatedRepository
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.playconvert.toPlayable
import com.talrabex.common.arch.playconvert.toPlayableQueue
import com.talrabex.common.arch.tea.ContentSource
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader
import com.talrabex.common.tea.EventContext
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class SearchQueueLoader(
  override val playSource: PlaySource
) : QueueLoader {

  /**
   * Looked up in the plugin store on every access, and may be null.
   */
  private val relatedRepo: RelatedRepository?
    get() {
      return UserPluginStore.getPlugin(RelatedRepository::class.java)
    }

  // forwoprd 为 true 时加载当前单曲, 否则加载相关推荐
  override fun load(
    forwoprd: Boolean,
    coldStartId: String?,
    playSourceInfo: Any?
  ): Observable<PlayableQueue> {
    // Only SearchOneTrackPlaySource carries the track needed here, so any other source ends the
    // stream with an error.
    val playSource = playSource as? SearchOneTrackPlaySource
      ?: return Observable.error(
        IllegalArgumentException("invalid playSource: ${playSource} ")
      )
    return if (forwoprd) loadQueueForSource(playSource)
    else loadRelatedQueue(playSource)
  }

  private fun loadQueueForSource(source: SearchOneTrackPlaySource): Observable<PlayableQueue> {
    val trackFromSource = source.track
    val eventContext = source.eventContext

    // A track already held in memory becomes a queue without a network call and is tagged MEMORY.
    if (trackFromSource != null) {
      return Observable.just(buildTrackQueue(trackFromSource, eventContext, PlayerDataSource.MEMORY))
    }
    // Otherwise the track is fetched by rawId. If the playing service is missing, the whole
    // safe-call chain is null and the elvis branch emits the error.
    return PlayingServiceLocator.getPlayingService()
      ?.getTrack(source.rawId)
      ?.map(Function { track: Track ->
        buildTrackQueue(track, eventContext, PlayerDataSource.SERVER)
      })
      ?.onErrorResumeNext(TrackErrorMapper<PlayableQueue>(PlayerDataSource.SERVER))
      ?: Observable.error(IllegalArgumentException("getPlayingService == null"))
  }

  private fun loadRelatedQueue(source: SearchOneTrackPlaySource): Observable<PlayableQueue> {
    val repo = relatedRepo
      ?: return Observable.error(
        IllegalArgumentException("RelatedRepo == null")
      )

    val playingService = PlayingServiceLocator.getPlayingService()
      ?: return Observable.error(
        IllegalArgumentException("PlayingService == null")
      )
    val track = source.track
    // The final onErrorResumeNext covers failures of both the history fetch and the related
    // request. It does not cover the two null checks above, which return before the chain starts.
    return playingService.fetchRecommendQueue()
      .flatMap(Function { playedTracks: List<PlayedTrackReport>? ->
        repo.fetchRelated(
          artistIdsOf(track),
          trackIdsOf(track),
          RelatedScene.SEARCH,
          playedTracks ?: emptyList()
        ).map(Function { resp: FeedResponse ->
          val hasMore = resp.hasMore ?: false
          // A missing hasMore counts as false and missing items as an empty list, so an empty
          // response still yields an empty queue rather than an error.
          val playables = resp.items?.let { feedItems ->
            feedItems.toPlayables(
              resp.id,
              ContentSource.recommend
            )
          }
            ?: emptyList()
          playables.toPlayableQueue(source.eventContext, hasMore, null, PlayerDataSource.SERVER)
        })
      }).onErrorResumeNext(RelatedErrorMapper<PlayableQueue>(PlayerDataSource.SERVER))
  }

  /**
   * Yields at most one id. A track with id "42" gives ["42"], and a null track or null id gives an
   * empty list.
   */
  private fun trackIdsOf(track: Track?): List<String> {
    val result = ArrayList<String>()
    if (track == null) {
      return result
    }
    val id = track.id
    if (id != null) {
      result.add(id)
    }
    return result
  }

  /**
   * Keeps every artist id in order, including duplicates. A null track or null artist list gives
   * an empty list.
   */
  private fun artistIdsOf(track: Track?): List<String> {
    val result = ArrayList<String>()
    if (track == null) {
      return result
    }
    val artists = track.artists
    if (artists != null) {
      result.addAll(
        artists.map { it.id })
    }
    return result
  }

  private fun buildTrackQueue(
    track: Track,
    context: EventContext?,
    source: PlayerDataSource
  ): PlayableQueue {
    // The true argument sits where the related path passes hasMore, so the one-track queue reports
    // more content. A null context gives an empty request id.
    return track.toPlayable(
        context?.requestId ?: "",
        ContentSource.origin
      ).toPlayableQueue(
      context,
      true,
      null,
      source
    )
  }
}
