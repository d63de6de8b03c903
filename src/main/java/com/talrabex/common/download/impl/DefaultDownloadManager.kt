/*
 * Keeps an in-memory catalogue of downloads in two maps, one for downloads still in progress and
 * one for finished ones, filled once from storage. It runs at most maxConcurrent of them at a time
 * through downloader. Most public calls wrap their work in ensureInitialized, which runs on a
 * single handler-thread scheduler, so the maps and both queues change on that thread. startNext
 * moves items from waitingQueue to runningQueue. Each task's progress, error and completion
 * callbacks update its state, notify listeners, write to storage and call startNext again to fill
 * freed slots. Pause, resume, delete and update calls change the queues and maps the same way and
 * copy the changes to storage asynchronously.
 */
package com.talrabex.common.download.impl

import android.os.HandlerThread
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.download.DownloadFilters
import com.talrabex.common.download.DownloadListener
import com.talrabex.common.download.DownloadService
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.error.BaseDownloadError
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.io.File
import java.util.Comparator
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import io.reactivex.disposables.Disposable

/**
 * interceptors can rewrite or filter a list before it is enqueued; storage holds the persisted
 * copies that are loaded on first use and written back after each change.
 */
class DefaultDownloadManager(
  private val maxConcurrent: Int,
  private val downloader: DownloadProgressSource,
  private val storage: DownloadManager,
  private val interceptors: List<DownloadListQuery>
) : DownloadService {
  companion object

  /**
   * Read and written only inside ensureInitialized's callable, so a value set there is seen by
   * later runs on the same scheduler thread.
   */
  private var isInitialized = false
  private val compositeDisposable = CompositeDisposable()
  private val listeners: MutableList<DownloadListener> = CopyOnWriteArrayList()
  /**
   * Keyed by downloadableId, so an id has at most one entry here. Iteration follows key order, and
   * loadDownloadable re-sorts the result anyway.
   */
  private var downloadingMap: MutableMap<String, Downloadable> = ConcurrentSkipListMap()
  private var completedMap: MutableMap<String, Downloadable> = ConcurrentSkipListMap()
  /**
   * Holders here have a live task subscription. Its size is compared with maxConcurrent in
   * startNext.
   */
  private var runningQueue: Queue<DownloadHolder> = LinkedList()
  private var waitingQueue: Queue<DownloadHolder> = LinkedList()
  /**
   * All map and queue changes run on this single handler thread. The queues are plain
   * collections, so moving any mutation off this thread would let it race with task callbacks.
   */
  private var handlerThread: HandlerThread? = null
  /**
   * Created on first access, which starts the thread. Before that handlerThread stays null, so
   * release has nothing to quit.
   */
  private val scheduler by lazy {
    val thread = HandlerThread("download_thread")
    thread.start()
    handlerThread = thread
    AndroidSchedulers.from(thread.looper)
  }

  /**
   * Disposing the composite cancels every running task and pending storage call. Subscriptions
   * added later to a disposed CompositeDisposable are disposed at once.
   */
  override fun release() {
    compositeDisposable.dispose()
    handlerThread?.quit()
  }

  /**
   * The map runs on the scheduler thread after initialization. In-progress entries come first,
   * then completed ones, before sorting with comparator. A null filter takes every entry.
   */
  override fun loadDownloadable(
    comparator: Comparator<Downloadable>,
    filter: ((Downloadable) -> Boolean)?
  ): Observable<List<Downloadable>> {
    return ensureInitialized()
      .map {
        val result = mutableListOf<Downloadable>()
        if (filter == null) {
          result.addAll(downloadingMap.values.toList())
          result.addAll(completedMap.values.toList())
        } else {
          result.addAll(downloadingMap.values.filter(filter))
          result.addAll(completedMap.values.filter(filter))
        }
        result.sortedWith<Downloadable>(comparator)
      }
  }

  /**
   * Emits a list of zero, one or two items, depending on whether the id is in the in-progress map,
   * the completed map, or both.
   */
  override fun loadDownloadableById(id: String): Observable<List<Downloadable>> {
    return ensureInitialized()
      .map {
        val result = mutableListOf<Downloadable>()
        downloadingMap[id]?.let {
          result.add(it)
        }

        completedMap[id]?.let {
          result.add(it)
        }
        result
      }
  }

  /**
   * Reads only the completed map, from the caller's thread. This does not wait for initialization,
   * so it returns null until storage has been loaded.
   */
  override fun getDownloadable(id: String): Downloadable? {
    return completedMap[id]
  }

  /**
   * Interceptors run before initialization, on whatever thread they emit. enqueueAfterInit then
   * moves the actual queueing onto the scheduler thread.
   */
  override fun enqueue(downloadable: List<Downloadable>) {
    runInterceptors(
      interceptors,
      downloadable,
      {
        enqueueAfterInit(it)
      },
      {
        logError("DownloadManager", it) { "DefaultDownloadManager -> interceptor error" }
      }
    )
  }

  private fun enqueueAfterInit(downloadable: List<Downloadable>) {
    ensureInitialized()
      .subscribe(
        {
          enqueue2(downloadable)
        },
        {
          logError("DownloadManager", it) { "DefaultDownloadManager -> download(), failed" }
        }
      )
      .addTo(compositeDisposable)
  }

  private fun enqueue2(downloadable: List<Downloadable>) {
    val added = mutableListOf<Downloadable>()
    val add2 = mutableListOf<Downloadable>()
    // Each item gets a distinct, increasing value in downloadedSize. For example, three items
    // enqueued at time T get T, T+1 and T+2, in list order.
    var time = System.currentTimeMillis()
    downloadable.forEach {
      it.downloadedSize = time++

      val downloadableId = it.downloadableId
      // A new id is accepted unless a completed entry exists that isSameAs does not match. An id
      // already in progress is replaced only when isSameAs matches its current entry.
      if (downloadingMap[downloadableId] == null) {
        val old = completedMap[downloadableId]
        if (old == null || it.isSameAs(old)) {
          downloadingMap[downloadableId] = it
          add2.add(it)
        }
      } else {
        val old = downloadingMap[downloadableId]
        if (old == null || it.isSameAs(old)) {
          // Replacing cancels the old entry's task, drops its queue holders, deletes its file and
          // sets it to NONE. This way late callbacks from the old task are ignored.
          removeDownloadable(downloadableId)

          downloadingMap[downloadableId] = it
          add2.add(it)
        }
      }

      // This check does not depend on the map branch above. Any item without an equal holder in
      // either queue is queued as WAITING, whether or not it was stored in the map.
      if (!runningQueue.any { holder -> holder.downloadable == it }
        && !waitingQueue.any { holder -> holder.downloadable == it }) {
        val d = it
        waitingQueue.add(DownloadHolder(d, null))
        d.state = DownloadState.WAITING

        added.add(it)
      }
    }

    // Listeners hear about newly queued items, storage gets only the entries placed in the map,
    // and startNext may start some of them at once.
    notifyAdded(added)
    saveToStorage(add2)
    startNext()
  }

  override fun pauseDownloads(downloadableId: List<String>) {
    ensureInitialized()
      .subscribe(
        { pauseTasks(downloadableId) },
        {
          logError("DownloadManager", it) { "DefaultDownloadManager -> pause(), failed" }
        }
      )
      .addTo(compositeDisposable)
  }

  private fun pauseTasks(downloadableId: List<String>) {
    val paused = mutableListOf<Downloadable>()

    // A waiting holder is checked before a running one. Ids found in neither queue are skipped
    // without a log.
    downloadableId.forEach { downloadableId ->
      val waiting = waitingQueue.find { it.downloadable.downloadableId == downloadableId }
      if (waiting != null) {
        waitingQueue.remove(waiting).also {
          waiting.downloadable.state = DownloadState.PAUSED
          paused.add(waiting.downloadable)
        }

        return@forEach
      }

      val running = runningQueue.find { it.downloadable.downloadableId == downloadableId }
      if (running != null) {
        runningQueue.remove(running).also {
          // Stops the running task's subscription. Removing the holder frees a slot, which
          // startNext below gives to the next waiting item.
          running.disposable?.dispose()
          running.downloadable.state = DownloadState.PAUSED
          paused.add(running.downloadable)
        }

        return@forEach
      }
    }

    // Paused items are reported through onDownloadablesAdded, like other state changes in this
    // class.
    notifyAdded(paused)
    updateStorage(paused)
    startNext()
  }

  override fun resumeDownloads(downloadableId: List<String>) {
    ensureInitialized()
      .subscribe(
        { resumeTasks(downloadableId) },
        {
          logError("DownloadManager", it) { "DefaultDownloadManager -> resume(), failed" }
        }
      )
      .addTo(compositeDisposable)
  }

  private fun resumeTasks(downloadableId: List<String>) {
    val resumed = mutableListOf<Downloadable>()

    // Ids already queued are left alone. Only entries still in the in-progress map can be resumed,
    // and unknown ids are logged as errors.
    downloadableId.forEach { downloadableId ->
      val running = runningQueue.any { it.downloadable.downloadableId == downloadableId }
      if (running) return@forEach

      val waiting = waitingQueue.any { it.downloadable.downloadableId == downloadableId }
      if (waiting) return@forEach

      val paused = downloadingMap[downloadableId]
      if (paused == null) {
        val tag = LazyLogger.formatTag("DownloadManager")
        logError(tag, null) { "invalid downloadable id: $downloadableId" }
        return@forEach
      }

      waitingQueue.offer(DownloadHolder(paused, null))
      paused.state = DownloadState.WAITING
      resumed.add(paused)
    }

    notifyAdded(resumed)
    updateStorage(resumed)
    startNext();
  }

  override fun deleteDownloadables(
    downloadableId: List<String>,
    downloadableDeleteFilter: (Downloadable) -> Boolean
  ) {
    ensureInitialized()
      .subscribe(
        { deleteFiltered(downloadableId, downloadableDeleteFilter) },
        {
          logError("DownloadManager", it) { "DefaultDownloadManager -> download(), failed" }
        }
      )
      .addTo(compositeDisposable)
  }

  private fun deleteFiltered(downloadableId: List<String>, filter: (Downloadable) -> Boolean) {
    val deleted = mutableListOf<Downloadable>()

    // Kotlin's Map.filter copies the matches into a new map first, so removing entries below does
    // not change the map being iterated. An id needs both a listed key and a filter match.
    val deleteInDownloading = downloadingMap.filter { downloadableId.contains(it.key) && filter(it.value) }
    deleteInDownloading.forEach {
      removeDownloadable(it.key)
      deleted.add(it.value)
    }

    val deleteInCompleted = completedMap.filter { downloadableId.contains(it.key) && filter(it.value) }
    deleteInCompleted.forEach {
      removeCompleted(it.key)
      deleted.add(it.value)
    }

    notifyAdded(deleted)
    startNext()

    // Both storage deletes receive only the ids whose entries the filter matched.
    val deletedIds = (deleteInDownloading.keys + deleteInCompleted.keys).toList()
    // Both storage calls receive the same id list, even though each id came from only one of the
    // maps.
    deleteFromStorage(deletedIds)
    deleteCompleteFromStorage(deletedIds)
  }

  private fun removeDownloadable(key: String): Downloadable? {
    val deleted = downloadingMap[key]
    if (deleted != null) {
      downloadingMap.remove(key)
      // Removes every holder with this id. Disposing a running task before removing its holder
      // stops its callbacks from changing this entry again.
      waitingQueue.removeAll { it.downloadable.downloadableId == key }
      runningQueue.find { it.downloadable.downloadableId == key }.also {
        it?.disposable?.dispose()
        if (it != null) {
          runningQueue.remove(it)
        }
      }

      deleted.url = deleted.url
      deleteFile(deleted)
    }

    // NONE is the state isIdle checks, so callbacks already queued for a removed entry return
    // early.
    deleted?.state = DownloadState.NONE
    return deleted
  }

  private fun removeCompleted(key: String): Downloadable? {
    val deleted = completedMap[key]
    if (deleted != null) {
      completedMap.remove(key)
      deleteFile(deleted)
    }

    deleted?.state = DownloadState.NONE
    return deleted
  }

  private fun deleteFile(deleted: Downloadable) {
    // url holds the file path reported by the task's progress. A null url means no file is
    // deleted, and exceptions from deletion are passed to ApmReporter.
    deleted.url?.let {
      try {
        File(it).delete()
      } catch (e: Exception) {
        ApmReporter.reportError(e)
      }
    }
  }

  override fun addListener(listener: DownloadListener) {
    // The lock makes check-then-add a single step, so two threads cannot add the same listener
    // twice. The list is copy-on-write, so notifications can iterate while it changes.
    synchronized(listeners) {
      if (!listeners.contains(listener)) {
        listeners.add(listener)
      }
    }
  }

  override fun removeListener(listener: DownloadListener) {
    listeners.remove(listener)
  }

  private fun notifyAdded(downloadable: List<Downloadable>) {
    if (downloadable.isEmpty()) return

    listeners.forEach {
      it.onDownloadablesAdded(downloadable)
    }
  }

  private fun notifyRemoved(downloadable: List<Downloadable>) {
    if (downloadable.isEmpty()) return

    listeners.forEach {
      it.onDownloadablesRemoved(downloadable)
    }
  }

  /**
   * Runs the callable on the scheduler thread. Only the first subscription loads storage, and
   * later ones emit true straight away.
   */
  private fun ensureInitialized(): Observable<Boolean> {
    return Observable.fromCallable {
      if (isInitialized) return@fromCallable true

      loadFromStorage()

      // Its deletes are posted to the same single-thread scheduler, so they run after this
      // callable has set isInitialized.
      removeStaleDownloads()

      isInitialized = true
      true
    }.subscribeOn(scheduler)
  }

  /**
   * Starting from empty queues, nothing restored from storage is running, so DOWNLOADING and
   * WAITING entries are shown as PAUSED until resumed.
   */
  private fun loadFromStorage() {
    val downloading = storage.downloadables
    downloading.forEach {
      pauseIfRunning(it)
    }

    downloadingMap.putAll(downloading.associateBy { it.downloadableId })
    val completed = storage.activeDownloadables
    completed.forEach {
      pauseIfRunning(it)
    }
    completedMap.putAll(completed.associateBy { it.downloadableId })
  }

  private fun removeStaleDownloads() {
    val tempList = mutableListOf<Downloadable>()
    tempList.addAll(downloadingMap.values)
    tempList.addAll(completedMap.values)
    // Every stored entry whose supportsResume returns true is deleted from both maps, its file and
    // storage, with no further filter.
    val supWithResume = tempList.filter {
      it.supportsResume()
    }

    val deleteIds = mutableListOf<String>()
    supWithResume.forEach {
      deleteIds.add(it.downloadableId)
    }

    deleteDownloadables(deleteIds, DownloadFilters.acceptAll)
  }

  override fun updateDownloadables(downloadable: List<Downloadable>) {
    ensureInitialized()
      .subscribe(
        { handleUpdates(downloadable) },
        {
          logError("DownloadManager", it) { "DefaultDownloadManager -> updateSourceStatus(), failed" }
        }
      )
      .addTo(compositeDisposable)
  }

  /**
   * completedMap is read before handleUpdate runs. An entry that handleUpdate moves into the
   * completed map therefore has onChanged applied only once.
   */
  private fun handleUpdates(downloadable: List<Downloadable>) {
    val updated = mutableListOf<Downloadable>()

    downloadable.forEach {
      val key = it.downloadableId
      val downloading = downloadingMap[key]
      val complete = completedMap[key]

      if (downloading != null) {
        updated.add(downloading)
        handleUpdate(it)
      }

      if (complete != null) {
        complete.onChanged(it)
        updated.add(complete)
      }
    }

    // The changed entries are reported through onDownloadablesRemoved, then written with
    // saveToStorage.
    if (updated.isEmpty()) return

    notifyRemoved(updated)
    saveToStorage(updated)
  }

  private fun handleUpdate(updated: Downloadable) {
    val key = updated.downloadableId
    val curr = downloadingMap[key]
    if (curr != null) {
      curr.onChanged(updated)
      // When a merged update reports COMPLETE, the entry is removed from the in-progress store and
      // map and put into the completed map. Any queue holder for it is left in place.
      if (curr.state == DownloadState.COMPLETE) {
        deleteFromStorage(listOf(key))
        downloadingMap.remove(key)
        completedMap[key] = curr
      }
    }
  }

  private fun pauseIfRunning(downloadable: Downloadable) {
    if (downloadable.state == DownloadState.DOWNLOADING || downloadable.state == DownloadState.WAITING) {
      downloadable.state = DownloadState.PAUSED
    }
  }

  /**
   * Fills free slots in arrival order. For example, with maxConcurrent 3, one running and four
   * waiting, two are started and two keep waiting. If maxConcurrent is zero or less, nothing
   * starts.
   */
  private fun startNext() {
    val ready = mutableListOf<Downloadable>()

    while (runningQueue.size < maxConcurrent) {
      val nextHolder = waitingQueue.poll() ?: break

      runningQueue.offer(nextHolder)

      // Callbacks are observed on the scheduler, which is this thread, so they cannot arrive
      // before the DOWNLOADING state below is set.
      startTask(nextHolder)
      nextHolder.downloadable.state = DownloadState.DOWNLOADING
      ready.add(nextHolder.downloadable)
    }

    notifyAdded(ready)
  }

  private fun startTask(downloadHolder: DownloadHolder) {
    // Each emission pairs a progress value with the file path. The holder keeps the disposable so
    // that pause and delete can stop this task.
    val disposable = downloader.observeProgress(downloadHolder.downloadable)
      .observeOn(scheduler)
      .subscribe(
        {
          logDebug("DownloadManager") { "executeDownloadTask(), progress: ${it.first}, filePath: ${it.second}" }
          onTaskProgress(downloadHolder, it.first, it.second)
        },
        {
          logError("DownloadManager", it) { "executeDownloadTask(), failed" }
          onTaskError(downloadHolder, it)
        },
        {
          logDebug("DownloadManager") { "executeDownloadTask(), complete" }
          onTaskComplete(downloadHolder)
        }
      )
    compositeDisposable.add(disposable)
    downloadHolder.disposable = disposable
  }

  private fun onTaskProgress(downloadHolder: DownloadHolder, progress: Float, filePath: String) {
    // Skips callbacks for entries that were already removed (NONE). Otherwise it stores progress
    // and path, notifies listeners and updates storage.
    if (isIdle(downloadHolder.downloadable)) return

    val downloadable = downloadHolder.downloadable
    downloadable.state = DownloadState.DOWNLOADING
    downloadable.progress = progress
    downloadable.url = filePath

    notifyAdded(listOf(downloadable))
    updateStorage(listOf(downloadable))
  }

  private fun onTaskComplete(downloadHolder: DownloadHolder) {
    if (isIdle(downloadHolder.downloadable)) return

    // totalSize is set to the completion time.
    runningQueue.remove(downloadHolder)
    val downloadable = downloadHolder.downloadable
    downloadable.state = DownloadState.COMPLETE
    downloadable.totalSize = System.currentTimeMillis()

    // Removing the id from the in-progress map first means replaceCompleted's deleteFiltered finds
    // only the old completed entry. The finished item's state and file are left alone.
    downloadingMap.remove(downloadable.downloadableId)
    // 删除之前检验的内容
    replaceCompleted(downloadable)

    // The new entry overwrites the old completed one. It is then moved from the in-progress store
    // to the saved store, and the freed slot is filled.
    completedMap[downloadable.downloadableId] = downloadable

    notifyAdded(listOf(downloadable))
    deleteFromStorage(listOf(downloadable.downloadableId))
    saveToStorage(listOf(downloadable))

    startNext()
  }

  private fun replaceCompleted(downloadable: Downloadable) {
    val completed = completedMap[downloadable.downloadableId]
    if (completed != null) {
      // An older completed entry is deleted only when isSameAs matches and
      // DownloadFilters.complete accepts it. Otherwise it is simply overwritten.
      if (downloadable.isSameAs(completed)) {
        val ids = mutableListOf<String>()
        ids.add(completed.downloadableId)
        deleteFiltered(ids, DownloadFilters.complete)
      }
    }
  }

  private fun isIdle(it: Downloadable): Boolean {
    return it.state == DownloadState.NONE
  }

  private fun onTaskError(downloadHolder: DownloadHolder, it: Throwable?) {
    if (isIdle(downloadHolder.downloadable)) return

    // The failed entry stays in the in-progress map, so resumeDownloads can queue it again.
    runningQueue.remove(downloadHolder)

    downloadHolder.downloadable.state = errorToState(it)

    notifyAdded(listOf(downloadHolder.downloadable))
    updateStorage(listOf(downloadHolder.downloadable))

    startNext()
  }

  /**
   * A BaseDownloadError chooses its own state. Any other throwable, or null, gives FAILED.
   */
  private fun errorToState(it: Throwable?): DownloadState =
    (it as? BaseDownloadError)?.getStateWhenError() ?: DownloadState.FAILED

  private fun saveToStorage(downloadable: List<Downloadable>) {
    storage.startDownloads(downloadable)
      .subscribe(
        {
          logDebug("DownloadManager") { "saveToStorage(), success" }
        },
        {
          logError("DownloadManager", it) { "saveToStorage(), failed, downloadable: ${downloadable.joinToString()}" }
        }
      )
      .addTo(compositeDisposable)
  }

  private fun deleteFromStorage(downloadableIds: List<String>) {
    storage.pauseDownloads(downloadableIds)
      .subscribe(
        {
          logDebug("DownloadManager") { "deleteFromStorage(), success" }
        },
        {
          logError("DownloadManager", it) {
            "deleteFromStorage(), failed, downloadable: ${downloadableIds.joinToString()}"
          }
        }
      )
      .addTo(compositeDisposable)
  }

  private fun deleteCompleteFromStorage(downloadableIds: List<String>) {
    storage.deleteDownloads(downloadableIds)
      .subscribe(
        {
          logDebug("DownloadManager") { "deleteFromCompleteStorage(), success" }
        },
        {
          logError("DownloadManager", it) {
            "deleteFromCompleteStorage(), failed, downloadable: ${downloadableIds.joinToString()}"
          }
        }
      )
      .addTo(compositeDisposable)
  }

  private fun updateStorage(downloadable: List<Downloadable>) {
    // doFinally removes the subscription from the composite once it ends. If it ends during
    // subscribe, ref is still empty then, so the isDisposed check after add removes it instead.
    val ref = AtomicReference<Disposable>()
    val disposable = storage.cancelDownloads(downloadable)
      .doFinally { ref.get()?.let { compositeDisposable.delete(it) } }
      .subscribe(
        {
          logDebug("DownloadManager") { "updateStorage(), success" }
        },
        {
          logError("DownloadManager", it) {
            "updateStorage(), failed, downloadable: ${downloadable.joinToString()}"
          }
        }
      )
    ref.set(disposable)
    compositeDisposable.add(disposable)
    if (disposable.isDisposed) compositeDisposable.delete(disposable)
  }

  private fun runInterceptors(
    interceptors: List<DownloadListQuery>,
    input: List<Downloadable>,
    onSuccess: (List<Downloadable>) -> Unit,
    onError: (Throwable) -> Unit
  ) {
    // Each interceptor gets the previous one's output list. With no interceptors the input passes
    // through unchanged. An error from any step skips the rest and reaches onError.
    val singleChain = interceptors.fold(Single.just(input)) { currentSingle, interceptor ->
      currentSingle.flatMap { currentList ->
        interceptor.queryDownloadables(currentList)
      }
    }

    singleChain.subscribe({ onSuccess(it) }, { onError(it) }).addTo(compositeDisposable)
  }

  // Writes to ALog only when the logger's level allows it, initializing the logger first if needed.
  private inline fun logDebug(tag: String, message: () -> String) {
    if (LazyLogger.level <= LazyLogger.LogLevel.DEBUG) {
      if (!LazyLogger.hasInitialized()) {
        LazyLogger.initialize()
      }
      ALog.d(LazyLogger.formatTag(tag), message())
    }
  }

  /**
   * The message lambda runs only when the ERROR level is enabled. The throwable overload is used
   * only when there is a throwable.
   */
  private inline fun logError(tag: String, throwable: Throwable?, message: () -> String) {
    if (LazyLogger.level <= LazyLogger.LogLevel.ERROR) {
      if (!LazyLogger.hasInitialized()) {
        LazyLogger.initialize()
      }
      if (throwable == null) {
        ALog.e(LazyLogger.formatTag(tag), message())
      } else {
        ALog.e(LazyLogger.formatTag(tag), message(), throwable)
      }
    }
  }
}
