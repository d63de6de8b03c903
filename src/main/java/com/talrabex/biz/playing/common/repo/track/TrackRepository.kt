/*
 * Loads a track's complete info for callers and returns it as an Observable. Ids starting with
 * "local-" and empty ids fail at once. A track held in a 30-entry memory LRU is returned directly
 * when the builder reports it satisfied. Concurrent loads of the same id share one ReplaySubject.
 * Any other load fetches only the missing includes from the server and stores the result in the
 * LRU. A playback listener registered in init refreshes the status of tracks held in memory, and
 * onDisposed removes that listener.
 */
package com.talrabex.biz.playing.common.repo.track

import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.playing.common.helper.isLyricsLoading
import com.talrabex.biz.playing.common.repo.track.builder.CompositeTrackBuilder
import com.talrabex.biz.playing.common.repo.track.net.GetTrackResponse
import com.talrabex.biz.playing.common.repo.track.net.TrackApi
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.strategy.LoadStrategy
import com.talrabex.common.arch.net.cache.CachedNetRequest
import com.talrabex.common.arch.net.cache.IdCacheKeyProvider
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.arch.widget.track.updateTrackStatus
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.util.DebugUtils
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * Describe : 歌曲仓库
 *
 **/
class TrackRepository : BaseRepository(), UserPlugin {

  /**
   * Holds successfully loaded tracks keyed by id, at most 30 entries; when the LRU is full, the
   * least recently used entry is dropped on insert.
   */
  private val loadedTrackInMemory = androidx.collection.LruCache<String, Track>(30)
  /**
   * In-flight loads keyed by track id. Entries are added on the calling thread and removed in
   * doFinally, which can run on another thread, so access goes through a synchronized map.
   */
  private val loadingTracks = Collections.synchronizedMap(androidx.collection.ArrayMap<String, ReplaySubject<Track>>())
  private val includeResolver = CompositeTrackBuilder()
  private val playManager = PlayerController

  /**
   * Forwards every playable the player reports to updateLoadedTrack.
   */
  private val playQueueListener = object : PlayQueueObserver {
    override fun handlePlayable(playable: IPlayable) {
      updateLoadedTrack(playable)
    }
  }

  /**
   * The listener stays registered for the repository's lifetime and is removed only in onDisposed.
   */
  init {
    playManager.setPlaybackListener(playQueueListener)
  }


  /**
   * 载入 track 的完整信息
   */
  fun loadCompleteTrackInfo(
    trackId: String,
    includes: Set<TrackInclude> = TrackInclude.getAll(),
    strategy: LoadStrategy = LoadStrategy.defaultStrategy()): Observable<Track> {
    // 处理 local track 和空 track 的情况。
    if (trackId.startsWith("local-")) {
      // Local tracks return an error without touching the cache, the in-flight map or the network.
      return Observable.error(IllegalStateException("Can not load not match local track info from server, trackId: $trackId"))
    }

    // This check runs after the local check, so an empty id is reported to APM and then returned
    // as an error.
    if (trackId.isEmpty()) {
      return Observable.error(IllegalArgumentException("trackId can not be empty").also {
        ApmReporter.reportException(it)
      })
    }

    // 1. 先从内存中查找是否已有满足条件的 track。
    val track = loadedTrackInMemory[trackId]
    // A memory hit counts only when includeResolver accepts it. Otherwise the same instance is
    // passed on, so the server is asked only for what it still lacks.
    if (track != null && includeResolver.isSatisfied(track)) {
      validateTrack(track)
      val tag = getTag()
      if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
        if (!LazyLogger.isInitialized()) {
          LazyLogger.initialize()
        }
        ALog.i(LazyLogger.buildTag(tag), "TrackStorage-> loadCompleteTrackInfo(), track already loaded: $track")
      }
      return Observable.just(track)
    }
    // 2. 从正在加载中的map中查找是否已有相同的加载
    // 我们会利用 ReplaySubject，并且在结束的时候从loadingTracks中删除。
    val subject = loadingTracks[trackId]
    // A later caller for an id already loading gets the same subject, and its own includes and
    // strategy are not used. ReplaySubject replays the emitted track and the terminal event to
    // late subscribers.
    if (subject != null) {
      val tag = getTag()
      if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
        if (!LazyLogger.isInitialized()) {
          LazyLogger.initialize()
        }
        ALog.i(LazyLogger.buildTag(tag), "TrackStorage-> loadCompleteTrackInfo(), track is loading: $trackId")
      }
      return subject
    }
    val tag = getTag()
    if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
      if (!LazyLogger.isInitialized()) {
        LazyLogger.initialize()
      }
      ALog.i(LazyLogger.buildTag(tag), "TrackStorage-> loadCompleteTrackInfo(), load new track: $trackId")
    }
    // The subject is put in the map before the load is subscribed, so a call arriving during the
    // load finds it.
    val newSubject = ReplaySubject.create<Track>().also {
      loadingTracks[trackId] = it
    }
    loadCompleteTrackFromCacheAndServer(trackId, includes, track, strategy)
      .map(io.reactivex.functions.Function<Track, Track> {
        val mapTag = getTag()
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
          if (!LazyLogger.isInitialized()) {
            LazyLogger.initialize()
          }
          ALog.i(LazyLogger.buildTag(mapTag), "TrackStorage-> loadCompleteTrackInfo(), add track to loaded track: $it")
        }
        // Only successful results reach the LRU, keyed by the loaded track's id.
        loadedTrackInMemory.put(it.id, it)
        it
      })
      .doOnError(io.reactivex.functions.Consumer<Throwable> { error ->
        val errorTag = getTag()
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
          if (!LazyLogger.isInitialized()) {
            LazyLogger.initialize()
          }
          if (error == null) {
            ALog.e(LazyLogger.buildTag(errorTag), "TrackStorage-> loadCompleteTrackInfo(), load track error: $trackId")
          } else {
            ALog.e(LazyLogger.buildTag(errorTag), "TrackStorage-> loadCompleteTrackInfo(), load track error: $trackId", error)
          }
        }
      })
      .doFinally(io.reactivex.functions.Action {
        val finallyTag = getTag()
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
          if (!LazyLogger.isInitialized()) {
            LazyLogger.initialize()
          }
          ALog.i(LazyLogger.buildTag(finallyTag), "TrackStorage-> loadCompleteTrackInfo(), doFinally: $trackId")
        }
        // Runs on completion or error, so after a failed load the next call for that id starts a
        // fresh request instead of getting the stored error.
        loadingTracks.remove(trackId)
      })
      .subscribe(newSubject)

    return newSubject
  }

  private fun validateTrack(track: Track) {
    // All checks below only log; they run in debug builds only and never throw or change the
    // result.
    if (!DebugUtils.isDebug()) {
      return
    }
    if (track.isLyricsLoading()) {
      val tag = LazyLogger.buildTag(getTag())
      if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
        if (!LazyLogger.isInitialized()) {
          LazyLogger.initialize()
        }
        ALog.e(LazyLogger.buildTag(tag), "TrackStorage-> validateTrack(), track load complete but lyrics status is loading, track: $track")
      }
    }

    if (track.id.isEmpty()) {
      val tag = LazyLogger.buildTag(getTag())
      if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
        if (!LazyLogger.isInitialized()) {
          LazyLogger.initialize()
        }
        ALog.e(LazyLogger.buildTag(tag), "TrackStorage-> validateTrack(), track load complete but id is empty, track: $track")
      }
    }
  }

  /**
   * 从缓存和服务器获取[track]的完整信息。
   * @param  track 如果传进来的 track 为空，那么就构建一个只含 id 的 Track 去请求服务器
   */
  private fun loadCompleteTrackFromCacheAndServer(
    trackId: String,
    includes: Set<TrackInclude>,
    track: Track?,
    strategy: LoadStrategy): Observable<Track> {
    val tag = getTag()
    if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
      if (!LazyLogger.isInitialized()) {
        LazyLogger.initialize()
      }
      ALog.i(LazyLogger.buildTag(tag), "TrackStorage-> loadCompleteTrackFromCacheAndServer(), trackId: $trackId")
    }

    // With no memory track, the chain starts from a new Track carrying only the id. The server
    // fetch runs on the io scheduler.
    return (track?.let {
      Observable.just(it)
    } ?: run {
      Observable.just(Track().also { it.id = trackId })
    }).observeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(io.reactivex.functions.Function<Track, Observable<Track>> { t ->
      fetchTrackFromServer(t, includes, strategy)
    })
  }

  private fun fetchTrackFromServer(
    track: Track,
    includes: Set<TrackInclude>,
    strategy: LoadStrategy): Observable<Track> {
    val newIncludes = ArrayList<TrackInclude>()
    // An empty newIncludes after collection means the track needs nothing more, and it is returned
    // unchanged.
    includeResolver.collectIncludes(track, includes, newIncludes)

    if (newIncludes.isEmpty()) {
      // 已经满足条件了
      return Observable.just(track)
    }

    val includeStrArray = ArrayList<String>(newIncludes.size).also { array ->
      newIncludes.forEach { array.add(it.label) }
    }
    // The API is called with the labels of the includes still needed.
    val value4Track = getTrackApi().getTrackResponse(track.id, includeStrArray)
    // Response caching applies only when the distinct needed includes number as many as all
    // includes. Such a response is cached under the track id for 7 days (604800000 ms). For
    // example, fetching 2 of 5 includes uses the plain API observable with no cache.
    val value4Complete = if (newIncludes.toSet().size == TrackInclude.getAll().size) {
      val request = CachedNetRequest(value4Track, GetTrackResponse::class.java, strategy, IdCacheKeyProvider(track.id),
        TimeUnit.DAYS.toMillis(7), false)
      request
    } else value4Track

    // The builder writes the response into the same Track object that is emitted. A memory-cached
    // instance passed in is therefore filled in place.
    return value4Complete
      .map(io.reactivex.functions.Function<GetTrackResponse, Track> { response ->
        includeResolver.build(track, response, newIncludes)
        track
      })
  }

  override fun onDisposed() {
    // The listener is removed before the base class finishes disposal.
    playManager.removePlaybackListener(playQueueListener)
    super.onDisposed()
  }

  private fun updateLoadedTrack(playable: IPlayable) {
    // Only TrackPlayable carries a track to compare.
    if (playable !is TrackPlayable) {
      return
    }
    val track = playable.track
    // Only tracks already in the LRU get their status refreshed; the get also marks the entry as
    // recently used.
    val memoryTrack = loadedTrackInMemory[track.id]
    if (memoryTrack != null) {
      memoryTrack.updateTrackStatus(track)
    }
  }

  /**
   * The renamed JVM getter keeps the property's generated getter from clashing with the explicit
   * getTrackApi function.
   */
  @get:JvmName("trackApiLazy")
  private val trackApi : TrackApi by lazy {
    // The Retrofit service is created on first use, not at construction.
    RetrofitClient.createService(TrackApi::class.java)
  }

  private fun getTrackApi() : TrackApi {
    return trackApi
  }
}
