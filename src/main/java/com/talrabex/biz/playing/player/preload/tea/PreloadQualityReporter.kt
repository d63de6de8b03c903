/*
 * Listens to the download system and logs one PreloadQualityEvent for each newly added preload
 * task that has completed, failed or been cancelled. onDownloadablesAdded sends each item to
 * dispatchDownloadState, which keeps only PreloadTask items and chooses by their state.
 * reportPreloadEvent then builds a logger for that task from the playable's event context and
 * copies the task's figures into the event. Removals are ignored.
 */
package com.talrabex.biz.playing.player.preload.tea

import com.talrabex.biz.playing.player.preload.PreloadTask
import com.talrabex.biz.playing.player.tea.performance.av.AVPerformanceLogger
import com.talrabex.common.arch.error.ensureNotReachHere
import com.talrabex.common.download.DownloadListener
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.tea.logger.EventLogger
import com.talrabex.common.util.ext.toInt
import com.talrabex.common.util.toKilobytes

class PreloadQualityReporter : DownloadListener {

  override fun onDownloadablesRemoved(downloadables: List<Downloadable>) {
  }

  override fun onDownloadablesAdded(downloadables: List<Downloadable>) {
    downloadables.forEach { dispatchDownloadState(it) }
  }

  private fun dispatchDownloadState(it: Downloadable) {
    if (it !is PreloadTask) return
    when (it.state) {
      DownloadState.COMPLETE -> {
        reportPreloadEvent(it)
      }
      DownloadState.FAILED -> {
        reportPreloadEvent(it)
      }
      DownloadState.NONE -> {
        // A task in state NONE is reported only when its errorType is CANCEL. Other NONE tasks,
        // and any state not listed, produce no event.
        if (it.errorType == PreloadErrorType.CANCEL) {
          reportPreloadEvent(it)
        }
      }
      else -> {
        // do nothing
      }
    }
  }

  private fun reportPreloadEvent(task: PreloadTask) {
    val eventLogger = getEventLogger(task)
    if (eventLogger == null) {
      // With no event context there is nowhere to log, so the exception is passed to
      // ensureNotReachHere and the event is dropped.
      ensureNotReachHere(IllegalStateException("logger is null"))
      return
    }
    val error = task.error
    PreloadQualityEvent().apply {
      vid = task.videoId
      preloadQuality = task.preloadQuality.serverKey
      // The configured size is converted to kilobytes so it uses the same unit as
      // preloadDownloadSize.
      preloadSettingSize = task.preloadSize.toKilobytes().toInt()
      preloadDownloadSize = task.preloadedKb
      duration = task.elapsedMs
      // Success is 1 exactly when the task has no error, and errorCode then falls back to 0.
      isSuccess = (error == null).toInt()
      errorCode = error?.errorCode ?: 0
      this.errorType = task.errorType.label
    }.also { eventLogger.log(it) }
  }

  private fun getEventLogger(task: PreloadTask): EventLogger? {
    return task.trackPlayable.eventContext?.run {
      AVPerformanceLogger(this)
    }
  }
}
