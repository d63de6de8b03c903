/*
 * Exposes the three internal filter objects as public predicates that fit the filter parameters of
 * DownloadService.
 */
package com.talrabex.common.download

/** 下载任务过滤条件 */
object DownloadFilters {
  val acceptAll: (Downloadable) -> Boolean = AcceptAllFilter
  val notComplete: (Downloadable) -> Boolean = NotCompleteFilter
  val complete: (Downloadable) -> Boolean = CompleteFilter
}
