/*
 * Holds one preload measurement that is logged under the event name "preload_quality".
 * PreloadQualityReporter fills in the quality, sizes, time, success and error fields, and leaves
 * preloadType and isResume at their defaults.
 */
package com.talrabex.biz.playing.player.preload.tea

import com.talrabex.biz.playing.player.tea.performance.av.BaseAVPerformanceEvent
import com.talrabex.common.player.quality.Quality

class PreloadQualityEvent : BaseAVPerformanceEvent("preload_quality") {
  // 加载的音质
  var preloadQuality: String = Quality.UNKNOWN.serverKey
  // 加载时设置的资源大小
  var preloadSettingSize: Int = 0
  // 加载时实际下载的资源大小
  var preloadDownloadSize: Int = 0
  // 加载用时
  var duration: Long = 0
  // 加载是否成功
  var isSuccess: Int = 0
  // 加载失败错误码
  var errorCode: Int = 0

  var errorType: String = PreloadErrorType.SUCCESS.label
  var preloadType: String = PreloadType.QUEUE.label
  var isResume: Int = 0
}
